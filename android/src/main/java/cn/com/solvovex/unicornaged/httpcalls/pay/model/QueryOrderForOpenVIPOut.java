/*
 * Output of the VIP order query. statecode and statecontent, which the shopping and retire query
 * outputs share, come first, and three order details follow. All are Strings, so the amount is
 * text, and no field is parsed or checked here.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryOrderForOpenVIPOut extends RequestOutBase {
    private String statecode;
    private String statecontent;
    private String fwtc;//服务套餐
    private String fwqx;//服务期限
    private String fkje;//付款金额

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

    public String getFwtc() {
        return fwtc;
    }

    public void setFwtc(String fwtc) {
        this.fwtc = fwtc;
    }

    public String getFkje() {
        return fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public String getFwqx() {
        return fwqx;
    }

    public void setFwqx(String fwqx) {
        this.fwqx = fwqx;
    }
}
