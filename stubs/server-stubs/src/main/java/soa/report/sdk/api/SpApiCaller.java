/*
 * STAND-IN for SpApiCaller of the government approval reporting SDK (soa.report), which no registry
 * serves: it reports the steps of 审批(approval) matters to the government reporting platform, a host service
 * that cannot be had here. Each call accepts its records and sends nothing.
 */
package soa.report.sdk.api;

import soa.report.domain.biz.pre.PreAcceptData;
import soa.report.domain.biz.pre.PreApasinfoData;
import soa.report.domain.biz.pre.PreNodeData;
import soa.report.domain.biz.pre.PrePhaseData;
import soa.report.domain.biz.pre.PreTakeData;
import soa.report.domain.biz.pre.PreTransactData;

public class SpApiCaller {

    public static void shenbao(PrePhaseData arg0, PreApasinfoData arg1, Object arg2, Object arg3) {
    }

    public static void shouli(PrePhaseData arg0, PreAcceptData arg1, Object arg2) {
    }

    public static void banli(PrePhaseData arg0, PreNodeData arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void banjie(PrePhaseData arg0, PreTransactData arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void songda(PrePhaseData arg0, PreTakeData arg1) {
    }
}
