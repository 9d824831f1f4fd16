/*
 * Holds the basic-fee reply, a single String jcfwf with a getter and a setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryBasicFeeOut extends RequestOutBase {
    private String jcfwf;


    public String getJcfwf() {
        return jcfwf;
    }

    public void setJcfwf(String jcfwf) {
        this.jcfwf = jcfwf;
    }
}
