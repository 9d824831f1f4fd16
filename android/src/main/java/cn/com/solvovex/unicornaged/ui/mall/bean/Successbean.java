/*
 * A reply holder with no logic: an int code, a message and one text payload; code reads 0 and both
 * texts null until their setters run.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

/**
 * The shop's plain reply: code, message and a text.
 */
public class Successbean {
    private int code;
    private String mess;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
