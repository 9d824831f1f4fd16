/*
 * Declares the shopping-cart view callbacks, with one success and one failure method for each of
 * the presenter's five requests; success methods receive the response bean and failure methods
 * only a message string.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ShopPingCartOut;

/**
 * Its generic parameter binds it to IShoppingCarPresenter.
 */
public interface IShoppingCarView extends IBaseView<IShoppingCarPresenter> {
    /**
     * 下单成功
     */
    void onSaveDrugOrderSuccess(RequestOutBase requestOutBase);

    void onSaveDrugOrderFail(String message);

    /**
     * 修改购物车信息成功
     */
    void onSaveDrugInfoSuccess(RequestOutBase requestOutBase);

    void onSaveDrugInfoFail(String message);

    /**
     * 删除购物车信息成功
     */
    void onDeleteDrugInfoSuccess(RequestOutBase requestOutBase);

    void onDeleteDrugInfoFail(String message);

    /**
     * 查询购物车信息成功
     */
    void onQueryBuyInfoSuccess(ShopPingCartOut shopPingCartOut);

    void onQueryBuyInfoFail(String message);

    /**
     * 获取收货地址列表成功
     */
    void onGetAddressListSuccess(GetAddressRequestOut getAddressRequestOut);

    /**
     * Like every failure callback here, it carries only text, so no response fields reach the view
     * on error.
     */
    void onGetAddressListFail(String message);
}
