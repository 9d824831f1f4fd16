/*
 * Request input for the bracelet-info call: a device id set in the constructor, plus fixed
 * defaults for user id, map type, language, time offset (8) and app id.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetBraceletInfoIn extends RequestInBase {
    private String UserId = "0";
    private String MapType = "google";
    private String Language = "zh-cn";
    private int TimeOffset = 8;
    private String AppId = "Unicornaged";
    private String c = "CustomLocation";

    private String DeviceId;

    public GetBraceletInfoIn(String DeviceId){
        this.DeviceId = DeviceId;
    }
}
