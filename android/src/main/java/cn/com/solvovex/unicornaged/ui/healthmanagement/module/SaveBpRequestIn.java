/*
 * Request body for saving a Bp range. All six values are strings set once in the constructor. No
 * getters or setters exist, so the values cannot change after construction.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveBpRequestIn extends RequestInBase {
    private String hphigher;
    private String hplower;
    private String lphigher;
    private String lplower;

    public SaveBpRequestIn(String hphigher, String hplower, String lphigher, String lplower, String role, String szdx) {
        this.hphigher = hphigher;
        this.hplower = hplower;
        this.lphigher = lphigher;
        this.lplower = lplower;
        this.role = role;
        this.szdx = szdx;
    }

    private String role;
    private String szdx;
}
