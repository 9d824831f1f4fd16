/*
 * Declares the four actions the health-management view can ask of its presenter, query or save for
 * each of the Hr and Bp ranges, each taking its own request object, with results returned through
 * IHealthmanagementView rather than as return values.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestIn;

public interface IHealthmanagementPresenter extends IBasePresenter {

    public void queryHrRange(QueryHrRequestIn in);
    public void queryBpRange(QueryBpRequestIn in);
    public void saveHrRange(SaveHrRequestIn in);
    public void saveBpRange(SaveBpRequestIn in);

}
