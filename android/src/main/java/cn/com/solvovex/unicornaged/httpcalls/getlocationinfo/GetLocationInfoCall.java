/*
 * Binds the secure request base to the business/getLocationInfo path, sending a GetLocationInfoIn
 * of comma-joined user ids and naming GetLocationInfoOut as the class for the reply.
 */
package cn.com.solvovex.unicornaged.httpcalls.getlocationinfo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoOut;

/**
 * 获取用户的定位信息
 */

public class GetLocationInfoCall extends BaseSecureRequest<GetLocationInfoIn, GetLocationInfoOut> {
    @Override
    protected Class<GetLocationInfoOut> outClass() {
        return GetLocationInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/getLocationInfo";
    }
}
