/*
 * Presenter contract whose one operation starts the blood pressure query.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public interface IBloodPrePresenter extends IBasePresenter {

    void queryBloodInfo();


}
