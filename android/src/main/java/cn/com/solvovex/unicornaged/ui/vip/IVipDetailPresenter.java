/*
 * Presenter contract for the VIP detail screen, with one method each for fetching and adding
 * shipping addresses, creating and querying a shopping order, and creating a VIP-opening order.
 * IVipDetailView declares a success and a fail callback to match each of these five methods.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingIn;

public interface IVipDetailPresenter extends IBasePresenter {
    void getAddressList(GetAddressRequestIn in);

    void addShopAddressInfo(AddShopAddressRequestIn in);

    void createOrderForShopping(CreateOrderForShoppingIn in);

    void queryOrderForShopping(QueryOrderForShoppingIn in);

    void createOrderForOpenVIP(CreateOrderForOpenVIPIn in);
}
