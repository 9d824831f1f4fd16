/*
 * Response extending RequestOutBase that nests data in three levels: this object holds groups in
 * ypmlds, and each QueryDrugstoreInfoBean group holds its MedicalBean list. ypsl is a plain
 * string, null until set.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryDrugstoreInfoOut extends RequestOutBase{
    private String ypsl;
    private List<QueryDrugstoreInfoBean> ypmlds;

    public List<QueryDrugstoreInfoBean> getYpmlds() {
        return ypmlds;
    }

    public void setYpmlds(List<QueryDrugstoreInfoBean> ypmlds) {
        this.ypmlds = ypmlds;
    }

    public String getYpsl() {
        return ypsl;
    }

    public void setYpsl(String ypsl) {
        this.ypsl = ypsl;
    }
}
