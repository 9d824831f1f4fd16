/*
 * Holds the body of a custom-command request: fixed defaults for command format, language, time
 * offset and app id, plus a device id, model and parameter string from the caller.
 */
package cn.com.solvovex.unicornaged.httpcalls.phone.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class UploadPhoneIn extends RequestInBase {
    private String c="CustomCommand";
    /**
     * Default command code; the four-argument constructor replaces it and the three-argument one
     * keeps it.
     */
    private String CmdCode="1106";
    private String IsNewCmdFormat="1";
    private String Language="zh-cn";
    private int TimeOffset=8;
    private String AppId="Unicornaged";
    private String DeviceId;
    private String DeviceModel;
    private String Params;

    public UploadPhoneIn(String DeviceId,String DeviceModel,String Params){
        this.DeviceId=DeviceId;
        this.DeviceModel=DeviceModel;
        this.Params=Params;
    }

    public UploadPhoneIn(String DeviceId,String DeviceModel,String Params,String CmdCode){
        this.DeviceId=DeviceId;
        this.DeviceModel=DeviceModel;
        this.Params=Params;
        this.CmdCode=CmdCode;
    }
}
