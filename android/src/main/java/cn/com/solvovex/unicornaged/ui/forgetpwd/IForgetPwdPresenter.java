/*
 * The requests a view may ask of its presenter: one to get a code, one to check a typed code.
 * Their outcomes return through IForgetPwdView.
 */
package cn.com.solvovex.unicornaged.ui.forgetpwd;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;

public interface IForgetPwdPresenter extends IBasePresenter{
	void checkAuthCode(AuthCodeCheckIn authCodeCheckIn);
	void getAuthCode(GetAuthCodeIn getAuthCodeIn);
}
