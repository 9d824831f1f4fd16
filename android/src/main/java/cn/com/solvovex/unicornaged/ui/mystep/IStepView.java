/*
 * View callbacks for the step screen, through which the presenter hands back the fetched
 * step-count data or a failure message.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountOut;

public interface IStepView extends IBaseView<IStepPresenter> {

    void onGetStepInfoSuccess(GetStepCountOut getStepCountOut);

    void onGetStepInfoFail(String msg);
}
