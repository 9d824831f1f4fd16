/*
 * Read-only points response holding String values and mds, a list of IntegralMonthBean entries
 * that each nest their own IntegralDayBean list, so the data runs from months down to days.
 */
package cn.com.solvovex.unicornaged.httpcalls.integral.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class IntegralOut extends RequestOutBase {
    private String intrgral; //总积分数额

    public String getIntrgral() {
        return intrgral;
    }

    public String getHqzjf() {
        return hqzjf;
    }

    public String getSyzjf() {
        return syzjf;
    }

    private String hqzjf;
    private String syzjf;

    public List<IntegralMonthBean> getMds() {
        return mds;
    }

    private List<IntegralMonthBean> mds;
}
