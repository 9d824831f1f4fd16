package cn.com.solvovex.unicornaged.base;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

/**
 * Base of the screens that host fragments (the main screen, health data, ...): the same as BaseActivity
 * (presenter, view binding, loading dialog and alerts, log-in state changes).
 */
public abstract class BaseFragmentActivity<P extends IBasePresenter> extends BaseActivity<P> {
}
