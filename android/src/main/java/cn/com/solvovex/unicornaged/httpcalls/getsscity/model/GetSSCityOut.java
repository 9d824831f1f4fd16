/*
 * Reply holding the province list in the field vds, which getProvinceList returns directly under a
 * different name.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsscity.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetSSCityOut extends RequestOutBase {
    private List<ProvinceBean> vds;

    public List<ProvinceBean> getProvinceList() {
        return vds;
    }
}
