/*
 * Runs the unit-worker network requests and hands each result back to an IUnitWorkerView. Each
 * public method builds a call object and an input and passes them to the inherited newCall
 * together with a RequestCallBack. That callback forwards the success data or the error message to
 * the matching view method. Every forwarding callback first checks isViewAttached(), so a response
 * that arrives after the view is gone is dropped rather than touching a released view.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UnitWorkerPresenter extends BasePresenter<IUnitWorkerView> implements IUnitWorkerPresenter {
    public UnitWorkerPresenter(IUnitWorkerView view) {
        super(view);
    }


    @Override
    public void getTgxtOrgnInfo(GetTgxtOrgnInfoIn in) {
        // The caller fills in the organisation request; the result or the error text goes to
        // onGetTgzxOrgnInfoSuccess or onGetTgzxOrgnInfoFail.
        newCall(new GetTgxtOrgnInfoCall(), in, new RequestCallBack<GetTgxtOrgnInfoOut>() {
            @Override
            public void onSuccess(GetTgxtOrgnInfoOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgzxOrgnInfoSuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgzxOrgnInfoFail(s);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {

                }
            }
        });
    }

    @Override
    public void getTgxtEmpInfo(GetTgxtEmpInfoIn in) {
        // The list screens use this request. The caller sets unit ids, paging and filters on the
        // input, and the view receives either the parsed employee data or the error text.
        newCall(new GetTgxtEmpInfoCall(), in, new RequestCallBack<GetTgxtEmpInfoOut>() {
            @Override
            public void onSuccess(GetTgxtEmpInfoOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgzxEmpInfoSuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgzxEmpInfoFail(s);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {

                }
            }
        });
    }

    @Override
    public void queryContent() {
        // The content query takes no parameters of its own, so a bare RequestInBase is sent.
        newCall(new QueryContentCall(), new RequestInBase(), new RequestCallBack<QueryContentOut>() {
            @Override
            public void onSuccess(QueryContentOut queryContentOut, String requestName, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryContentSuccess(queryContentOut);

            }

            @Override
            public void onError(String errorMsg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryContentFail(errorMsg);
            }

            // Only this request reacts to cancellation: it hides the loading indicator if the view
            // is still attached.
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
