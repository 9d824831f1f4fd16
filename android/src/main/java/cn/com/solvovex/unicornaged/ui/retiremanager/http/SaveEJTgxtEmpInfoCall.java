/*
 * Sends a SaveEJTgxtEmpInfoIn to the uploadInfoForStaff endpoint; the draft call shares this input
 * type, and both take only RequestOutBase as the reply type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveEJTgxtEmpInfoCall extends BaseSecureRequest<SaveEJTgxtEmpInfoIn, RequestOutBase> {

    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "uploadInfoForStaff";
    }
}
