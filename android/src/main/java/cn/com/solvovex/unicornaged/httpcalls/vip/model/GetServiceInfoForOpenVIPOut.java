/*
 * Reply holder that adds a list of PackageInfoBean entries and two strings to what RequestOutBase
 * supplies; it only stores and returns values.
 */
package cn.com.solvovex.unicornaged.httpcalls.vip.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.PackageInfoBean;
import java.util.List;

/**
 * The VIP packages on offer and the user's name and phone.
 */
public class GetServiceInfoForOpenVIPOut extends RequestOutBase {
    /**
     * The getter hands back this same list object, so changing it changes the bean; it is null
     * until set.
     */
    private List<PackageInfoBean> vds;
    private String xm;
    private String phone;

    public List<PackageInfoBean> getVds() {
        return vds;
    }

    public void setVds(List<PackageInfoBean> vds) {
        this.vds = vds;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
