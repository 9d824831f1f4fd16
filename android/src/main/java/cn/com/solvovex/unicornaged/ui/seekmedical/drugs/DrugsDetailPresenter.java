/*
 * Sends the add-to-cart request for the drug detail screen and reports its outcome back to the
 * view. saveBuyDrugsInfo passes a SaveBuyDrugsInfoCall and the caller's input to newCall. Success
 * delivers the response data and failure delivers the error message, in both cases only while a
 * view is attached.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DrugsDetailPresenter extends BasePresenter<IDrugsDetailView> implements IDrugsDetailPresenter {
    public DrugsDetailPresenter(IDrugsDetailView view) {
        super(view);
    }

    /**
     * 添加药品到购物车
     */
    @Override
    public void saveBuyDrugsInfo(SaveBuyDrugsInfoIn input) {

        // Each callback checks isViewAttached before it touches view, so no result goes to a view
        // that is no longer attached.
        newCall(new SaveBuyDrugsInfoCall(), input, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase data, String message, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoSuccess(data);
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoFail(message);
            }

            @Override
            public void onCancel() {
                // A cancelled request reports nothing to the view, so this check has no effect on
                // the outcome.
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }
}
