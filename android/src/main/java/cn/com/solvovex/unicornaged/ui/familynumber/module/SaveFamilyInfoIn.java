/*
 * Request body for saving one family entry. The fields phone, relation, xm, bz and sfzhm are fixed
 * in the constructor and have no accessors here, and RequestInBase supplies any common fields.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.module;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveFamilyInfoIn extends RequestInBase {

    private String phone;
    private String relation;
    private String xm;
    private String bz;
    private String sfzhm;

    public SaveFamilyInfoIn(String phone, String relation, String xm, String bz, String sfzhm) {
        super();
        this.phone = phone;
        this.relation = relation;
        this.xm = xm;
        this.bz = bz;
        this.sfzhm = sfzhm;
    }
}
