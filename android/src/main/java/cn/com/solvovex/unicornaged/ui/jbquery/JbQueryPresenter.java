/*
 * Sends the relationship query through newCall with a JbQueryCall, after showing loading. Success
 * and error hide loading and pass on the result or the message. Cancel only hides loading. Each
 * callback checks isViewAttached first, so a detached view receives nothing.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class JbQueryPresenter extends BasePresenter<IJbQueryView> implements IJbQueryPresenter {

    public JbQueryPresenter(IJbQueryView view) {
        super(view);
    }



    @Override
    public void queryInfo( JbQueryIn in) {

        // Shown before the call is made. Each callback below hides it again if the view is still
        // attached.
        view.showLoading();
        newCall(new JbQueryCall(), in, new RequestCallBack<JbQueryOut>() {

            @Override
            public void onSuccess(JbQueryOut out, String msg, Response<ResponseBody> response) {
                if (isViewAttached()) {//判断p和v的通道是否连通
                    view.hideLoading();
                    view.onQuerySuccess(out);
                }
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (isViewAttached()) {
                    view.hideLoading();
                    view.onQueryFail(msg);
                }
            }

            @Override
            public void onCancel() {
                if (isViewAttached()) {
                    view.hideLoading();
                }
            }
        });

    }

}
