/*
 * Binds the business/getTgxtEmpInfo endpoint to GetTgxtEmpInfoIn requests and declares
 * GetTgxtEmpInfoOut as the reply type through outClass.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class GetTgxtEmpInfoCall extends BaseSecureRequest<GetTgxtEmpInfoIn, GetTgxtEmpInfoOut> {

    @Override
    protected Class<GetTgxtEmpInfoOut> outClass() {
        return GetTgxtEmpInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/getTgxtEmpInfo";
    }
}
