/*
 * Wraps a page of goods: the top holds code and mess, and data holds a total and the result list
 * of GoodsSimpleBean items.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * A page of goods.
 */
public class GoodsListBean {
    private int code;
    private String mess;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is stored apart from result and is not computed from result.size().
         */
        private int total;
        /**
         * Rows reuse GoodsSimpleBean, so its fields decide what each list row carries.
         */
        private List<GoodsSimpleBean> result;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsSimpleBean> getResult() {
            return result;
        }

        public void setResult(List<GoodsSimpleBean> result) {
            this.result = result;
        }
    }
}
