/*
 * Presenter contract for the VIP package screen, covering fetching the package list and querying
 * the user's info.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPIn;

public interface IVipInfoPresenter extends IBasePresenter {
    /**
     * 获取vip package列表
     */
    void getVipInfoList(GetServiceInfoForOpenVIPIn in);

    void queryUserInfo();
}
