/*
 * Business object for the session monitor, adding a session summary method that takes and returns
 * a DataObject.
 */
package com.solvovex.framework.sessionmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;

/**
 * Session监控相关BO
 */
public class SessionMonitorBPO extends BPO {

    public DataObject getSessionSummaryInfo(DataObject params) throws AppException {
        return null;
    }
}
