/*
 * Result callbacks the presenter calls: a success and failure pair for each request. Success
 * passes the parsed response object and failure passes only an error message.
 */
package cn.com.solvovex.unicornaged.ui.forgetpwd;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;

public interface IForgetPwdView extends IBaseView<IForgetPwdPresenter> {
	void onAuthCodeCheckSuccess(AuthCodeCheckOut out);
	void onAuthCodeCheckFail(String message);

	void onGetAuthCodeSuccess(GetAuthCodeOut out);
	void onGetAuthCodeFail(String message);
}
