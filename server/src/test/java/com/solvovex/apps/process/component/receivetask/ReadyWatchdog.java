package com.solvovex.apps.process.component.receivetask;

import com.solvovex.framework.util.DataObject;

/**
 * The watchdog of the tests' receive task, as the process's WSO names it (its task point's
 * watchdog_method): it answers the path the test set for the instance, none while it is not ready.
 */
public class ReadyWatchdog {

    static volatile String pathkey = "";

    public DataObject isReady(DataObject in) {
        DataObject out = new DataObject();
        out.put("pathkey", pathkey);
        return out;
    }
}
