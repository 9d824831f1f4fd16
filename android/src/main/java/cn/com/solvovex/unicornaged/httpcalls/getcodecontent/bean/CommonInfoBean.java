/*
 * Bean holding one list of ItemBean entries under relation; GetCommonInfoOut carries a list of
 * these beans in its vds field.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import java.util.List;

public class CommonInfoBean extends JavaBean {
    private List<ItemBean> relation;

    public List<ItemBean> getRelation() {
        return relation;
    }

    public void setRelation(List<ItemBean> relation) {
        this.relation = relation;
    }
}
