/*
 * Mutable bean tying a service name to a controller name and a method name; all three are plain
 * strings with no validation, so any combination, nulls included, is stored and read back
 * unchanged.
 */
package com.solvovex.framework.service;

/**
 * 服务路径：服务名对应的Controller类名及其方法名
 */
public class ServicePathDTO {
    private String serviceName;
    private String controllerName;
    private String methodName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
