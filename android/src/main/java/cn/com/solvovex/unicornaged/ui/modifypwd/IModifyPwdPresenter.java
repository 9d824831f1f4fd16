/*
 * Declares the one operation the password-change screen asks of its presenter, taking the old, new
 * and confirmation passwords.
 */
package cn.com.solvovex.unicornaged.ui.modifypwd;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdIn;

public interface IModifyPwdPresenter extends IBasePresenter {

    void modifyPwd(ModifyPwdIn modifyPwdIn);
}
