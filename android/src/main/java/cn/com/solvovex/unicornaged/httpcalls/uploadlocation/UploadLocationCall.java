/*
 * Binds the location upload to BaseSecureRequest by naming its reply class, UploadLocationOut, and
 * its endpoint path; UploadLocationIn supplies the phone and bracelet coordinates.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadlocation;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationOut;

public class UploadLocationCall  extends BaseSecureRequest<UploadLocationIn, UploadLocationOut> {
    @Override
    protected Class<UploadLocationOut> outClass() {
        return UploadLocationOut.class;
    }

    @Override
    protected String api() {
        return "business/uploadLocationInfo";
    }
}
