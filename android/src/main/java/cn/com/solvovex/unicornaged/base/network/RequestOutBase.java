/*
 * Base response bean that the token responses extend. It holds the error code and text, an update
 * URL and lastbbh, and keeps each error value in two fields, lowercase and camel-case, which the
 * getters merge into one non-null string.
 */
package cn.com.solvovex.unicornaged.base.network;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class RequestOutBase extends JavaBean {
    private String errorcode;
    private String errortext;
    private String appupdateurl;
    private String lastbbh;

    private String errorCode;
    private String errorText;

    public RequestOutBase() {
    }

    public RequestOutBase(String errorcode, String errortext) {
        this.errorcode = errorcode;
        this.errortext = errortext;
    }

    public RequestOutBase(String errorcode, String errortext, String appupdateurl, String lastbbh) {
        this.errorcode = errorcode;
        this.errortext = errortext;
        this.appupdateurl = appupdateurl;
        this.lastbbh = lastbbh;
    }

    /**
     * Checks errorcode first, then errorCode, then falls back to an empty string. For example,
     * errorcode null and errorCode "E1" gives "E1". When both are set, the lowercase one wins, and
     * getErrText follows the same order.
     */
    public String getErrorCode() {
        return this.errorcode == null ? (this.errorCode == null ? "" : this.errorCode) : this.errorcode;
    }

    public String getErrText() {
        return this.errortext == null ? (this.errorText == null ? "" : this.errorText) : this.errortext;
    }

    public String getAppupdateurl() {
        return appupdateurl;
    }

    public String getLastbbh() {
        return lastbbh;
    }

}
