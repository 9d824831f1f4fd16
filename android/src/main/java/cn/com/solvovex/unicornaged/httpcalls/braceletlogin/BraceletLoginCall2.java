/*
 * Sends the same bracelet login input and output types to shanDongService.action on DEVICE02_URL.
 * Unlike BraceletLoginCall, it keeps BaseRequest's own cookie and callback handling.
 */
package cn.com.solvovex.unicornaged.httpcalls.braceletlogin;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginOut;

public class BraceletLoginCall2 extends BaseRequest<BracelteLoginIn, BracelteLoginOut> {

    @Override
    protected String getBaseUrl() {
        return DEVICE02_URL;
    }

    @Override
    protected Class<BracelteLoginOut> outClass() {
        return BracelteLoginOut.class;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected String securityType() {
        return null;
    }

}
