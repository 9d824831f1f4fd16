/*
 * Paged request input for the step-count call.
 */
package cn.com.solvovex.unicornaged.httpcalls.getstepcount.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetStepCountIn extends RequestInBase {
    private String page;
    private String count;
    private String sfysh;

    /**
     * page and count become decimal strings, so 2 becomes "2"; sfysh is kept as given, null
     * included.
     */
    public GetStepCountIn(int page, int count, String sfysh) {
        this.page = String.valueOf(page);
        this.count = String.valueOf(count);
        this.sfysh = sfysh;
    }

}
