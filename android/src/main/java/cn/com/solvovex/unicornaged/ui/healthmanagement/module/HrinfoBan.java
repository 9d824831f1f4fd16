/*
 * Holds one Hr range record from the query reply: int bounds hrhigher and hrlower plus string
 * fields szdx, role and updatetime, exposed through plain getters and setters.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class HrinfoBan extends JavaBean {
    /**
     * Int here but String in SaveHrRequestIn; a value absent from the reply reads as 0.
     */
    private int hrhigher;
    private String szdx;
    private String updatetime;

    public String getSzdx() {
        return szdx;
    }

    public void setSzdx(String szdx) {
        this.szdx = szdx;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getHrhigher() {

        return hrhigher;
    }

    public void setHrhigher(int hrhigher) {
        this.hrhigher = hrhigher;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getHrlower() {
        return hrlower;
    }

    public void setHrlower(int hrlower) {
        this.hrlower = hrlower;
    }

    private String role;
    private int hrlower;
}
