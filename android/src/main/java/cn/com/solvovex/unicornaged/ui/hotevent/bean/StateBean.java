/*
 * Reply holder with an error code, its text and one status string.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.bean;

/**
 * The user's state for an activity.
 */
public class StateBean {
    private String errorcode;
    private String errortext;
    /**
     * Text, compared as a string; nothing limits its values and it is null until set.
     */
    private String status;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
