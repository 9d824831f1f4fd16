/*
 * Holds one reply of order data as a tree of plain beans with no logic: an int status code and
 * message, then a total and a list of orders. Each order carries its money as BigDecimal, its
 * goods grouped by store, a picture list, a consignee and a delivery record. Every getter returns
 * the stored reference and every setter replaces it, so a list obtained from a getter is the live
 * list. The order bean and every bean nested in it are Serializable, so an order can be passed
 * whole by Java serialization; the reply and page wrappers are not.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A page of shop orders (getOrder).
 */
public class OrderInfobean {
    /**
     * Reads 0 until setCode runs; the class itself gives no value any meaning.
     */
    private int code;
    private String mess;
    /**
     * Null until set, so callers need a null check before reading total or result.
     */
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
         * Kept apart from result: nothing ties it to the list's size, so a total of 25 beside a
         * result of 10 entries is a state this class allows.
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

        /**
         * No serialVersionUID is declared, so the JVM computes one from the class shape; adding,
         * removing or renaming a field or method changes it and makes earlier serialized forms
         * unreadable. Every field type, String, BigDecimal, List and the nested beans, must stay
         * Serializable, or writing an order fails with NotSerializableException; the list objects
         * themselves must be serializable too, as ArrayList is.
         */
        public static class ResultBean implements Serializable {
            /**
             * orderId and orderNumber are distinct fields; nothing here derives one from the
             * other.
             */
            private String orderId;
            private String orderNumber;
            private String orderName;
            /**
             * Status is free text, not an enum, so any check against it is a string comparison
             * that is sensitive to case and spelling.
             */
            private String orderStatus;
            /**
             * Compare amounts with compareTo, not equals: BigDecimal equals also checks scale, so
             * 5.0 and 5.00 are unequal though compareTo gives 0. Nothing here adds deliveryMoney
             * into this amount.
             */
            private BigDecimal orderMoney;
            private BigDecimal deliveryMoney;
            /**
             * Kept as text and never parsed here, so a string sort matches time order only when
             * every value shares one fixed-width format.
             */
            private String createTime;
            /**
             * A String, not a boolean; any flag test must compare its text.
             */
            private String isDrug;
            private String pickupCode;
            /**
             * A separate list from spOrderGoodsList; nothing keeps the two in step, so their sizes
             * or order may differ.
             */
            private List<String> spOrderGoodsPicList;
            /**
             * Each entry pairs one store bean with the list of goods under it.
             */
            private List<SpOrderGoodsListBean> spOrderGoodsList;
            private UsOrderConsigneeBean usOrderConsignee;
            /**
             * Null when not set; it is a separate object from the consignee, so either may be
             * present without the other.
             */
            private UsOrderExpressBean usOrderExpress;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getOrderName() {
                return orderName;
            }

