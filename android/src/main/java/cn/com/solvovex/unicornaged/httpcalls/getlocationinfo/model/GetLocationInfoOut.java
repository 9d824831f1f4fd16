/*
 * Reply of the location-info call, holding the list vds of per-user location entries; getVds
 * returns the field itself.
 */
package cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetLocationInfoOut extends RequestOutBase {
    private List<LocationInfoBean> vds;
    public List<LocationInfoBean> getVds() {
        return vds;
    }
}
