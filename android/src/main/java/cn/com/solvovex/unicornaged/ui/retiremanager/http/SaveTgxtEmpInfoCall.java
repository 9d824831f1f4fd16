/*
 * Sends a SaveTgxtEmpInfoIn, a single info string, to the business/saveTgxtEmpInfo endpoint,
 * declaring plain RequestOutBase as the reply type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveTgxtEmpInfoCall extends BaseSecureRequest<SaveTgxtEmpInfoIn, RequestOutBase> {

    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/saveTgxtEmpInfo";
    }
}
