/*
 * Reply of the Bp range query; getVds returns the BpinfoBan list, null unless parsing filled it.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryBpRequestOut extends RequestOutBase {
    private List<BpinfoBan> vds;

    public List<BpinfoBan> getVds() {
        return vds;
    }
}
