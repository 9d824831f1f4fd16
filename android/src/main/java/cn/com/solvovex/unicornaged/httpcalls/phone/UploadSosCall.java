/*
 * Describes a plain request that sends an UploadSosIn to the same base URL and path as
 * UploadPhoneCall and reads the reply as UploadSosOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.phone;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadSosIn;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadSosOut;

public class UploadSosCall extends BaseRequest<UploadSosIn, UploadSosOut> {
    @Override
    protected String getBaseUrl() {
        return DEVICE02_URL;
    }

    @Override
    protected Class<UploadSosOut> outClass() {
        return UploadSosOut.class;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected String securityType() {
        // Returns null just as UploadPhoneCall does, so the two calls stay alike if either gains a
        // security type.
        return null;
    }
}
