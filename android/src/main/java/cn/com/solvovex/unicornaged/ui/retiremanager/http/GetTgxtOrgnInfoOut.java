/*
 * Reply of the personnel search: a list of OrgnInfoBean entries, a list of SubOrgnBean entries and
 * a string isRequiredUpdated, each with a getter and setter.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;

import java.util.List;

/**
 * 搜索退管人员
 */
public class GetTgxtOrgnInfoOut extends RequestOutBase {
    private List<RetireManagerBean.OrgnInfoBean> orgninfo;
    /**
     * Kept as a String, not a boolean, so callers compare its text; it is null when unset.
     */
    private String isRequiredUpdated;

    /**
     * The element type is nested inside OrgnInfoBean, but this list sits at the top level of the
     * reply beside orgninfo.
     */
    private List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> suborgn;

    public List<RetireManagerBean.OrgnInfoBean> getOrgninfo() {
        return orgninfo;
    }

    public void setOrgninfo(List<RetireManagerBean.OrgnInfoBean> orgninfo) {
        this.orgninfo = orgninfo;
    }

    public String getIsRequiredUpdated() {
        return isRequiredUpdated;
    }

    public void setIsRequiredUpdated(String isRequiredUpdated) {
        this.isRequiredUpdated = isRequiredUpdated;
    }

    public List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> getSuborgn() {
        return suborgn;
    }

    public void setSuborgn(List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> suborgn) {
        this.suborgn = suborgn;
    }
}
