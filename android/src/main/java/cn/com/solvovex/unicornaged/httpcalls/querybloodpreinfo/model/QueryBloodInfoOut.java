/*
 * Response for QueryBloodPreInfoCall; vds has no setter and stays null unless filled from the
 * reply.
 */
package cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryBloodInfoOut extends RequestOutBase {
    private List<DayBloodPreBean> vds;

    public List<DayBloodPreBean> getVds() {
        return vds;
    }
}
