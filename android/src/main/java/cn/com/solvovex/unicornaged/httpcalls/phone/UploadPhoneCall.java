/*
 * Describes a plain (non-secure) request that posts an UploadPhoneIn to the DEVICE02_URL endpoint
 * and parses the reply as UploadPhoneOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.phone;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneOut;

public class UploadPhoneCall extends BaseRequest<UploadPhoneIn, UploadPhoneOut> {
    @Override
    protected String getBaseUrl() {
        return DEVICE02_URL;
    }

    @Override
    protected Class<UploadPhoneOut> outClass() {
        return UploadPhoneOut.class;
    }

    @Override
    protected String api() {
        // UploadSosCall uses this same base URL and path, so only the CmdCode in the body tells
        // the two requests apart.
        return "shanDongService.action";
    }

    @Override
    protected String securityType() {
        return null;
    }
}
