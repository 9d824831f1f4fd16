/*
 * Request that sends a QueryBuyDrugsInfoIn to business/queryBuyDrugsInfo and reads the reply as
 * ShopPingCartOut. outClass names the reply type, and api gives the endpoint path.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ShopPingCartOut;

public class QueryBuyDrugsInfoCall extends BaseSecureRequest<QueryBuyDrugsInfoIn, ShopPingCartOut> {
    @Override
    protected Class<ShopPingCartOut> outClass() {
        return ShopPingCartOut.class;
    }

    @Override
    protected String api() {
        return "business/queryBuyDrugsInfo";
    }
}
