/*
 * Request definition for the relationship query: it targets business/queryDbryInfo and parses the
 * reply as JbQueryOut.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class JbQueryCall extends BaseSecureRequest<JbQueryIn, JbQueryOut> {

    @Override
    protected Class<JbQueryOut> outClass() {
        return JbQueryOut.class;
    }

    @Override
    protected String api() {
        return "business/queryDbryInfo";
    }


}
