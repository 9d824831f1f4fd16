/*
 * Heart-rate request that extends BaseRequest directly rather than a common or secure base. It
 * fixes the base URL to DEVICE01_URL, the cookie to the bracelet token and the path to
 * heartratedata/, and it returns null as its security type.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;

public class GetAqgHeartRateCall extends BaseRequest<GetAqgHeartRateIn, GetAqgHeartRateOut> {

    @Override
    protected String getBaseUrl() {
        return DEVICE01_URL;
    }

    @Override
    protected String setCookie() {
        // The token is read from CookieManager on each call, so it reflects whatever token is held
        // at that moment.
        return CookieManager.getBreaceletToken();
    }

    @Override
    protected Class outClass() {
        return GetAqgHeartRateOut.class;
    }

    @Override
    protected String api() {
        return "heartratedata/";
    }

    @Override
    protected String securityType() {
        return null;
    }
}
