/*
 * Declares the secure shopping cancel call by naming its path and its response class. The response
 * is the plain base type, so the call reads back no fields of its own.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CancelOrderForShoppingIn;

public class CancelOrderForShoppingCall extends BaseSecureRequest<CancelOrderForShoppingIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "shopping/cancelOrderForShopping";
    }
}
