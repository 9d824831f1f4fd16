/*
 * Request input carrying a user id, a push token and a phone type on top of whatever RequestInBase
 * holds; the three fields start null and have no checks.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * The push token of this device for the user.
 */
public class SaveInfomationOfTokenIn extends RequestInBase {
    private String userid;
    private String access_token;
    private String phone_type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }
}
