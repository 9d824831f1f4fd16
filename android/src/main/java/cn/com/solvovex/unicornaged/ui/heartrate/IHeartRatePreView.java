package cn.com.solvovex.unicornaged.ui.heartrate;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.QueryHeartRateOut;

/**
 *  心率图表的视图回调类
 *  心率数据
 */

public interface IHeartRatePreView extends IBaseView<IHeartRatePresenter> {

    /**
     * 查询心率数据成功
     */
    void onQueryHeartRatesSuccess(QueryHeartRateOut model);

    /**
     * 查询心率数据失败提示
     */
    void onQueryHeartRatesFail(String msg);
}
