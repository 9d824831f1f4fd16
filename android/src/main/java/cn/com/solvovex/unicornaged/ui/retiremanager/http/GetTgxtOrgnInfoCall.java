/*
 * Binds the business/getTgxtOrgnInfo endpoint to GetTgxtOrgnInfoIn requests and declares
 * GetTgxtOrgnInfoOut, with its orgninfo and suborgn lists, as the reply type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class GetTgxtOrgnInfoCall extends BaseSecureRequest<GetTgxtOrgnInfoIn, GetTgxtOrgnInfoOut> {

    @Override
    protected Class<GetTgxtOrgnInfoOut> outClass() {
        return GetTgxtOrgnInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/getTgxtOrgnInfo";
    }
}
