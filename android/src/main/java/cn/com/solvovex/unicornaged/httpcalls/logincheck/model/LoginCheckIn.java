/*
 * Pre-login check request body that carries only the longtoken value given to its constructor,
 * with no getter to read it back.
 */
package cn.com.solvovex.unicornaged.httpcalls.logincheck.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 登录前检查 请求体
 */
public class LoginCheckIn extends RequestInBase {
    private String longtoken;

    public LoginCheckIn(String longtoken) {
        this.longtoken = longtoken;
    }

}
