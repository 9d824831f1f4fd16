/*
 * Blood-pressure request whose base URL and path both depend on the device type stored in
 * UserInfo. Types "1" and "3" go to DEVICE01_URL with bloodpressuredata/, and type "2" goes to
 * DEVICE02_URL with shanDongService.action. The cookie is the bracelet token, and the security
 * type is null.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbloodpressure;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model.GetBloodPressureIn;
import cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model.GetBloodPressureOut;

public class GetBloodPressureCall extends BaseRequest<GetBloodPressureIn, GetBloodPressureOut> {

    @Override
    protected String getBaseUrl() {
        // Types "1" and "3" share one branch; "2" is tested next.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            return DEVICE01_URL;
        } else if ("2".equals(UserInfo.getDeviceType())) {
            return DEVICE02_URL;
        }
        // Any other type, including null, yields an empty base URL because equals on a literal
        // returns false for null.
        return "";
    }

    @Override
    protected String setCookie() {
        return CookieManager.getBreaceletToken();
    }

    @Override
    protected String api() {
        // This repeats the test made in getBaseUrl, so both methods must keep the same branches;
        // otherwise the base URL and the path would come from different device types.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            return "bloodpressuredata/";
        } else if ("2".equals(UserInfo.getDeviceType())) {
            return "shanDongService.action";
        }
        return "";
    }

    @Override
    protected Class outClass() {
        return GetBloodPressureOut.class;
    }

    @Override
    protected String securityType() {
        return null;
    }
}
