/*
 * Response for QueryHeartRateCall; vds has no setter and stays null unless filled from the reply.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryHeartRateOut extends RequestOutBase {
    private List<DayHeartRateBean> vds;

    public List<DayHeartRateBean> getVds() {
        return vds;
    }
}
