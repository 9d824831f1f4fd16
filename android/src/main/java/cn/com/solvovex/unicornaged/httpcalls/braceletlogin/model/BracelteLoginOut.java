/*
 * Reply of a bracelet login, with a device id, a model and a success flag. Only success has a
 * setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class BracelteLoginOut extends RequestOutBase{

    private String DeviceId;
    private String Model;

    private boolean success;

    public BracelteLoginOut() {
    }


    public String getDeviceId() {
        return DeviceId;
    }


    public String getModel() {
        return Model;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
