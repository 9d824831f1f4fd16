/*
 * Describes a secure request, typed on the bare RequestInBase, that calls blood/queryBloodPressure
 * and parses the reply as QueryBloodInfoOut; the base URL comes from BaseSecureRequest because
 * this class does not override it.
 */
package cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.QueryBloodInfoOut;

public class QueryBloodPreInfoCall extends BaseSecureRequest<RequestInBase,QueryBloodInfoOut> {
    @Override
    protected Class<QueryBloodInfoOut> outClass() {
        return QueryBloodInfoOut.class;
    }

    @Override
    protected String api() {
        return "blood/queryBloodPressure";
    }
}
