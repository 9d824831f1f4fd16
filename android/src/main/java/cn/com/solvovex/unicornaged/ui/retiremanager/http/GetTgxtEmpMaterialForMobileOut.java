/*
 * Reply of the material lookup, carrying two strings, dsbm and clurl, each null until set and
 * exposed through a getter and setter.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetTgxtEmpMaterialForMobileOut extends RequestOutBase {
    private String dsbm;
    private String clurl;

    public String getDsbm() {
        return dsbm;
    }

    public void setDsbm(String dsbm) {
        this.dsbm = dsbm;
    }

    public String getClurl() {
        return clurl;
    }

    public void setClurl(String clurl) {
        this.clurl = clurl;
    }


}
