/*
 * Keeps start times per thread, one for a whole request and one for the current phase, which
 * BizLogUtil reads for log entries. A value stays on the thread until it is removed, so on pooled
 * threads a later task would otherwise see a stale time.
 */
package com.solvovex.framework.util.bizLog;

import java.util.Date;

public class BizLogThreadUtil {

    //记录请求处理开始时间
    static ThreadLocal<Date> beginTime = new ThreadLocal<Date>();
    //记录阶段开始时间
    static ThreadLocal<Date> beginTimeForPart = new ThreadLocal<Date>();

    public static Date getBeginTime() {
        return beginTime.get();
    }

    public static void setBeginTime(Date beginTime2) {
        beginTime.set(beginTime2);
    }

    public static Date getBeginTimeForPart() {
        return beginTimeForPart.get();
    }

    public static void setBeginTimeForPart(Date beginTime2) {
        beginTimeForPart.set(beginTime2);
    }

    public static void removeBeginTime() {
        beginTime.remove();
    }

    public static void removeBeginTimeForPart() {
        beginTimeForPart.remove();
    }

}
