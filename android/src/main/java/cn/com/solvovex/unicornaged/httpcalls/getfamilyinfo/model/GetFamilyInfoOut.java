/*
 * Reply of GetFamilyInfoCall: vds holds a list of FamilyInfoBean and has only a getter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetFamilyInfoOut extends RequestOutBase {
    private List<FamilyInfoBean> vds;

    public List<FamilyInfoBean> getVds() {
        return vds;
    }
}
