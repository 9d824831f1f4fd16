/*
 * Drives the pharmacy detail screen's network work. Each of the three public methods builds a call
 * object, sends it with its input through newCall, and hands the outcome to the attached
 * IPharmacyDetailView. The drugstore query and the drug order both show a loading indicator before
 * sending and hide it in every callback. The buy-drugs save runs without one. Each callback first
 * checks isViewAttached and returns early when the view is gone, so a late response never reaches
 * a detached view.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.detail;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.QueryDrugstoreInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoCall;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveDrugOrderCall;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PharmacyDetailPresenter extends BasePresenter<IPharmacyDetailView> implements IPharmacyDetailPresenter {

    public PharmacyDetailPresenter(IPharmacyDetailView view) {
        super(view);
    }

    @Override
    public void QueryDrugstoreInfo(QueryDrugstoreInfoIn in) {
        // Loading is shown before the request, and success, error and cancel each hide it again;
        // dropping any of those hideLoading calls would leave the indicator on screen.
        view.showLoading();
        newCall(new QueryDrugstoreInfoCall(), in, new RequestCallBack<QueryDrugstoreInfoOut>() {
            @Override
            public void onSuccess(QueryDrugstoreInfoOut out, String retCode, Response<ResponseBody> response) {
                // A response can arrive after the view has detached, and then nothing is touched,
                // hideLoading included.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDrugsSuccess(out);
            }

            @Override
            public void onError(String errorCode, Throwable exception) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDrugsFail(errorCode);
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
    public void saveBuyDrugsInfo(SaveBuyDrugsInfoIn in) {
        // No loading indicator is shown for this save, so its callbacks only report success or the
        // error code.
        newCall(new SaveBuyDrugsInfoCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String retCode, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoSuccess(out);
            }

            @Override
            public void onError(String errorCode, Throwable exception) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveDrugInfoFail(errorCode);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                }
            }
        });
    }

    @Override
    public void saveDrugOrder(SaveDrugOrderIn in) {
        // Same shape as the drugstore query: loading is shown here and hidden in whichever
        // callback fires.
        view.showLoading();
        newCall(new SaveDrugOrderCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String retCode, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveDrugOrderSuccess(out);
            }

            @Override
            public void onError(String errorCode, Throwable exception) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                // Only the error code reaches the view; the throwable is dropped.
                view.onSaveDrugOrderFail(errorCode);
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
}
