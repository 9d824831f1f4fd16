/*
 * Binds the service-info query to BaseSecureRequest, sending an empty GetServiceInfoForOpenVIPIn
 * to the openvip path and parsing the reply as GetServiceInfoForOpenVIPOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.vip;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPOut;

public class GetServiceInfoForOpenVIPRequest extends BaseSecureRequest<GetServiceInfoForOpenVIPIn, GetServiceInfoForOpenVIPOut> {

    public GetServiceInfoForOpenVIPRequest() {
    }

    @Override
    protected Class<GetServiceInfoForOpenVIPOut> outClass() {
        return GetServiceInfoForOpenVIPOut.class;
    }

    @Override
    protected String api() {
        return "openvip/getServiceInfoForOpenVIP";
    }

}
