/*
 * STAND-IN for JfApiCaller of the government approval reporting SDK (soa.report), which no registry
 * serves: it reports the steps of 缴费(fee) matters to the government reporting platform, a host service
 * that cannot be had here. Each call accepts its records and sends nothing.
 */
package soa.report.sdk.api;

import soa.report.domain.biz.jfjl.JfjlAcceptData;
import soa.report.domain.biz.jfjl.JfjlJdxxData;
import soa.report.domain.biz.jfjl.JfjlNodeData;
import soa.report.domain.biz.jfjl.JfjlSqxxData;
import soa.report.domain.biz.jfjl.JfjlZxqkData;

public class JfApiCaller {

    public static void shenbao(JfjlSqxxData arg0, Object arg1, Object arg2) {
    }

    public static void shouli(JfjlAcceptData arg0, Object arg1) {
    }

    public static void banli(JfjlNodeData arg0, Object arg1, Object arg2) {
    }

    public static void banjie(JfjlJdxxData arg0, Object arg1, Object arg2) {
    }

    public static void zhixingqingkuang(JfjlZxqkData arg0, Object arg1, Object arg2) {
    }
}
