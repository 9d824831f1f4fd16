/*
 * Request body for deleting a family entry, carrying only the deluserid given at construction on
 * top of RequestInBase.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.module;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class DeleteFamilyInfoIn extends RequestInBase {
    private String deluserid;

    public DeleteFamilyInfoIn(String deluserid) {
        super();
        this.deluserid = deluserid;
    }
}
