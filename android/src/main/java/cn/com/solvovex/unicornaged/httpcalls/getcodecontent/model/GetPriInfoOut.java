/*
 * Reply of GetPriInfoRequest: vds holds a list of PriInfoBean, each carrying its seven ItemBean
 * lists, and stays null until set.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.PriInfoBean;

import java.util.List;

public class GetPriInfoOut extends RequestOutBase {
    private List<PriInfoBean> vds;

    public List<PriInfoBean> getVds() {
        return vds;
    }

    public void setVds(List<PriInfoBean> vds) {
        this.vds = vds;
    }
}
