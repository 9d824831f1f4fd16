/*
 * Carries the two strings an order-creation result holds, orderid and jym, through plain getters
 * and setters that do no checking.
 */
package com.solvovex.framework.iBank;

/**
 * iBank生成订单的结果：订单号及校验码
 */
public class ShopOrderHeadBean {

    private String orderid;
    private String jym;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getJym() {
        return jym;
    }

    public void setJym(String jym) {
        this.jym = jym;
    }
}
