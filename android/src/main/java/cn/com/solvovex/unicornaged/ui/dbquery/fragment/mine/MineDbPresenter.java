/*
 * Runs the record query and the person audit for the view, both the same way: show loading, start
 * the call through newCall with a callback, then on success or error hide loading and pass the
 * result or message to the view. Results arriving after the view is detached are dropped, while a
 * cancel hides loading without that check.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine;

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

public class MineDbPresenter extends BasePresenter<IMineDbView> implements IMineDbPresenter {
    public MineDbPresenter(IMineDbView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void queryDbInfo(DbQueryInfoIn dbQueryInfoIn) {
        // Loading is shown before the call starts; each callback path below is responsible for
        // hiding it.
        view.showLoading();
        newCall(new DbQueryInfoCall(), dbQueryInfoIn, new RequestCallBack<DbQueryInfoOut>() {
            @Override
            public void onSuccess(DbQueryInfoOut dbQueryInfoOut, String uuid, Response<ResponseBody> dataOrigin) {
                // The view may be gone when the response returns; in that case nothing, not even
                // hideLoading, is called.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoSuccess(dbQueryInfoOut);
            }

            @Override
            public void onError(String errorMsg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryDbInfoFail(errorMsg);
            }

            @Override
            public void onCancel() {
                // Cancel hides loading with no attachment check, unlike success and error.
                view.hideLoading();
            }
        });
    }

    @Override
    public void personAudit(final RequestInBase requestInBase) {
        // Same flow as queryDbInfo, using the audit call and the audit callbacks.
        view.showLoading();
        newCall(new DbPersonAuditCall(), requestInBase, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase requestOutBase, String uuid, Response<ResponseBody> dataOrigin) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditSuccess(requestOutBase);
            }

            @Override
            public void onError(String errorMsg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPersonAuditFail(errorMsg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

}
