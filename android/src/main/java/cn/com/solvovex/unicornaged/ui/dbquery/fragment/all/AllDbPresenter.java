/*
 * Runs the query and person-audit requests for an IAllDbView and passes the results back. Each
 * method shows the loading state, starts the call through newCall, and in the callback hides the
 * loading state and forwards either the response or the error message. The success and error
 * callbacks return early when the view is no longer attached, so nothing is pushed to a screen
 * that has gone. onCancel hides the loading state without that check.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.all;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbPersonAuditCall;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AllDbPresenter extends BasePresenter<IAllDbView> implements IAllDbPresenter {

    public AllDbPresenter(IAllDbView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void queryDbInfo(DbQueryInfoIn in) {
        view.showLoading();
        // The response is handed to the callback already typed as DbQueryInfoOut, which the view
        // then unpacks.
        newCall(new DbQueryInfoCall(), in, new RequestCallBack<DbQueryInfoOut>() {
            @Override
            public void onSuccess(DbQueryInfoOut out, String msg, Response<ResponseBody> response) {
                // A response that arrives after the view detaches is dropped without touching the
                // view.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoSuccess(out);
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void personAudit(RequestInBase in) {
        view.showLoading();
        // The audit response has no specific type, so the view receives a plain RequestOutBase.
        newCall(new DbPersonAuditCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditSuccess(out);
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
