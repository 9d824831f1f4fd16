/*
 * Holds a cart reply as plain beans with no logic: an int code and message, then a list of groups,
 * each pairing one store with its goods. Getters return the stored references and setters replace
 * them, so edits through a returned list change this object. The group, store and goods beans are
 * Serializable and hold only Strings, ints, BigDecimal and lists, so a group can be passed whole
 * by Java serialization; the outer reply is not Serializable.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The cart: per store its goods.
 */
public class ShopcarInfobean {
    private int code;
    private String mess;
    /**
     * Null until set; an unset cart and an empty one differ only as null versus an empty list.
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

    public static class DataBean implements Serializable {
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
            /**
             * id and storeId are two distinct fields; nothing here fills one from the other, and
             * GoodsBean carries its own storeId that no code checks against these.
             */
            private String id;
            private String storeId;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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
        }

        public static class GoodsBean implements Serializable {
            private String cartId;
            /**
             * An int, unlike stock which is text, so comparing them needs Integer.parseInt(stock):
             * with stock "5" and count 6 the count is the larger; a null or non-numeric stock
             * throws NumberFormatException.
             */
            private int count;
            private String goodsId;
            private String goodsName;
            /**
             * goodsState, isDelete and skuState are free text; any availability test is a string
             * comparison the caller writes.
             */
            private String goodsState;
            private String isDelete;
            private String isDrug;
            /**
             * A BigDecimal beside an int count, so a line sum needs
             * price.multiply(BigDecimal.valueOf(count)): 12.50 times 3 gives 37.50, keeping scale
             * 2. Compare sums with compareTo, since equals also checks scale.
             */
            private BigDecimal price;
            private String skuImage;
            private String skuName;
            /**
             * Kept as one string; nothing here parses it.
             */
            private String skuSpecFormat;
            private String skuState;
            private String stock;
            private String storeId;

            public String getCartId() {
                return cartId;
            }

            public void setCartId(String cartId) {
                this.cartId = cartId;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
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

            public String getGoodsState() {
                return goodsState;
            }

            public void setGoodsState(String goodsState) {
                this.goodsState = goodsState;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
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

            public String getSkuImage() {
                return skuImage;
            }

            public void setSkuImage(String skuImage) {
                this.skuImage = skuImage;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getSkuSpecFormat() {
                return skuSpecFormat;
            }

            public void setSkuSpecFormat(String skuSpecFormat) {
                this.skuSpecFormat = skuSpecFormat;
            }

            public String getSkuState() {
                return skuState;
            }

            public void setSkuState(String skuState) {
                this.skuState = skuState;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }
        }
    }
}
