/*
 * Binds the business/queryContent endpoint to a bare RequestInBase input, so no request fields are
 * added, and declares QueryContentOut as the reply type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryContentCall extends BaseSecureRequest<RequestInBase, QueryContentOut> {

    @Override
    protected Class<QueryContentOut> outClass() {
        return QueryContentOut.class;
    }

    @Override
    protected String api() {
        return "business/queryContent";
    }
}
