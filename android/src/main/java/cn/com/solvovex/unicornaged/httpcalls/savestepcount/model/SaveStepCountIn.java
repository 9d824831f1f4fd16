/*
 * Request body carrying a step count and its date, both kept as strings and set once by the
 * constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.savestepcount.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveStepCountIn extends RequestInBase {
    private String stepcount;
    private String stepdate;

    public SaveStepCountIn(String stepcount, String stepdate) {
        this.stepcount = stepcount;
        this.stepdate = stepdate;
    }
}
