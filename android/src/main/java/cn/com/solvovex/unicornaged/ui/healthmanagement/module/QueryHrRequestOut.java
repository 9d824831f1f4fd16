/*
 * Reply of the Hr range query; getVds returns the HrinfoBan list, null unless parsing filled it.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryHrRequestOut extends RequestOutBase {
    private List<HrinfoBan> vds;

    public List<HrinfoBan> getVds() {
        return vds;
    }
}
