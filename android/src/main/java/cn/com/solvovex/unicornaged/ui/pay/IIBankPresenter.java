package cn.com.solvovex.unicornaged.ui.pay;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

/**
 * The bank page needs no calls of its own.
 */
public interface IIBankPresenter extends IBasePresenter {
}
