package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Whose second-level fee to pay.
 */
public class PaySecondaryFeeOftgxtIn extends RequestInBase {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
