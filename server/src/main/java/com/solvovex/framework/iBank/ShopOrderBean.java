/*
 * Plain mutable holder for one iBank order. Each field has an unchecked getter and setter. Every
 * field except jfjeFen starts null; jfjeFen starts at 0.
 */
package com.solvovex.framework.iBank;

/**
 * iBank订单信息：金额以分计，statecode/statecontent为订单状态(waiting、successed、failed)
 */
public class ShopOrderBean {

    private String orderid;
    private String jym;
    private String appid;
    private String dsforderid;
    private String jgid;
    private String ywlxid;
    /**
     * Amount in fen as an int, so it tops out at 2147483647. Because it defaults to 0, an unset
     * amount cannot be told apart from zero.
     */
    private int jfjeFen;
    private String customtype;
    private String customid;
    private String customname;
    private String description;
    /**
     * The state code is a free string. Nothing in this class limits it to waiting, successed or
     * failed, so callers comparing it must match those spellings exactly.
     */
    private String statecode;
    /**
     * Text that goes with statecode. The two fields are set independently and are not kept in step
     * here.
     */
    private String statecontent;
    private String jfdzsj;
    private String yhid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getJym() {
        return jym;
    }

    public void setJym(String jym) {
        this.jym = jym;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDsforderid() {
        return dsforderid;
    }

    public void setDsforderid(String dsforderid) {
        this.dsforderid = dsforderid;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getYwlxid() {
        return ywlxid;
    }

    public void setYwlxid(String ywlxid) {
        this.ywlxid = ywlxid;
    }

    public int getJfjeFen() {
        return jfjeFen;
    }

    /**
     * No range check is made, so zero and negative amounts are stored as given.
     */
    public void setJfjeFen(int jfjeFen) {
        this.jfjeFen = jfjeFen;
    }

    public String getCustomtype() {
        return customtype;
    }

    public void setCustomtype(String customtype) {
        this.customtype = customtype;
    }

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatecode() {
        return statecode;
    }

    /**
     * Any string is accepted, including null or an unknown state.
     */
    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public String getStatecontent() {
        return statecontent;
    }

    public void setStatecontent(String statecontent) {
        this.statecontent = statecontent;
    }

    public String getJfdzsj() {
        return jfdzsj;
    }

    public void setJfdzsj(String jfdzsj) {
        this.jfdzsj = jfdzsj;
    }

    public String getYhid() {
        return yhid;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }
}
