/*
 * Sends FindPasswordIn to the findPassword path and reads FindPassWordOut. It extends
 * BaseCommonRequest instead of the BaseSecureRequest used by the other calls, and its path has no
 * business/ or alipay/ prefix.
 */
package cn.com.solvovex.unicornaged.httpcalls.findpassword;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPassWordOut;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPasswordIn;

/**
 * 找回/重置密码接口
 */
public class FindPassWordCall extends BaseCommonRequest<FindPasswordIn,FindPassWordOut> {
    @Override
    protected Class<FindPassWordOut> outClass() {
        return FindPassWordOut.class;
    }

    @Override
    protected String api() {
        return "findPassword";
    }
}
