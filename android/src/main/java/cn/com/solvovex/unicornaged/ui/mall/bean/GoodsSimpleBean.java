/*
 * Holds one goods entry of a list: ids, name, picture, price, stock and sales, store details, a
 * drug flag, a recommendation type and service names. It implements Serializable, so an instance
 * can go into an Intent extra or a Bundle. Its fields are Strings, a BigDecimal and a List of
 * Strings, all serializable types, as long as the list instance given to setGoodsServiceNames is
 * itself serializable.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A goods item of a list: name, picture, price, stock, sales, store and services.
 */
public class GoodsSimpleBean implements Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsImages;
    /**
     * BigDecimal keeps the price exact: 0.10 added three times is exactly 0.30, where double
     * arithmetic gives 0.30000000000000004.
     */
    private BigDecimal price;
    /**
     * goodsStock and saleNum are strings, so sorting or comparing by them needs parsing; compared
     * as text, "9" sorts after "10".
     */
    private String goodsStock;
    private String saleNum;
    private String storeId;
    private String storeName;
    private String storeChain;
    private String isDrug;
    private String storeRecommendType;
    /**
     * goodsServiceNames is null until set, and callers see an empty list and null as different
     * states.
     */
    private List<String> goodsServiceNames;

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

    public String getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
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

    public String getStoreChain() {
        return storeChain;
    }

    public void setStoreChain(String storeChain) {
        this.storeChain = storeChain;
    }

    public String getIsDrug() {
        return isDrug;
    }

    public void setIsDrug(String isDrug) {
        this.isDrug = isDrug;
    }

    public String getStoreRecommendType() {
        return storeRecommendType;
    }

    public void setStoreRecommendType(String storeRecommendType) {
        this.storeRecommendType = storeRecommendType;
    }

    public List<String> getGoodsServiceNames() {
        return goodsServiceNames;
    }

    public void setGoodsServiceNames(List<String> goodsServiceNames) {
        this.goodsServiceNames = goodsServiceNames;
    }
}
