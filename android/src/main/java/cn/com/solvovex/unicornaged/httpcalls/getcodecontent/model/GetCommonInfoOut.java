/*
 * Reply of GetCommonInfoRequest: vds holds a list of CommonInfoBean, each with its own relation
 * list, and stays null until set.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.CommonInfoBean;

import java.util.List;

public class GetCommonInfoOut extends RequestOutBase {
    private List<CommonInfoBean> vds;

    public List<CommonInfoBean> getVds() {
        return vds;
    }

    public void setVds(List<CommonInfoBean> vds) {
        this.vds = vds;
    }
}
