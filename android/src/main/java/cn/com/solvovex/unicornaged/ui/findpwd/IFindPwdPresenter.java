/*
 * Presenter contract for the password screen: one call that sends the phone and new password as a
 * FindPasswordIn.
 */
package cn.com.solvovex.unicornaged.ui.findpwd;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPasswordIn;

public interface IFindPwdPresenter extends IBasePresenter {

    void setPassword(FindPasswordIn findPasswordIn);
}
