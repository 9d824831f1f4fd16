/*
 * Callbacks through which the presenter gives the points-record view either the parsed response or
 * a failure message.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralOut;

public interface IIntegralView extends IBaseView<IIntegralPresenter> {

    /**
     * 获取积分中心页面所有信息 成功
     *
     */
    void onGetIntegralRecordSuccess(IntegralOut out);

    /**
     * 获取积分中心页面所有信息 失败
     *
     */
    void onGetIntegralRecordFail(String msg);
}
