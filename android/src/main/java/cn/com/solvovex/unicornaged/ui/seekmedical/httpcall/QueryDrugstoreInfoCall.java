/*
 * Request that sends a QueryDrugstoreInfoIn to business/queryDrugstoreInfo. outClass tells the
 * base request to read the reply as QueryDrugstoreInfoOut, and api supplies that endpoint path.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoOut;

public class QueryDrugstoreInfoCall extends BaseSecureRequest<QueryDrugstoreInfoIn, QueryDrugstoreInfoOut> {
    @Override
    protected Class<QueryDrugstoreInfoOut> outClass() {
        return QueryDrugstoreInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/queryDrugstoreInfo";
    }
}
