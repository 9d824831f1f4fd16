/*
 * Binds the secure request base to the business/getPersonBraceletInfo path; the input adds no
 * fields of its own, and the reply is read into GetMyBrDeviceIDOut, which describes a user and
 * their bracelet.
 */
package cn.com.solvovex.unicornaged.httpcalls.getmybraceletid;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;

public class GetMyBrDeviceIDCall extends BaseSecureRequest<GetMyBrDeviceIDIn, GetMyBrDeviceIDOut> {
    @Override
    protected Class<GetMyBrDeviceIDOut> outClass() {
        return GetMyBrDeviceIDOut.class;
    }

    @Override
    protected String api() {
        return "business/getPersonBraceletInfo";
    }
}
