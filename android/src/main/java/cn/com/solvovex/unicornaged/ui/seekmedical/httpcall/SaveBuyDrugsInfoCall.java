/*
 * Request sent to business/saveBuyDrugsInfo with a SaveBuyDrugsInfoIn, with the reply read as
 * RequestOutBase. DrugsDetailPresenter uses it to add a drug to the cart.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveBuyDrugsInfoCall extends BaseSecureRequest<SaveBuyDrugsInfoIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/saveBuyDrugsInfo";
    }
}
