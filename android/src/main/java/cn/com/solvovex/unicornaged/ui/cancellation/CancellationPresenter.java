/*
 * Sends the logoutUserInforBySfzhm request and passes its outcome to the view. A loading state is
 * shown until the request succeeds, fails or is cancelled.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CancellationPresenter extends BasePresenter<ICancellationView> implements ICancellationPresenter {
	public CancellationPresenter(ICancellationView view) {
		super(view);
	}

	@Override
	public void logoutUserInforBySfzhm(QueryZhimaCertIn input) {
		view.showLoading();
		newCall(new logoutUserInforBySfzhmCall(),input, new RequestCallBack<RequestOutBase>() {
			@Override
			public void onSuccess(RequestOutBase data, String rawData, Response<ResponseBody> rawResponse) {
				// Each callback first checks that the view is still attached, because the reply
				// can arrive after the screen is gone; in that case nothing is done, not even
				// hideLoading.
				if (!isViewAttached()) return;
				view.hideLoading();
				view.onLogoutUserInforBySfzhmSuccess(data);
			}

			@Override
			public void onError(String err, Throwable e) {
				if (!isViewAttached()) return;
				view.hideLoading();
				view.onLogoutUserInforBySfzhmFailed(err);
			}

			@Override
			public void onCancel() {
				if (!isViewAttached()) return;
				view.hideLoading();
			}
		} );
	}
}
