/*
 * Holds the reply of the employee info request: a clurl string plus two lists whose element types
 * are nested in RetireManagerBean.OrgnInfoBean, each with a plain getter and setter.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;

import java.util.List;

/**
 * 获得添加的用户信息集团信息的返回
 */
public class GetTgxtEmpInfoOut extends RequestOutBase {

    /**
     * provideinfo--查询配置附件
     * empinfo--查询用户上传附件
     */

    private String clurl;
    /**
     * Elements are ProvideInfoBean; the field stays null until set, and the getter returns the
     * list itself rather than a copy.
     */
    private List<RetireManagerBean.OrgnInfoBean.ProvideInfoBean> provideinfo;
    /**
     * Elements are EmpInfoBean; like provideinfo it is null until set and returned as held.
     */
    private List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> empinfo;


    public String getClurl() {
        return clurl;
    }

    public void setClurl(String clurl) {
        this.clurl = clurl;
    }

    public List<RetireManagerBean.OrgnInfoBean.ProvideInfoBean> getProvideinfo() {
        return provideinfo;
    }

    public void setProvideinfo(List<RetireManagerBean.OrgnInfoBean.ProvideInfoBean> provideinfo) {
        this.provideinfo = provideinfo;
    }

    public List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> getEmpinfo() {
        return empinfo;
    }

    public void setEmpinfo(List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> empinfo) {
        this.empinfo = empinfo;
    }
}
