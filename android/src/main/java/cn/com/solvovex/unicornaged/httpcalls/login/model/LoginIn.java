/*
 * Request body for login: it keeps the logon name as given, but holds the password only in the
 * hashed form that MD5Util produces.
 */
package cn.com.solvovex.unicornaged.httpcalls.login.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.utils.MD5Util;

/**
 * 登录接口请求体
 */
public class LoginIn extends RequestInBase {
    /**
     * 用户登录名
     */
    private String logonname;
    /**
     * 密码MD5加密串
     */
    private String password;

    public LoginIn(String logonname, String password) {
        this.logonname = logonname;
        // Only the hash result is stored, so the plain password is never kept, and no getter reads
        // it back.
        this.password = MD5Util.getMD5(password);
    }

    public String getLogonname() {
        return logonname;
    }
}
