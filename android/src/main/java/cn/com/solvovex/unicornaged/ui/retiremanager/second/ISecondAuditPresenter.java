/*
 * Declares the one presenter call that starts the second-audit fee order request from a filled
 * input object.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.second;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtIn;

public interface ISecondAuditPresenter extends IBasePresenter {
    public void paySecondaryFeeOftgxt(PaySecondaryFeeOftgxtIn call);
}
