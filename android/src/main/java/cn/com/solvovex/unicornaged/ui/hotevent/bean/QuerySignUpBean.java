/*
 * Holds the result of a sign-up query as three strings: a joined value plus an error text and an
 * error code, with plain accessors on a JavaBean base.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class QuerySignUpBean extends JavaBean {
    /**
     * Each value stays a raw string. Nothing here parses or checks it.
     */
    private String joined;
    private String errortext;
    private String errorcode;

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
