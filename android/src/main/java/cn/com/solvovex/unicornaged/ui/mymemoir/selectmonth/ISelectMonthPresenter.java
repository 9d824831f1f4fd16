/*
 * Presenter contract for the month selection screen; it adds nothing to the base presenter
 * interface.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public interface ISelectMonthPresenter extends IBasePresenter {
}
