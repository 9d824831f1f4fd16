/*
 * Callbacks through which the password-change presenter reports the outcome of the request back to
 * its screen.
 */
package cn.com.solvovex.unicornaged.ui.modifypwd;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

public interface IModifyPwdView extends IBaseView<IModifyPwdPresenter> {

    void onModifyPwdSuccess();

    void onModifyPwdFail(String msg);
}
