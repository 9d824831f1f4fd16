/*
 * Runs two network calls on behalf of an IDbQueryView: an info query and a person audit. Each one
 * shows loading, starts the call through BasePresenter's newCall, and then hides loading and
 * forwards the result to the matching success or failure callback. Success and error results that
 * arrive after the view has detached are dropped.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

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

public class DbQueryPresenter extends BasePresenter<IDbQueryView> implements IDbQueryPresenter {

    public DbQueryPresenter(IDbQueryView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void queryDbInfo(DbQueryInfoIn in) {
        // Loading is shown before the call starts, so each of the three callback paths hides it.
        view.showLoading();
        newCall(new DbQueryInfoCall(), in, new RequestCallBack<DbQueryInfoOut>() {
            @Override
            public void onSuccess(DbQueryInfoOut result, String errText, Response<ResponseBody> response) {
                // Skips the view entirely once it is detached, so no UI method runs on a closed
                // screen.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoSuccess(result);
            }

            @Override
            public void onError(String errText, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoFail(errText);
            }

            // A cancelled call only hides loading; the view gets neither a success nor a failure
            // callback.
            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void personAudit(RequestInBase in) {
        view.showLoading();
        newCall(new DbPersonAuditCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase result, String errText, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditSuccess(result);
            }

            @Override
            public void onError(String errText, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditFail(errText);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
