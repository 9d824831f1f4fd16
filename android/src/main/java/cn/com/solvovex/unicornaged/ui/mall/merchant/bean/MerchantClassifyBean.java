/*
 * Response holder with a status code, a message and a flat list of categories, each just a catId
 * and a catName, both Strings; unlike the home-page categories there is no catSrc here.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.bean;

import java.util.List;

/**
 * The second-level medicine categories.
 */
public class MerchantClassifyBean {
    private int code;
    private String mess;
    /**
     * Null until set, so an unset list and an absent one look the same to callers; check before
     * iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String catId;
        private String catName;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }
}
