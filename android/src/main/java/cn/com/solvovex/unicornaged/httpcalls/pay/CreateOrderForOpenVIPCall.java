/*
 * Declares the secure call that creates a VIP order, pairing its input model with an output that
 * carries payid and ibankurl.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPOut;

public class CreateOrderForOpenVIPCall extends BaseSecureRequest<CreateOrderForOpenVIPIn, CreateOrderForOpenVIPOut> {
    @Override
    protected Class<CreateOrderForOpenVIPOut> outClass() {
        return CreateOrderForOpenVIPOut.class;
    }

    @Override
    protected String api() {
        return "openvip/createOrderForOpenVIP";
    }
}
