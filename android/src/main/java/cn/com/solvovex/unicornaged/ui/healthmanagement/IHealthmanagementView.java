/*
 * Callbacks the presenter uses to report each action's outcome, with one success and one failure
 * method per action. Success receives the parsed response object, while failure receives only a
 * message string. The presenter hides loading before calling either and calls neither on cancel.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestOut;

public interface IHealthmanagementView extends IBaseView<IHealthmanagementPresenter> {

    public void onQueryHrSuccess(QueryHrRequestOut out);
    public void onQueryHrFail(String msg);

    public void onQueryBpSuccess(QueryBpRequestOut out);
    public void onQueryBpFail(String msg);

    public void onSaveHrSuccess(SaveHrRequestOut out);
    public void onSaveHrFail(String msg);

    public void onSaveBpSuccess(SaveBpRequestOut out);
    public void onSaveBpFail(String msg);

}
