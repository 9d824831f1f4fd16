/*
 * Edits a device record on a server chosen by the user's device type. Type "1" or "3" selects
 * DEVICE01_URL with the path device/<deviceOid>/edit, and type "2" selects DEVICE02_URL with
 * shanDongService.action. Any other value, including null, gives empty strings for both. The
 * bracelet token from CookieManager is sent as the cookie.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifydevice;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.modifydevice.model.ModifyDeviceIn;
import cn.com.solvovex.unicornaged.httpcalls.modifydevice.model.ModifyDeviceOut;

/**
 * 修改设备信息
 */

public class ModifyDeviceCall extends BaseRequest<ModifyDeviceIn, ModifyDeviceOut> {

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

    public ModifyDeviceCall(String deviceOid) {
        this.deviceOid = deviceOid;
    }

    @Override
    protected String api() {
        // Example: type "3" with deviceOid "D7" gives device/D7/edit, while under type "2" the id
        // never enters the path. getBaseUrl reads the type separately, so both methods must see
        // the same value.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType()))
            return "device/" + deviceOid + "/edit";
        else if ("2".equals(UserInfo.getDeviceType()))
            return "shanDongService.action";
        else
            return "";
    }

    @Override
    protected Class<ModifyDeviceOut> outClass() {
        return ModifyDeviceOut.class;
    }

    @Override
    protected String securityType() {
        return null;
    }

}
