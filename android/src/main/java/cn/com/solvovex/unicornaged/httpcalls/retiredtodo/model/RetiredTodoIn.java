/*
 * Carries the five String values for the retire request, set once in the constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class RetiredTodoIn extends RequestInBase {

    private String sfzhm;
    private String xm;
    private String sbszdq;
    private String yxfje;
    private String phone;


    /**
     * The parameter order (phone before yxfje) differs from the field order (yxfje before phone),
     * so callers must follow this signature, not the field list.
     */
    public RetiredTodoIn(String sfzhm, String xm, String sbszdq, String phone, String yxfje) {
        this.sfzhm = sfzhm;
        this.xm = xm;
        this.sbszdq = sbszdq;
        this.phone = phone;
        this.yxfje = yxfje;
    }
}
