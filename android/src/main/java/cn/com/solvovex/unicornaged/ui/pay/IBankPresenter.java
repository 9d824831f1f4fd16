package cn.com.solvovex.unicornaged.ui.pay;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

/**
 * Looks up the state of an order after the bank page: type "goods" (shop order), "txdb" (agency order),
 * otherwise a VIP package order.
 */
public interface IBankPresenter extends IBasePresenter {
    void queryOrder(String type, String payId, String paytype);
}
