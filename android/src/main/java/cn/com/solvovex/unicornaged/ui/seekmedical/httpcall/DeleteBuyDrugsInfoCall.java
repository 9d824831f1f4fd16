/*
 * Request sent to business/deleteBuyDrugsInfo, with the reply read as RequestOutBase. It takes
 * SaveBuyDrugsInfoIn as input, so a delete takes the same fields as a save.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class DeleteBuyDrugsInfoCall extends BaseSecureRequest<SaveBuyDrugsInfoIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/deleteBuyDrugsInfo";
    }
}
