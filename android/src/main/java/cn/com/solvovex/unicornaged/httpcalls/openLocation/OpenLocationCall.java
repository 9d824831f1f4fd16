/*
 * Fetches a device's location data from the server that matches the user's device type. Type "1"
 * or "3" uses DEVICE01_URL with device/<deviceOid>/get_locationdata, and type "2" uses
 * DEVICE02_URL with shanDongService.action. Any other value, null included, gives empty strings
 * for both. It shares this routing and the CookieManager bracelet token cookie with
 * ModifyDeviceCall.
 */
package cn.com.solvovex.unicornaged.httpcalls.openLocation;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.openLocation.model.OpenLocationIn;
import cn.com.solvovex.unicornaged.httpcalls.openLocation.model.OpenLocationOut;

public class OpenLocationCall extends BaseRequest<OpenLocationIn, OpenLocationOut> {
    @Override
    protected String getBaseUrl() {
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType()))
            return BaseRequest.DEVICE01_URL;
        else if ("2".equals(UserInfo.getDeviceType())) {
            return BaseRequest.DEVICE02_URL;
        } else {
            return "";
        }
    }

    @Override
    protected String setCookie() {
        return CookieManager.getBreaceletToken();
    }

    /**
     * 设备id
     */
    private String deviceOid = "";

    public OpenLocationCall(String deviceOid) {
        this.deviceOid = deviceOid;
    }

    @Override
    protected String api() {
        // Example: type "1" with deviceOid "D7" gives device/D7/get_locationdata, while under type
        // "2" the id is not part of the path. The type is read again here, separately from
        // getBaseUrl, so both must see the same value.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType()))
            return "device/" + deviceOid + "/get_locationdata";
        else if ("2".equals(UserInfo.getDeviceType()))
            return "shanDongService.action";
        else
            return "";
    }

    @Override
    protected Class<OpenLocationOut> outClass() {
        return OpenLocationOut.class;
    }

    @Override
    protected String securityType() {
        return null;
    }
}
