/*
 * One entry in the step-count list, pairing a date with that date's step count, both kept as
 * strings with getters and setters.
 */
package cn.com.solvovex.unicornaged.httpcalls.getstepcount.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class StepCountBean extends JavaBean {
    private String stepdate;
    private String stepcount;

    public String getStepdate() {
        return stepdate;
    }

    public void setStepdate(String stepdate) {
        this.stepdate = stepdate;
    }

    public String getStepcount() {
        return stepcount;
    }

    public void setStepcount(String stepcount) {
        this.stepcount = stepcount;
    }

}
