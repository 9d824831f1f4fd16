/*
 * Paging request in which page and count are Strings passed through unchanged, so callers must
 * format the numbers themselves.
 */
package cn.com.solvovex.unicornaged.httpcalls.integral.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class IntegralIn extends RequestInBase {

    private String page;
    private String count;

    public IntegralIn(String page, String count) {
        this.page = page;
        this.count = count;
    }
}
