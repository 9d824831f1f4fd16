/*
 * Request body for saving an Hr range; its four string values are set once in the constructor and
 * have no accessors.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveHrRequestIn extends RequestInBase {
    private String hrhigher;
    private String hrlower;
    private String role;
    private String szdx;

    public SaveHrRequestIn(String hrhigher, String hrlower, String role, String szdx) {
        this.hrhigher = hrhigher;
        this.hrlower = hrlower;
        this.role = role;
        this.szdx = szdx;
    }
}
