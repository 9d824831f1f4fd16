/*
 * Response holding the current step count as a String, exposed read-only by getCurrshstep.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetShCurrStepCountOut extends RequestOutBase {

    private String currshstep;

    public String getCurrshstep() {
        return currshstep;
    }
}
