/*
 * A month-level points record that nests its own day records. The dds field holds IntegralDayBean
 * entries for the month named by changemonth and changeyear. Every other value is a String with a
 * plain getter and setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.integral.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IntegralMonthBean extends JavaBean implements MultiItemEntity {
    /**
     * The constant 0 marks this as the month row type, distinct from the 1 returned by
     * IntegralDayBean; giving both the same value would erase that distinction for a multi-type
     * adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    private String rownum;

    public String getSyjf() {
        return syjf;
    }

    public void setSyjf(String syjf) {
        this.syjf = syjf;
    }

    private String syjf;

    public String getHqjf() {
        return hqjf;
    }

    public void setHqjf(String hqjf) {
        this.hqjf = hqjf;
    }

    private String hqjf;
    public String getChangemonth() {
        return changemonth;
    }

    public void setChangemonth(String changemonth) {
        this.changemonth = changemonth;
    }

    private String changemonth;

    public String getChangeyear() {
        return changeyear;
    }

    public void setChangeyear(String changeyear) {
        this.changeyear = changeyear;
    }

    private String changeyear;

    public List<IntegralDayBean> getDds() {
        return dds;
    }

    public void setDds(List<IntegralDayBean> dds) {
        this.dds = dds;
    }

    private List<IntegralDayBean> dds;

}
