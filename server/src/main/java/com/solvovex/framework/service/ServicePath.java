/*
 * Holds one process-wide DataObject of service entries that ServiceAdapter reads to resolve
 * service names; setServicepath replaces the whole map at once.
 */
package com.solvovex.framework.service;

import com.solvovex.framework.util.DataObject;

public class ServicePath {
    private static ServicePath sp = new ServicePath();
    private DataObject servicepath = new DataObject();

    private ServicePath() {
    }

    public static ServicePath getInstance() {
        return sp;
    }

    public DataObject getServicepath() {
        return servicepath;
    }

    public void setServicepath(DataObject servicePath) {
        servicepath = servicePath;
    }
}
