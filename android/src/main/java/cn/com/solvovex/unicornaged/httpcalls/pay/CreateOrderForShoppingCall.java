/*
 * Declares the secure call that creates a shopping order. Its response has the same shape as the
 * VIP create call, holding payid and ibankurl.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingOut;

public class CreateOrderForShoppingCall extends BaseSecureRequest<CreateOrderForShoppingIn, CreateOrderForShoppingOut> {
    @Override
    protected Class<CreateOrderForShoppingOut> outClass() {
        return CreateOrderForShoppingOut.class;
    }

    @Override
    protected String api() {
        // The shopping calls share the shopping/ prefix, while the VIP calls use openvip/.
        return "shopping/createOrderForShopping";
    }
}
