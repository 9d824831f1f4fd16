/*
 * Describes the logout request to the secure request base class: the server API name
 * logoutUserInforBySfzhm and RequestOutBase as the class expected for its reply.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

public class logoutUserInforBySfzhmCall extends BaseSecureRequest<QueryZhimaCertIn,RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
      return RequestOutBase.class;
	}
	@Override
    protected String api() {
        return "logoutUserInforBySfzhm";
     }
 }
