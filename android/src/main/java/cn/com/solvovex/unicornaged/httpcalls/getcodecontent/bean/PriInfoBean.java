/*
 * Bean with seven ItemBean lists, each under a short field name, with one plain getter and setter
 * per list and no other logic. GetPriInfoOut carries a list of these beans in its vds field, and
 * the lists are not linked to each other.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import java.util.List;

public class PriInfoBean extends JavaBean {
    /**
     * Each list is null until its setter runs, so callers must handle a missing list.
     */
    private List<ItemBean> whcd;
    private List<ItemBean> zy;
    private List<ItemBean> yblx;
    private List<ItemBean> gzxz;
    private List<ItemBean> hyzk;
    private List<ItemBean> xb;
    private List<ItemBean> hdsp;

    /**
     * Getters return the stored list itself, so a caller that changes the returned list changes
     * this bean.
     */
    public List<ItemBean> getWhcd() {
        return whcd;
    }

    /**
     * Setters store the given reference as is, with no copy and no null check.
     */
    public void setWhcd(List<ItemBean> whcd) {
        this.whcd = whcd;
    }

    public List<ItemBean> getZy() {
        return zy;
    }

    public void setZy(List<ItemBean> zy) {
        this.zy = zy;
    }

    public List<ItemBean> getYblx() {
        return yblx;
    }

    public void setYblx(List<ItemBean> yblx) {
        this.yblx = yblx;
    }

    public List<ItemBean> getGzxz() {
        return gzxz;
    }

    public void setGzxz(List<ItemBean> gzxz) {
        this.gzxz = gzxz;
    }

    public List<ItemBean> getHyzk() {
        return hyzk;
    }

    public void setHyzk(List<ItemBean> hyzk) {
        this.hyzk = hyzk;
    }

    public List<ItemBean> getXb() {
        return xb;
    }

    public void setXb(List<ItemBean> xb) {
        this.xb = xb;
    }

    public List<ItemBean> getHdsp() {
        return hdsp;
    }

    public void setHdsp(List<ItemBean> hdsp) {
        this.hdsp = hdsp;
    }
}
