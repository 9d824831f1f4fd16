/*
 * Holds one page of the store list: a status code and message, and a data block with a total count
 * and the stores of this page. The total is stored as given and is never checked against
 * result.size(), so the two can differ.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of stores.
 */
public class MerchantListBean {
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
        private int total;
        /**
         * Null until set; callers should check it before iterating.
         */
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

        /**
         * One store. It implements Serializable so a whole store can be put into an Intent or
         * Bundle and passed to another screen; every field is a String, and adding a field of a
         * type that is not serializable would break that.
         */
        public static class ResultBean implements Serializable {
            private String storeId;
            private String name;
            private String icon;
            /**
             * The sales count is kept as text; parse it before any arithmetic.
             */
            private String saleNum;
            private String storeChain;
            private String address;
            /**
             * Free text as received; no time format is parsed here.
             */
            private String businessHours;
            private String introduction;
            private String phone;

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }

            public String getStoreChain() {
                return storeChain;
            }

            public void setStoreChain(String storeChain) {
                this.storeChain = storeChain;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBusinessHours() {
                return businessHours;
            }

            public void setBusinessHours(String businessHours) {
                this.businessHours = businessHours;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
