/*
 * Holds one page of a goods list response as nested plain objects: code and mess at the top, then
 * data with a total count and the result rows. Each row names a goods item, its picture, price and
 * store, plus an operatingId and a selection flag. The classes have no logic, so every getter
 * returns whatever was last set, or null, zero or false by default.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A page of collected or browsed goods.
 */
public class BrowsingRecordsBean {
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
         * total is a separate count and is not derived from result.size().
         */
        private int total;
        private List<ResultBean> result;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {
            private String operatingId;
            private String goodsId;
            private String goodsName;
            private String goodsImages;
            /**
             * BigDecimal keeps cent amounts exact, e.g. 0.10 added three times is exactly 0.30.
             */
            private BigDecimal price;
            private String storeId;
            private String storeName;
            /**
             * isSelect starts false and only setIsSelect changes it; it is not tied to operatingId
             * or any other field.
             */
            private boolean isSelect;

            public String getOperatingId() {
                return operatingId;
            }

            public void setOperatingId(String operatingId) {
                this.operatingId = operatingId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImages() {
                return goodsImages;
            }

            public void setGoodsImages(String goodsImages) {
                this.goodsImages = goodsImages;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            /**
             * The getter is named getIsSelect rather than isSelect, so bean introspection sees a
             * property called isSelect.
             */
            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
