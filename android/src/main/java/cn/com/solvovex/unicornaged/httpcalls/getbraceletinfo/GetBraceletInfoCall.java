/*
 * Device-data request whose base URL and path are chosen from UserInfo's device type at the moment
 * each method runs. For types "1" and "3" it calls DEVICE01_URL with a path built from deviceOid;
 * for type "2" it calls DEVICE02_URL with shanDongService.action and ignores deviceOid. Any other
 * type gives empty strings for both. The cookie is the bracelet token, and the security type is
 * null.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.model.GetBraceletInfoOut;

public class GetBraceletInfoCall extends BaseRequest<RequestInBase,GetBraceletInfoOut> {
    /**
     * Starts empty, so an instance built with the no-argument constructor produces the path
     * device//data/locationdata for types "1" and "3".
     */
    private String deviceOid = "";

    @Override
    protected String getBaseUrl() {
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            return DEVICE01_URL;
        } else if ("2".equals(UserInfo.getDeviceType())) {
            return DEVICE02_URL;
        }
        return "";
    }

    @Override
    protected String setCookie() {
        return CookieManager.getBreaceletToken();
    }

    public GetBraceletInfoCall() {
    }

    /**
     * This sets the only piece of per-instance state, which api later splices into the path.
     */
    public GetBraceletInfoCall(String deviceOid){
        this.deviceOid = deviceOid;
    }

    @Override
    protected String api() {
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            // For example, deviceOid "abc" gives device/abc/data/locationdata.
            return "device/"+deviceOid+"/data/locationdata";
        } else if ("2".equals(UserInfo.getDeviceType())) {
            // In this branch the path is fixed, so deviceOid has no effect.
            return "shanDongService.action";
        }
        // This fallback mirrors getBaseUrl, which also returns an empty string for unmatched
        // types.
        return "";
    }

    @Override
    protected Class outClass() {
        return GetBraceletInfoOut.class;
    }

    @Override
    protected String securityType() {
        return null;
    }


}
