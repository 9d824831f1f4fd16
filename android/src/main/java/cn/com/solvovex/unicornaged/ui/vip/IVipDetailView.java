/*
 * View contract for the VIP detail screen, tied to IVipDetailPresenter through IBaseView. It
 * declares a success and a fail callback for each of the five presenter operations. Each success
 * callback receives the typed response object for its call.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingOut;

public interface IVipDetailView extends IBaseView<IVipDetailPresenter> {
    void onGetAddressListSuccess(GetAddressRequestOut out);

    /**
     * Each fail callback takes only a message string, so no response fields are available when a
     * call fails.
     */
    void onGetAddressListFail(String msg);

    void onAddShopAddressInfoSuccess(AddShopAddressRequestOut out);

    void onAddShopAddressInfoFail(String msg);

    void onCreateOrderForShoppingSuccess(CreateOrderForShoppingOut out);

    void onCreateOrderForShoppingFail(String msg);

    void onQueryOrderForShoppingSuccess(QueryOrderForShoppingOut out);

    void onQueryOrderForShoppingFail(String msg);

    void onCreateOrderForOpenVIPSuccess(CreateOrderForOpenVIPOut out);

    void onCreateOrderForOpenVIPFail(String msg);
}
