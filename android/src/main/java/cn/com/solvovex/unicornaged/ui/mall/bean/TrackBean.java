/*
 * A reply holder with no logic: an int code, a message and a list of position strings that nothing
 * here parses.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * The positions ("lat,lng") of a delivery's track.
 */
public class TrackBean {
    private int code;
    private String mess;
    /**
     * Null until set; callers split and parse each entry themselves.
     */
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
