/*
 * Response model for hourly steps with a success flag, an int Step total, and Distance and
 * Cariello kept as Strings. It has the same shape as the day response's summary but no Items list,
 * and every field has a plain getter and setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetStepsForHourOut extends RequestOutBase {

    private boolean success;
    private int Step;
    private String Distance;
    private String Cariello;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStep() {
        return Step;
    }

    public void setStep(int Step) {
        this.Step = Step;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public String getCariello() {
        return Cariello;
    }

    public void setCariello(String Cariello) {
        this.Cariello = Cariello;
    }
}
