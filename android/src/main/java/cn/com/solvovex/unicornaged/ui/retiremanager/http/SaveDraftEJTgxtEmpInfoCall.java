/*
 * Sends a SaveEJTgxtEmpInfoIn, the same file-carrying input as SaveEJTgxtEmpInfoCall, to the
 * SaveTemporaryData endpoint, declaring plain RequestOutBase as the reply type so no fields beyond
 * the base are read.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveDraftEJTgxtEmpInfoCall extends BaseSecureRequest<SaveEJTgxtEmpInfoIn, RequestOutBase> {

    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "SaveTemporaryData";
    }
}
