/*
 * Holds one Bp range record from the query reply: four int bounds plus the string fields szdx,
 * role and updatetime, each with a plain getter and setter.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class BpinfoBan extends JavaBean {
    /**
     * These bounds are int here but String in SaveBpRequestIn, so values read from a query need
     * converting, for example String.valueOf(getHphigher()), before being saved back; a bound
     * absent from the reply reads as 0.
     */
    private int hphigher;
    private int hplower;
    private int lphigher;
    private int lplower;

    public String getSzdx() {
        return szdx;
    }

    public void setSzdx(String szdx) {
        this.szdx = szdx;
    }

    private String szdx;

    public int getHplower() {
        return hplower;
    }

    public void setHplower(int hplower) {
        this.hplower = hplower;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Kept as a plain string; no date parsing happens in this class.
     */
    private String updatetime;
    private String role;

    public int getLphigher() {
        return lphigher;
    }

    public void setLphigher(int lphigher) {
        this.lphigher = lphigher;
    }

    public int getLplower() {
        return lplower;
    }

    public void setLplower(int lplower) {
        this.lplower = lplower;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getHphigher() {
        return hphigher;
    }

    public void setHphigher(int hphigher) {
        this.hphigher = hphigher;
    }
}
