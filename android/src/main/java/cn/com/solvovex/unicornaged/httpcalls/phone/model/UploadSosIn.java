/*
 * Has the same body layout and defaults as UploadPhoneIn except for the default command code,
 * which is the only difference between the two request bodies.
 */
package cn.com.solvovex.unicornaged.httpcalls.phone.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class UploadSosIn extends RequestInBase {
    private String c="CustomCommand";
    private String CmdCode="0010";
    private String IsNewCmdFormat="1";
    private String Language="zh-cn";
    private int TimeOffset=8;
    private String AppId="Unicornaged";
    private String DeviceId;
    private String DeviceModel;
    private String Params;
    public UploadSosIn(String DeviceId,String DeviceModel,String Params){
        this.DeviceId=DeviceId;
        this.DeviceModel=DeviceModel;
        this.Params=Params;
    }

    /**
     * Passing a CmdCode here overrides the "0010" default, so one object type can carry any
     * command code.
     */
    public UploadSosIn(String DeviceId,String DeviceModel,String Params,String CmdCode){
        this.DeviceId=DeviceId;
        this.DeviceModel=DeviceModel;
        this.Params=Params;
        this.CmdCode=CmdCode;
    }
}
