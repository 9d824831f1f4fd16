/*
 * Callbacks the presenter uses to report the logout request: the response on success, or an error
 * message on failure.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public interface ICancellationView extends IBaseView<ICancellationPresenter> {

	void onLogoutUserInforBySfzhmSuccess(RequestOutBase data);

	void onLogoutUserInforBySfzhmFailed(String errMsg);
}
