/*
 * Secure call that changes the user's nickname: it sends ModifyNickNameIn to
 * business/modifyNickName and reads the reply as a plain RequestOutBase, with no response type of
 * its own.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifynickname;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean.ModifyNickNameIn;

public class ModifyNickNameRequest extends BaseSecureRequest<ModifyNickNameIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/modifyNickName";
    }

}
