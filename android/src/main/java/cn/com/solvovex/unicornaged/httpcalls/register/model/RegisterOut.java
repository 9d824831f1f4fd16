/*
 * Holds the registration reply as four String fields, each with a getter and no setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.register.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * photoUrl here is camel case, while QuickLoginOut uses photo_url, so the two replies name the
 * same kind of field differently.
 */
public class RegisterOut extends RequestOutBase {

    private String nickName;
    private String photoUrl;
    private String integralnum;
    private String integraltext;

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public String getIntegraltext() {
        return integraltext;
    }
}
