/*
 * Holds one goods line of the cart: the cart entry and goods ids, quantity, price, SKU name,
 * picture and spec text, status flags and a checked mark. It has no logic; each getter returns the
 * last value set, with count 0, checked false and every other field null until set.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.math.BigDecimal;

/**
 * A goods row of the cart.
 */
public class ChildBean {
    private String cartId;
    /**
     * count is a plain int with no lower bound here, so 0 or a negative value is stored as given.
     */
    private int count;
    private String goodsId;
    private String goodsState;
    /**
     * isDelete, isDrug, goodsState and skuState are strings, not booleans or enums, so callers
     * test them by text comparison.
     */
    private String isDelete;
    private String isDrug;
    private BigDecimal price;
    private String skuImage;
    private String skuName;
    private String skuSpecFormat;
    private String skuState;
    /**
     * Shares the storeId field with GroupBean, the store line of the cart.
     */
    private String storeId;
    /**
     * checked starts false and only setChecked changes it; it is not linked to GroupBean's checked
     * mark.
     */
    private boolean checked;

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

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
