/*
 * Response model with a single field of its own, vds, a list of ProvinceInfoBean that stays null
 * until it is set.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetAddressRequestOut extends RequestOutBase {
    private List<ProvinceInfoBean> vds;

    public List<ProvinceInfoBean> getVds() {
        return vds;
    }

    public void setVds(List<ProvinceInfoBean> vds) {
        this.vds = vds;
    }
}
