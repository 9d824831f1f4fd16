/*
 * Describes a secure request, typed on the bare RequestInBase, that calls heart/queryHeartRate and
 * parses the reply into QueryHeartRateOut, whose vds list holds DayHeartRateBean entries.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryheartrate;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.QueryHeartRateOut;

public class QueryHeartRateCall extends BaseSecureRequest<RequestInBase, QueryHeartRateOut> {
    @Override
    protected Class<QueryHeartRateOut> outClass() {
        return QueryHeartRateOut.class;
    }

    @Override
    protected String api() {
        return "heart/queryHeartRate";
    }
}
