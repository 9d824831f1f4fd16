/*
 * Request body for changing the phone number, holding the new phone, the verification code and an
 * id, all set once in the constructor; only the phone number can be read back.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifyphone.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 更换手机号请求体
 */
public class ModifyPhoneIn extends RequestInBase {
    /**
     * 手机号
     */
    private String phone;
    /**
     * 验证码
     */
    private String verCode;
    private String id;

    public ModifyPhoneIn(String phone, String verCode, String id) {
        this.phone = phone;
        this.verCode = verCode;
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }
}
