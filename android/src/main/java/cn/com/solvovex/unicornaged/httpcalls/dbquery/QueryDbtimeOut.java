/*
 * Response of queryDbtime with two String fields, each with a getter and a setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 查询待遇领取时间
 */
public class QueryDbtimeOut extends RequestOutBase {

    private String dbtime;
    private String counttime;

    public String getDbtime() {
        return dbtime;
    }

    public void setDbtime(String dbtime) {
        this.dbtime = dbtime;
    }

    /**
     * The accessors are named getCountTime and setCountTime while the field is counttime, so the
     * two names differ in case.
     */
    public String getCountTime() {
        return counttime;
    }

    public void setCountTime(String counttime) {
        this.counttime = counttime;
    }
}