            public void setOrderName(String orderName) {
                this.orderName = orderName;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public BigDecimal getOrderMoney() {
                return orderMoney;
            }

            public void setOrderMoney(BigDecimal orderMoney) {
                this.orderMoney = orderMoney;
            }

            public BigDecimal getDeliveryMoney() {
                return deliveryMoney;
            }

            public void setDeliveryMoney(BigDecimal deliveryMoney) {
                this.deliveryMoney = deliveryMoney;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getIsDrug() {
                return isDrug;
            }

            public void setIsDrug(String isDrug) {
                this.isDrug = isDrug;
            }

            public String getPickupCode() {
                return pickupCode;
            }

            public void setPickupCode(String pickupCode) {
                this.pickupCode = pickupCode;
            }

            public List<String> getSpOrderGoodsPicList() {
                return spOrderGoodsPicList;
            }

            public void setSpOrderGoodsPicList(List<String> spOrderGoodsPicList) {
                this.spOrderGoodsPicList = spOrderGoodsPicList;
            }

            public List<SpOrderGoodsListBean> getSpOrderGoodsList() {
                return spOrderGoodsList;
            }

            public void setSpOrderGoodsList(List<SpOrderGoodsListBean> spOrderGoodsList) {
                this.spOrderGoodsList = spOrderGoodsList;
            }

            public UsOrderConsigneeBean getUsOrderConsignee() {
                return usOrderConsignee;
            }

            public void setUsOrderConsignee(UsOrderConsigneeBean usOrderConsignee) {
                this.usOrderConsignee = usOrderConsignee;
            }

            public UsOrderExpressBean getUsOrderExpress() {
                return usOrderExpress;
            }

            public void setUsOrderExpress(UsOrderExpressBean usOrderExpress) {
                this.usOrderExpress = usOrderExpress;
            }

            public static class SpOrderGoodsListBean implements Serializable {
                private StoreBean store;
                private List<GoodsBean> goods;

                public StoreBean getStore() {
                    return store;
                }

                public void setStore(StoreBean store) {
                    this.store = store;
                }

                public List<GoodsBean> getGoods() {
                    return goods;
                }

                public void setGoods(List<GoodsBean> goods) {
                    this.goods = goods;
                }

                public static class StoreBean implements Serializable {
                    private String name;
                    private String storeId;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getStoreId() {
                        return storeId;
                    }

                    public void setStoreId(String storeId) {
                        this.storeId = storeId;
                    }
                }

                public static class GoodsBean implements Serializable {
                    private String goodsId;
                    private String goodsName;
                    /**
                     * Held as text, while goodsPrice is a BigDecimal, so any arithmetic between
                     * them needs a parse first: new BigDecimal("3").multiply(price) with a price
                     * of 9.90 gives 29.70, and a null or non-numeric text throws.
                     */
                    private String goodsNumber;
                    private String goodsPic;
                    private BigDecimal goodsPrice;
                    private String skuId;
                    /**
                     * Separate from the storeId of the StoreBean in the same group; no code here
                     * checks that the two match.
                     */
                    private String storeId;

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

                    public String getGoodsNumber() {
                        return goodsNumber;
                    }

                    public void setGoodsNumber(String goodsNumber) {
                        this.goodsNumber = goodsNumber;
                    }

                    public String getGoodsPic() {
                        return goodsPic;
                    }

                    public void setGoodsPic(String goodsPic) {
                        this.goodsPic = goodsPic;
                    }

                    public BigDecimal getGoodsPrice() {
                        return goodsPrice;
                    }

                    public void setGoodsPrice(BigDecimal goodsPrice) {
                        this.goodsPrice = goodsPrice;
                    }

                    public String getSkuId() {
                        return skuId;
                    }

                    public void setSkuId(String skuId) {
                        this.skuId = skuId;
                    }

                    public String getStoreId() {
                        return storeId;
                    }

                    public void setStoreId(String storeId) {
                        this.storeId = storeId;
                    }
                }
            }

            /**
             * The address parts stay separate fields and nothing here joins them, so any display
             * text is built by the caller, which must handle each part being null.
             */
            public static class UsOrderConsigneeBean implements Serializable {
                private String sjrxm;
                private String sjrdh;
                private String provincename;
                private String cityname;
                private String districtname;
                private String detailaddress;

                public String getSjrxm() {
                    return sjrxm;
                }

                public void setSjrxm(String sjrxm) {
                    this.sjrxm = sjrxm;
                }

                public String getSjrdh() {
                    return sjrdh;
                }

                public void setSjrdh(String sjrdh) {
                    this.sjrdh = sjrdh;
                }

                public String getProvincename() {
                    return provincename;
                }

                public void setProvincename(String provincename) {
                    this.provincename = provincename;
                }

                public String getCityname() {
                    return cityname;
                }

                public void setCityname(String cityname) {
                    this.cityname = cityname;
                }

                public String getDistrictname() {
                    return districtname;
                }

                public void setDistrictname(String districtname) {
                    this.districtname = districtname;
                }

                public String getDetailaddress() {
                    return detailaddress;
                }

                public void setDetailaddress(String detailaddress) {
                    this.detailaddress = detailaddress;
                }
            }

            public static class UsOrderExpressBean implements Serializable {
                /**
                 * Field and accessor names keep their underscores; renaming them changes the
                 * getter names callers use and, with no serialVersionUID, the serialized form.
                 */
                private String express_com;
                private String express_nu;

                public String getExpress_com() {
                    return express_com;
                }

                public void setExpress_com(String express_com) {
                    this.express_com = express_com;
                }

                public String getExpress_nu() {
                    return express_nu;
                }

                public void setExpress_nu(String express_nu) {
                    this.express_nu = express_nu;
                }
            }
        }
    }
}
