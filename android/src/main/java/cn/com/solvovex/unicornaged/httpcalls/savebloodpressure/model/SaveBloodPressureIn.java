/*
 * Wraps the blood-pressure payload in a single String, whose format is set by the caller.
 */
package cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveBloodPressureIn extends RequestInBase {
    private String bpdata;

    public SaveBloodPressureIn(String bpdata) {
        this.bpdata = bpdata;
    }
}
