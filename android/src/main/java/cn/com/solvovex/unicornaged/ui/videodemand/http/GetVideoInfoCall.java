/*
 * Declares a secure request type that pairs the GetVideoInfoIn body with the GetVideoInfoOut
 * response through BaseSecureRequest's generic parameters.
 */
package cn.com.solvovex.unicornaged.ui.videodemand.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class GetVideoInfoCall extends BaseSecureRequest<GetVideoInfoIn,GetVideoInfoOut> {
    @Override
    protected Class<GetVideoInfoOut> outClass() {
        return GetVideoInfoOut.class;
    }

    @Override
    protected String api() {
        return null;
    }
}
