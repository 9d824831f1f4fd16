/*
 * Holds the three values sent for SMS quick login, set once in the constructor with no getters or
 * setters.
 */
package cn.com.solvovex.unicornaged.httpcalls.quicklogin.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QuickLoginIn extends RequestInBase {

    /**
     * Stores the arguments as given, with no checks, so null or empty strings are kept as they
     * are.
     */
    public QuickLoginIn(String phone, String verCode, String id) {
        this.phone = phone;
        this.verCode = verCode;
        this.id = id;
    }

    private String phone;
    private String verCode;
    private String id;
}
