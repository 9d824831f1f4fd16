/*
 * Holds the fields the request beans below share. City id, OS and app version are copied from
 * SharedData each time an instance is created, and the location fields start empty.
 */
package cn.com.solvovex.unicornaged.base.network;

import cn.com.solvovex.unicornaged.base.model.JavaBean;
import cn.com.solvovex.unicornaged.global.SharedData;

public class RequestInBase extends JavaBean {

    private String cityid = SharedData.SharedRequestInData.getCityId();
    private String os = SharedData.SharedRequestInData.getOs();
    private String dmbhStr = "";
    private String appid = "unicorn_aged";
    private String version = SharedData.SharedRequestInData.getAppVersion();
    private String latitude = "";
    private String longitude = "";

}
