/*
 * Output of the retire order query, with statecode and statecontent, the same pair as the shopping
 * query output. Both are null until set.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryOrderForTxdbOut extends RequestOutBase {
    private String statecode;
    private String statecontent;

    public String getStatecode() {
        return statecode;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public String getStatecontent() {
        return statecontent;
    }

    public void setStatecontent(String statecontent) {
        this.statecontent = statecontent;
    }
}
