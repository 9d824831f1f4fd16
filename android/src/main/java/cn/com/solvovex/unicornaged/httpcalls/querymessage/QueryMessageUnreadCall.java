/*
 * Describes a secure request, typed on the bare RequestInBase, that calls
 * business/queryMessageUnread and parses the reply into QueryMessageUnreadOut from the same
 * package.
 */
package cn.com.solvovex.unicornaged.httpcalls.querymessage;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryMessageUnreadCall extends BaseSecureRequest<RequestInBase, QueryMessageUnreadOut> {
    @Override
    protected Class<QueryMessageUnreadOut> outClass() {
        return QueryMessageUnreadOut.class;
    }

    @Override
    protected String api() {
        return "business/queryMessageUnread";
    }
}
