/*
 * Secure call that changes the password: it sends ModifyPwdIn, whose fields are already hashed, to
 * business/modifyPassword and maps the reply to ModifyPwdOut, which adds no fields.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifypwd;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdIn;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdOut;

/**
 * 修改密码接口
 */
public class ModifyPwdCall extends BaseSecureRequest<ModifyPwdIn, ModifyPwdOut> {
    @Override
    protected Class<ModifyPwdOut> outClass() {
        return ModifyPwdOut.class;
    }

    @Override
    protected String api() {
        return "business/modifyPassword";
    }
}
