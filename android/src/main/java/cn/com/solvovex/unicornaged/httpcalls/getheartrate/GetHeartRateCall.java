/*
 * Heart-rate call that overrides more of BaseRequest than the other calls here. It targets
 * DEVICE02_URL, sends the bracelet token from CookieManager as its cookie, posts to
 * shanDongService.action, returns null as its security type, and parses replies into
 * GetHeartRateOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.getheartrate;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.httpcalls.getheartrate.model.GetHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.getheartrate.model.GetHeartRateOut;

public class GetHeartRateCall extends BaseRequest<GetHeartRateIn,GetHeartRateOut> {
    @Override
    protected String getBaseUrl() {
        return DEVICE02_URL;
    }

    @Override
    protected String setCookie() {
        return CookieManager.getBreaceletToken();
    }

    @Override
    protected Class outClass() {
        return GetHeartRateOut.class;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected String securityType() {
        return null;
    }
}
