/*
 * Reply of the step-count call: the list vds of per-date step entries plus highest and average
 * step figures, all as strings with getters only.
 */
package cn.com.solvovex.unicornaged.httpcalls.getstepcount.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetStepCountOut extends RequestOutBase {
    private List<StepCountBean> vds;
    private String higheststeps;
    private String averagesteps;

    public List<StepCountBean> getVds() {
        return vds;
    }

    public String getHigheststeps() {
        return higheststeps;
    }

    public String getAveragesteps() {
        return averagesteps;
    }
}
