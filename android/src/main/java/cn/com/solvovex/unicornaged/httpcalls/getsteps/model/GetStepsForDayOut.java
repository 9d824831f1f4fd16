/*
 * Response model for day-level step data: a summary with a success flag, an int Step total and
 * Distance and Cariello values, plus an Items list of ItemsBean entries. Every field has a plain
 * getter and setter with no checks.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetStepsForDayOut extends RequestOutBase {

    private boolean success;
    private int Step;
    /**
     * Distance and Cariello are Strings here but ints in ItemsBean, so moving a value between the
     * summary and a day entry needs a conversion.
     */
    private String Distance;
    private String Cariello;
    private List<ItemsBean> Items;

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

    /**
     * Returns the stored list itself, so a caller that edits it also changes this object.
     */
    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * An entry keyed by a Date string, with int Steps, Distance and Cariello; the count is named
     * Steps here but Step in the summary.
     */
    public static class ItemsBean {

        private String Date;
        private int Steps;
        private int Distance;
        private int Cariello;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public int getSteps() {
            return Steps;
        }

        public void setSteps(int Steps) {
            this.Steps = Steps;
        }

        public int getDistance() {
            return Distance;
        }

        public void setDistance(int Distance) {
            this.Distance = Distance;
        }

        public int getCariello() {
            return Cariello;
        }

        public void setCariello(int Cariello) {
            this.Cariello = Cariello;
        }
    }
}
