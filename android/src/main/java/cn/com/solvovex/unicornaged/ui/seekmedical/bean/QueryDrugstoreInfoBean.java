/*
 * One group of items: the code yplbdm and the label yplb, with its items carried both as the raw
 * string ypds and as a list of MedicalBean. Nothing here keeps the two forms in step.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import java.util.List;

public class QueryDrugstoreInfoBean {

    private String yplbdm;
    private String yplb;
    /**
     * Same name as the string MedicalRvAdapter's constructor parses as a JSON array.
     */
    private String ypds;
    private List<MedicalBean> list;

    public String getYplbdm() {
        return yplbdm;
    }

    public void setYplbdm(String yplbdm) {
        this.yplbdm = yplbdm;
    }

    public String getYplb() {
        return yplb;
    }

    public void setYplb(String yplb) {
        this.yplb = yplb;
    }

    public String getYpds() {
        return ypds;
    }

    public void setYpds(String ypds) {
        this.ypds = ypds;
    }

    public List<MedicalBean> getList() {
        return list;
    }

    public void setList(List<MedicalBean> list) {
        this.list = list;
    }
}
