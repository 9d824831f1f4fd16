package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Whose insurance registration to look up (ID card number).
 */
public class JbQueryIn extends RequestInBase {
    private String sfzhm;

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }
}
