/*
 * Presenter contract for the memoir manager screen; it adds nothing to the base presenter
 * interface.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public interface IMemoirManagerPresenter extends IBasePresenter {
}
