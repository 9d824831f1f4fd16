/*
 * Request carrying a single sfzhm string on top of the RequestInBase fields; it starts null and is
 * not checked.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Whose agency check to audit.
 */
public class DbPersonAuditIn extends RequestInBase {
    private String sfzhm;

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }
}
