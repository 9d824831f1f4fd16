/*
 * Declares the single action the cancellation screen asks of its presenter: sending the logout
 * request for a given input.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

public interface ICancellationPresenter extends IBasePresenter {
	void logoutUserInforBySfzhm(QueryZhimaCertIn input);
}
