/*
 * Presenter side of the points-record screen: one request method, which is given the page number
 * and page size wrapped in an IntegralIn.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralIn;

public interface IIntegralPresenter extends IBasePresenter {

    /**
     * 获取积分中心页面所有信息
     *
     */
    void getIntegralRecord(IntegralIn index);
}
