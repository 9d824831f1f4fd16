/*
 * Static front for a pluggable ServiceCheckInterface, to which both the caller check and the
 * error-string builder delegate. The instance setter writes the shared static field, so
 * setServiceCheckInterface must run on some instance before either static method is used;
 * otherwise the call fails with a NullPointerException.
 */
package com.solvovex.framework.service.custom;

import com.solvovex.framework.util.DataObject;

import java.util.Date;

public class ServiceCheckHandler {
    // 判断调用该服务的人员是否合法接口
    public static ServiceCheckInterface serviceCheckInterface;

    public ServiceCheckHandler() {
    }

    public static DataObject checkServiceSafty(DataObject dataobject) throws Exception {
        return serviceCheckInterface.checkServiceSafty(dataobject);
    }

    public static String errorHandler(String serviceName, Date begintime, String error) {
        return serviceCheckInterface.errorHandler(serviceName, begintime, error);
    }

    public ServiceCheckInterface getServiceCheckInterface() {
        return serviceCheckInterface;
    }

    public void setServiceCheckInterface(ServiceCheckInterface serviceCheckInterface) {
        ServiceCheckHandler.serviceCheckInterface = serviceCheckInterface;
    }
}
