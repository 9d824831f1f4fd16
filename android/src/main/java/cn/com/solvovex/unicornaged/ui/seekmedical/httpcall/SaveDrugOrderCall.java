/*
 * Request that sends a SaveDrugOrderIn to business/saveDrugOrder. The reply is read only as the
 * plain RequestOutBase type, with no order-specific result class.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;

public class SaveDrugOrderCall extends BaseSecureRequest<SaveDrugOrderIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/saveDrugOrder";
    }
}
