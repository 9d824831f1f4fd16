/*
 * Request body for the material lookup, adding a single grbh string to the base request fields.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetTgxtEmpMaterialForMobileIn extends RequestInBase {

    private String grbh;


    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }
}
