/*
 * Issues the two requests behind the retire-manager detail view and relays each outcome to the
 * attached view. Each callback first checks isViewAttached and returns if the view is gone, so a
 * reply arriving after the screen is torn down touches nothing. queryContent brackets its call
 * with showLoading and hideLoading, hiding on success, error and cancel alike, while
 * getAddressList shows no loading state and only forwards success or failure.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.GetAddressRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetireManagerDetailPresenter extends BasePresenter<IRetireManagerDetailView> implements IRetireManagerDetailPresenter {
    public RetireManagerDetailPresenter(IRetireManagerDetailView view) {
        super(view);
    }


    @Override
    public void queryContent() {
        // Loading is shown before the call starts; every branch below hides it, but only while the
        // view is still attached.
        view.showLoading();
        // QueryContentCall takes a bare RequestInBase, so the request object carries no fields
        // beyond the base type.
        newCall(new QueryContentCall(), new RequestInBase(), new RequestCallBack<QueryContentOut>() {
            @Override
            public void onSuccess(QueryContentOut response, String msg, Response<ResponseBody> rawResp) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryContentSuccess(response);
            }

            @Override
            public void onError(String errMsg, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryContentFail(errMsg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
                // Cancel only hides the loading state; the view gets neither a success nor a
                // failure callback.
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAddressList(GetAddressRequestIn in) {
        newCall(new GetAddressRequest(), in, new RequestCallBack<GetAddressRequestOut>() {
            @Override
            public void onSuccess(GetAddressRequestOut response, String msg, Response<ResponseBody> rawResp) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListSuccess(response);
            }

            @Override
            public void onError(String errMsg, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListFail(errMsg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                }
            }
        });
    }

}
