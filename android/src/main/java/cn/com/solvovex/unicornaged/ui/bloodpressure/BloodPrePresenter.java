/*
 * Runs the blood pressure query for its view, showing a loading state while the request is in
 * flight and returning the result or error message through the view's callbacks. The success and
 * error callbacks check that the view is still attached first, so a detached view receives
 * neither.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.QueryBloodPreInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.QueryBloodInfoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BloodPrePresenter extends BasePresenter<IBloodPreView> implements IBloodPrePresenter {

    public BloodPrePresenter(IBloodPreView view) {
        super(view);
    }


    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void queryBloodInfo() {

        // Loading starts before the request is issued, and each of the three callbacks hides it.
        view.showLoading();

        newCall(new QueryBloodPreInfoCall(), new RequestInBase(), new RequestCallBack<QueryBloodInfoOut>() {
            @Override
            public void onSuccess(QueryBloodInfoOut data, String msg, Response<ResponseBody> response) {
                // A result arriving after detach is dropped without hiding the loading state.
                if (!isViewAttached())
                    return;
                view.hideLoading();
                view.onQueryBloodInfoSuccess(data);
            }

            @Override
            public void onError(String errorMsg, Throwable e) {
                if (!isViewAttached())
                    return;
                view.hideLoading();
                view.onQueryBloodInfoFail(errorMsg);

            }

            @Override
            public void onCancel() {
                // Unlike the other two callbacks, cancel hides loading without checking
                // attachment.
                view.hideLoading();
            }
        });

    }
}
