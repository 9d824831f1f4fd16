/*
 * Drives the four network actions of the health-management screen: querying and saving the Hr
 * range and the Bp range. Each public method shows the view's loading indicator, builds the
 * matching call object and hands it with the request to the inherited newCall. The callback then
 * maps the outcome back onto the view. Success and error callbacks return early once
 * isViewAttached is false, so a late result never reaches a gone screen. In that case the loading
 * indicator is not hidden by this class either.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.healthmanagement.call.QueryBpCall;
import cn.com.solvovex.unicornaged.ui.healthmanagement.call.QueryHrCall;
import cn.com.solvovex.unicornaged.ui.healthmanagement.call.SaveBpCall;
import cn.com.solvovex.unicornaged.ui.healthmanagement.call.SaveHrCall;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestOut;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HealthmanagementPresenter extends BasePresenter<IHealthmanagementView> implements IHealthmanagementPresenter {


    /**
     * Passes the view to the base presenter; the view field and isViewAttached used in every
     * callback below are inherited, not declared here.
     */
    public HealthmanagementPresenter(IHealthmanagementView view) {
        super(view);
    }

    /**
     * Only delegates to the base presenter; this screen adds no teardown of its own.
     */
    @Override
    public void detach() {
        super.detach();

    }

    /**
     * Starts the Hr range query. Loading is shown before the call is issued so it covers the whole
     * request, and each callback path hides it again.
     */
    @Override
    public void queryHrRange(QueryHrRequestIn in) {
        view.showLoading();
        newCall(new QueryHrCall(), in, new RequestCallBack<QueryHrRequestOut>() {
            @Override
            public void onSuccess(QueryHrRequestOut response, String msg, Response<ResponseBody> fullResponse) {
                // A reply can arrive after the user has left the screen while the request was
                // still in flight; returning here keeps the callback from touching that view.
                if (!isViewAttached()) {
                    return;
                }
                // Hiding comes before delivery so the view's handler runs with the indicator
                // already cleared.
                view.hideLoading();
                view.onQueryHrSuccess(response);
            }

            @Override
            public void onError(String msg, Throwable propagate) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryHrFail(msg);
            }

            // Cancellation only hides the indicator; the view receives neither onQueryHrSuccess
            // nor onQueryHrFail.
            @Override
            public void onCancel() {
                view.hideLoading();
            }

        });

    }


    /**
     * Same show, call, hide flow as queryHrRange, using QueryBpCall; a success hands the view a
     * list of BpinfoBan items through getVds.
     */
    @Override
    public void queryBpRange(QueryBpRequestIn in) {
        view.showLoading();
        newCall(new QueryBpCall(), in, new RequestCallBack<QueryBpRequestOut>() {
            @Override
            public void onSuccess(QueryBpRequestOut response, String msg, Response<ResponseBody> fullResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryBpSuccess(response);
            }

            @Override
            public void onError(String msg, Throwable propagate) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryBpFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }

        });

    }


    /**
     * Same flow for saving an Hr range; SaveHrRequestOut declares no fields of its own, so success
     * mainly tells the view the save completed.
     */
    @Override
    public void saveHrRange(SaveHrRequestIn in) {
        view.showLoading();
        newCall(new SaveHrCall(), in, new RequestCallBack<SaveHrRequestOut>() {
            @Override
            public void onSuccess(SaveHrRequestOut response, String msg, Response<ResponseBody> fullResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveHrSuccess(response);
            }

            @Override
            public void onError(String msg, Throwable propagate) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveHrFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }

        });
    }

    /**
     * Same flow for saving a Bp range with SaveBpCall; errors reach the view only as onSaveBpFail
     * with the message string.
     */
    @Override
    public void saveBpRange(SaveBpRequestIn in) {
        view.showLoading();
        newCall(new SaveBpCall(), in, new RequestCallBack<SaveBpRequestOut>() {
            @Override
            public void onSuccess(SaveBpRequestOut response, String msg, Response<ResponseBody> fullResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveBpSuccess(response);
            }

            @Override
            public void onError(String msg, Throwable propagate) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveBpFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }

        });
    }

}
