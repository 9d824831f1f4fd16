/*
 * Configures a request on BaseCommonRequest that sends an empty GetAddressRequestIn to
 * content/getAddressCode. The reply is read into GetAddressRequestOut, whose vds list carries
 * ProvinceInfoBean entries.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;

public class GetAddressRequest extends BaseCommonRequest<GetAddressRequestIn, GetAddressRequestOut> {
    @Override
    protected Class<GetAddressRequestOut> outClass() {
        return GetAddressRequestOut.class;
    }

    @Override
    protected String api() {
        return "content/getAddressCode";
    }
}
