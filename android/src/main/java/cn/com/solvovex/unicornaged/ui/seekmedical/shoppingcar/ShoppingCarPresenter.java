/*
 * Sends the shopping cart's network requests and passes each outcome to the attached view. Every
 * public method gives newCall a request object, the caller's input and an anonymous callback. Each
 * callback method first checks isViewAttached() and returns without touching the view if it is
 * detached. Only the cart query and order submission show a loading indicator, and every callback
 * path for them hides it again. The save, delete and address calls report success or failure
 * without one.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar;

import androidx.annotation.NonNull;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.GetAddressRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.ShopPingCartOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.DeleteBuyDrugsInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.QueryBuyDrugsInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveDrugOrderCall;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShoppingCarPresenter extends BasePresenter<IShoppingCarView> implements IShoppingCarPresenter {
    public ShoppingCarPresenter(IShoppingCarView view) {
        super(view);
    }

    @Override
    public void queryBuyDrugsInfo(QueryBuyDrugsInfoIn unicornHttpCallsIn) {
        // Loading is shown before the request starts. Success, error and cancel each hide it, but
        // only while the view is still attached.
        view.showLoading();
        newCall(new QueryBuyDrugsInfoCall(), unicornHttpCallsIn, new RequestCallBack<ShopPingCartOut>() {
            @Override
            public void onSuccess(@NonNull ShopPingCartOut shopPingCartOut, @NonNull String response, Response<ResponseBody> response1) {
                if (!isViewAttached()) {
                    return;
                }
                // The view receives the cart data before the indicator is hidden, the reverse of
                // the order used in saveDrugOrder.
                view.onQueryBuyInfoSuccess(shopPingCartOut);
                view.hideLoading();
            }

            @Override
            public void onError(@NonNull String reason, @NonNull Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                // The reason string is passed on unchanged and the Throwable is not used.
                view.onQueryBuyInfoFail(reason);
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                // A cancelled query sends no data or failure to the view. It only hides the
                // indicator.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
            }
        });
    }

    @Override
    public void saveBuyDrugsInfo(SaveBuyDrugsInfoIn unicornHttpCallsIn) {
        // Shows no loading indicator. The view learns the outcome only through
        // onSaveDrugInfoSuccess or onSaveDrugInfoFail.
        newCall(new SaveBuyDrugsInfoCall(), unicornHttpCallsIn, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(@NonNull RequestOutBase setStateOut, @NonNull String response, Response<ResponseBody> response1) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoSuccess(setStateOut);
            }

            @Override
            public void onError(@NonNull String reason, @NonNull Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoFail(reason);
            }

            // Cancellation makes no view call. After the attach check the method returns with
            // nothing done.
            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }


    @Override
    public void deleteBuyDrugsInfo(SaveBuyDrugsInfoIn unicornHttpCallsIn) {
        // Takes the same input type as saveBuyDrugsInfo but sends a DeleteBuyDrugsInfoCall, and
        // reports through the delete callbacks on the view.
        newCall(new DeleteBuyDrugsInfoCall(), unicornHttpCallsIn, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(@NonNull RequestOutBase setStateOut, @NonNull String response, Response<ResponseBody> response1) {
                if (!isViewAttached()) {
                    return;
                }
                view.onDeleteDrugInfoSuccess(setStateOut);
            }

            @Override
            public void onError(@NonNull String reason, @NonNull Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onDeleteDrugInfoFail(reason);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public void saveDrugOrder(SaveDrugOrderIn unicornHttpCallsIn) {
        // Shown before the call so that each of the three callback paths below has an indicator to
        // hide.
        view.showLoading();
        newCall(new SaveDrugOrderCall(), unicornHttpCallsIn, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(@NonNull RequestOutBase setStateOut, @NonNull String response, Response<ResponseBody> response1) {
                if (!isViewAttached()) {
                    return;
                }
                // Hides the indicator before reporting, so the view's success handler runs with
                // loading already dismissed.
                view.hideLoading();
                view.onSaveDrugOrderSuccess(setStateOut);
            }

            @Override
            public void onError(@NonNull String reason, @NonNull Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                // The error path also hides the indicator before passing on the reason.
                view.hideLoading();
                view.onSaveDrugOrderFail(reason);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAddressList(GetAddressRequestIn getAddressRequestIn) {
        // Fetches the address list without a loading indicator and passes the result object to the
        // view as received.
        newCall(new GetAddressRequest(), getAddressRequestIn, new RequestCallBack<GetAddressRequestOut>() {
            @Override
            public void onSuccess(@NonNull GetAddressRequestOut getAddressRequestOut, @NonNull String response, Response<ResponseBody> response1) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListSuccess(getAddressRequestOut);
            }

            @Override
            public void onError(@NonNull String reason, @NonNull Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListFail(reason);
            }

            // As in the other calls without an indicator, cancellation leaves the view untouched.
            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }


}
