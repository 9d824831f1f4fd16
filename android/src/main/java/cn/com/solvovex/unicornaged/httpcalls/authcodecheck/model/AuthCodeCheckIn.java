/*
 * Request body for the code check, carrying an id and the code. Both fields are set only through
 * the constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class AuthCodeCheckIn extends RequestInBase{

    private String id;
    private String verCode;

    public AuthCodeCheckIn(String id, String verCode) {
        this.id = id;
        this.verCode = verCode;
    }
}
