/*
 * Output of the shopping order query, holding only statecode and statecontent, the same two fields
 * as the retire query output.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryOrderForShoppingOut extends RequestOutBase {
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
