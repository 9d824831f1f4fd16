/*
 * Declares the shopping-cart presenter contract: placing a drug order, updating, deleting and
 * querying cart entries, and fetching delivery addresses, each taking its own request bean.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;

/**
 * Update and delete share the SaveBuyDrugsInfoIn request type, so only the method called tells the
 * two apart.
 */
public interface IShoppingCarPresenter extends IBasePresenter {
    /**
     * 下单
     */
    void saveDrugOrder(SaveDrugOrderIn saveDrugOrderIn);

    /**
     * 修改购物车信息
     */
    void saveBuyDrugsInfo(SaveBuyDrugsInfoIn saveBuyDrugsInfoIn);

    /**
     * 删除购物车信息
     */
    void deleteBuyDrugsInfo(SaveBuyDrugsInfoIn saveBuyDrugsInfoIn);

    /**
     * 查询购物车信息
     */
    void queryBuyDrugsInfo(QueryBuyDrugsInfoIn queryBuyDrugsInfoIn);

    /**
     * 获取收货地址列表
     */
    void getAddressList(GetAddressRequestIn getAddressRequestIn);
}
