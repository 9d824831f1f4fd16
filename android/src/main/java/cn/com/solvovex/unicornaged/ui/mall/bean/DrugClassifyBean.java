/*
 * Holds the medicine category response. It puts the list of top categories straight in data rather
 * than under data.result as Catbean does, and reuses Catbean's entry type so the same nested
 * levels and carousel list apply.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * The medicine categories (same shape as the shop's).
 */
public class DrugClassifyBean {
    private int code;
    private String mess;
    private List<Catbean.DataBean.ResultBean> data;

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

    public List<Catbean.DataBean.ResultBean> getData() {
        return data;
    }

    public void setData(List<Catbean.DataBean.ResultBean> data) {
        this.data = data;
    }
}
