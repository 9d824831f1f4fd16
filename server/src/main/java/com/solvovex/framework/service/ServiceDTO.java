/*
 * Mutable bean holding a service name, path and qName as three independent strings; getters return
 * whatever the setters stored, null until set, with no checking.
 */
package com.solvovex.framework.service;

/**
 * 服务描述：服务名、服务地址（WebService的URL）及命名空间
 */
public class ServiceDTO {
    private String serviceName;
    private String path;
    private String qName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQName() {
        return qName;
    }

    public void setQName(String qName) {
        this.qName = qName;
    }
}
