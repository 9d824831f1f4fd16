package cn.com.solvovex.unicornaged.ui.heartrate;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

/**
 * Description : 心率图表的页面接口交互类
 */

public interface IHeartRatePresenter extends IBasePresenter {

    /**
     * 查询心率数据
     */
    void queryHeartRateRecord();


}
