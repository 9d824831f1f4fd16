/*
 * Callbacks the presenter uses to hand the second-audit fee request outcome back to the screen:
 * the parsed result on success, or a message on failure.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.second;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtOut;

public interface ISecondAuditView extends IBaseView<ISecondAuditPresenter> {
    public void onPaySecondaryFeeOftgxtSuccess(PaySecondaryFeeOftgxtOut call);

    public void onPaySecondaryFeeOftgxtFailed(String resultMsg);

}
