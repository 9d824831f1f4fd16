/*
 * Request that sends a PharmacyIn to business/getPositionInfo and reads the reply as PharmacyOut.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyOut;

public class GetPharmacyListCall extends BaseSecureRequest<PharmacyIn, PharmacyOut> {
    @Override
    protected Class<PharmacyOut> outClass() {
        return PharmacyOut.class;
    }

    @Override
    protected String api() {
        // The endpoint path does not match the class name, so look for the path here, not by the
        // name.
        return "business/getPositionInfo";
    }
}
