/*
 * Sends a new password through FindPassWordCall and passes the outcome to the attached view.
 * setPassword shows loading before starting the call. On success the response object is handed on,
 * on error its message is, and both paths hide loading first.
 */
package cn.com.solvovex.unicornaged.ui.findpwd;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.FindPassWordCall;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPassWordOut;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPasswordIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FindPwdPresenter extends BasePresenter<IFindPwdView> implements IFindPwdPresenter {

    public FindPwdPresenter(IFindPwdView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void setPassword(FindPasswordIn findPasswordIn) {
        view.showLoading();
        newCall(new FindPassWordCall(), findPasswordIn, new RequestCallBack<FindPassWordOut>() {
            @Override
            public void onSuccess(FindPassWordOut out, String msg, Response<ResponseBody> response) {
                // Drops a late reply if the screen detached while the call was running, so no view
                // method runs on it.
                if (!isViewAttached()) {
                    return;
                }

                view.hideLoading();
                view.onSetPasswordSuccess(out);
            }

            @Override
            public void onError(String errorMessage, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }

                view.hideLoading();
                view.onSetPasswordFail(errorMessage);
            }

            // A cancel only clears loading and reports neither outcome.
            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
