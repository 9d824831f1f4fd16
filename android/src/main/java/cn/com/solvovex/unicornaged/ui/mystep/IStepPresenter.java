/*
 * Presenter contract for the step screen, with one call that requests step-count info for the
 * given input.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountIn;

public interface IStepPresenter extends IBasePresenter {

    void getMyStepInfo(GetStepCountIn getStepCountIn);
}
