/*
 * Holds the goods detail response: code and mess at the top, then a DataBean with the goods
 * fields, a list of specification groups and a list of SKUs. Each specification group has a key
 * and a list of values. Each SKU has its own id, name, pictures, price, stock and spec text. The
 * outer class is not Serializable, but DataBean and every type nested in it are, so the DataBean
 * alone can be passed through an Intent or Bundle. Nothing here links the specification values to
 * the SKUs.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A goods item's details with its specifications and SKUs.
 */
public class Goodsbean {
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

    /**
     * DataBean implements Serializable while Goodsbean does not, so writing a whole Goodsbean with
     * ObjectOutputStream throws NotSerializableException, while getData() can be written.
     */
    public static class DataBean implements Serializable {
        private String goodsId;
        private String goodsName;
        private String goodsImages;
        private String goodsContent;
        private String isDrug;
        private BigDecimal price;
        private String storeId;
        private String storeName;
        /**
         * collectId and skuId are plain strings; nothing here keeps skuId in step with the entries
         * of goodsSkuList.
         */
        private String collectId;
        private String skuId;
        /**
         * Each entry is one specification dimension: key is its name, and value lists its choices
         * as ValueBean wrappers rather than plain strings.
         */
        private List<GoodsSpecFormatList> goodsSpecFormatList;
        /**
         * Each entry is one purchasable combination with its own price and stock, which may differ
         * from the goods-level price above.
         */
        private List<GoodsSkuListBean> goodsSkuList;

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

        public String getGoodsContent() {
            return goodsContent;
        }

        public void setGoodsContent(String goodsContent) {
            this.goodsContent = goodsContent;
        }

        public String getIsDrug() {
            return isDrug;
        }

        public void setIsDrug(String isDrug) {
            this.isDrug = isDrug;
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

        public String getCollectId() {
            return collectId;
        }

        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public List<GoodsSpecFormatList> getGoodsSpecFormatList() {
            return goodsSpecFormatList;
        }

        public void setGoodsSpecFormatList(List<GoodsSpecFormatList> goodsSpecFormatList) {
            this.goodsSpecFormatList = goodsSpecFormatList;
        }

        public List<GoodsSkuListBean> getGoodsSkuList() {
            return goodsSkuList;
        }

        public void setGoodsSkuList(List<GoodsSkuListBean> goodsSkuList) {
            this.goodsSkuList = goodsSkuList;
        }

        /**
         * Implements Serializable because it sits inside the serializable DataBean; without it,
         * serializing a DataBean that holds any of these entries would fail.
         */
        public static class GoodsSpecFormatList implements Serializable {
            private String key;
            private List<ValueBean> value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public void setValue(List<ValueBean> value) {
                this.value = value;
            }

            /**
             * A one-field wrapper: each choice is an object with a value string, so reading the
             * text takes getValue().get(i).getValue().
             */
            public static class ValueBean implements Serializable {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        public static class GoodsSkuListBean implements Serializable {
            private String skuId;
            private String skuName;
            private String skuImage;
            /**
             * skuImageList is held alongside the single skuImage; nothing here keeps the two
             * consistent.
             */
            private List<String> skuImageList;
            private BigDecimal price;
            /**
             * stock is a string, so a numeric check such as stock greater than 0 needs parsing
             * first.
             */
            private String stock;
            /**
             * skuSpecFormat holds the combination as one string, not as references to the
             * ValueBean entries above.
             */
            private String skuSpecFormat;

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getSkuImage() {
                return skuImage;
            }

            public void setSkuImage(String skuImage) {
                this.skuImage = skuImage;
            }

            public List<String> getSkuImageList() {
                return skuImageList;
            }

            public void setSkuImageList(List<String> skuImageList) {
                this.skuImageList = skuImageList;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getSkuSpecFormat() {
                return skuSpecFormat;
            }

            public void setSkuSpecFormat(String skuSpecFormat) {
                this.skuSpecFormat = skuSpecFormat;
            }
        }
    }
}
