/*
 * Turns requests from the VIP detail screen into network calls for addresses, order creation and
 * order status, and sends each result back to the view. Each public method builds a call object
 * and hands it, with the caller's input, to the inherited newCall. It also supplies a callback
 * whose success and error handlers check isViewAttached first, so a result that arrives after
 * detach is dropped. The methods differ in how they handle loading: addShopAddressInfo both shows
 * and hides the loading indicator, the two order-creation methods only hide it, and the
 * address-list and order-query methods leave it alone.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.AddShopAddressRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.GetAddressRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.CreateOrderForOpenVIPCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.CreateOrderForShoppingCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.QueryOrderForShoppingCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VipDetailPresenter extends BasePresenter<IVipDetailView> implements IVipDetailPresenter {
    public VipDetailPresenter(IVipDetailView view) {
        super(view);
    }

    /**
     * Only delegates; isViewAttached, which the callbacks below test, is inherited from
     * BasePresenter.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void getAddressList(GetAddressRequestIn in) {
        // Loads the saved address list without showing or hiding the loading indicator in any
        // handler.
        newCall(new GetAddressRequest(), in, new RequestCallBack<GetAddressRequestOut>() {
            @Override
            public void onSuccess(GetAddressRequestOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetAddressListFail(errMsg);
            }

            // Cancellation has no effect on the view here; the check returns early and nothing
            // follows it.
            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public void addShopAddressInfo(AddShopAddressRequestIn in) {
        // Shown before the request starts; success, error and cancel each hide it again, but only
        // while the view is still attached.
        view.showLoading();
        newCall(new AddShopAddressRequest(), in, new RequestCallBack<AddShopAddressRequestOut>() {
            @Override
            public void onSuccess(AddShopAddressRequestOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onAddShopAddressInfoSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onAddShopAddressInfoFail(errMsg);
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
    public void createOrderForOpenVIP(CreateOrderForOpenVIPIn in) {
        // Unlike addShopAddressInfo, this method does not show the loading indicator; its handlers
        // only hide one, so a caller that wants it visible must show it before calling.
        newCall(new CreateOrderForOpenVIPCall(), in, new RequestCallBack<CreateOrderForOpenVIPOut>() {
            @Override
            public void onSuccess(CreateOrderForOpenVIPOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onCreateOrderForOpenVIPSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onCreateOrderForOpenVIPFail(errMsg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();

            }
        });
    }

    @Override
    public void createOrderForShopping(CreateOrderForShoppingIn in) {
        // Same loading contract as createOrderForOpenVIP: nothing is shown here, and success or
        // error hide the indicator if the view is still attached.
        newCall(new CreateOrderForShoppingCall(), in, new RequestCallBack<CreateOrderForShoppingOut>() {
            @Override
            public void onSuccess(CreateOrderForShoppingOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onCreateOrderForShoppingSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onCreateOrderForShoppingFail(errMsg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();

            }
        });
    }

    @Override
    public void queryOrderForShopping(QueryOrderForShoppingIn in) {
        // Status query with no loading changes in any handler; success and failure go straight to
        // the view, and cancellation is ignored.
        newCall(new QueryOrderForShoppingCall(), in, new RequestCallBack<QueryOrderForShoppingOut>() {
            @Override
            public void onSuccess(QueryOrderForShoppingOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryOrderForShoppingSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryOrderForShoppingFail(errMsg);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
