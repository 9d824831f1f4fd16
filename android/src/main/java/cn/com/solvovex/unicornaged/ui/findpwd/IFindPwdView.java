/*
 * Callbacks for the password screen: success delivers the response object, and failure delivers a
 * message to show.
 */
package cn.com.solvovex.unicornaged.ui.findpwd;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPassWordOut;

public interface IFindPwdView extends IBaseView<IFindPwdPresenter> {

    void onSetPasswordSuccess(FindPassWordOut findPassWordOut);
    void onSetPasswordFail(String msg);
}
