/*
 * Loads the city picker's data. getAddress shows loading, sends a GetSSCitysCall through newCall
 * from BasePresenter, and routes the outcome to the view. The success and error callbacks first
 * check isViewAttached, so a view that has detached is not touched. They then hide loading before
 * passing on the data or the message.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.GetSSCitysCall;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityIn;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GetAddressPresenter extends BasePresenter<IGetAddressView> implements IGetAddressPresenter {
    public GetAddressPresenter(IGetAddressView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void getAddress(GetSSCityIn getSSCityIn) {
        // Loading is shown before the request; the success, error and cancel callbacks each hide
        // it.
        view.showLoading();
        GetSSCitysCall userLoginCall = new GetSSCitysCall();
        newCall(userLoginCall, getSSCityIn, new RequestCallBack<GetSSCityOut>() {
            @Override
            public void onSuccess(GetSSCityOut getSSCityOut, String realMsg, Response<ResponseBody> response) {
                // The response can arrive after the activity has detached. Returning early then
                // skips every view call.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();

                view.onGetAddressSuccess(getSSCityOut);
            }

            @Override
            public void onError(String errorMsg, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetAddressFail(errorMsg);
            }

            @Override
            public void onCancel() {
                // Cancelling only hides the loading indicator; nothing is passed to the view.
                view.hideLoading();
            }
        });
    }
}
