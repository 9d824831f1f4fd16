/*
 * View contract that receives the VIP package list response, or a message string when that fetch
 * fails.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPOut;

public interface IVipInfoView extends IBaseView<IVipInfoPresenter> {
    void onGetVipInfoListSuccess(GetServiceInfoForOpenVIPOut out);

    void onGetVipInfoListFail(String msg);
}
