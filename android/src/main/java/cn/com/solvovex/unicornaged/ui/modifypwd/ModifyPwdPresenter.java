/*
 * Sends the password change through ModifyPwdCall, showing a loading indicator while the request
 * runs and routing the result back to the view. The success and error callbacks skip all view work
 * once the view has detached. Cancellation hides the loading indicator without making that check.
 */
package cn.com.solvovex.unicornaged.ui.modifypwd;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.ModifyPwdCall;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdIn;
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ModifyPwdPresenter extends BasePresenter<IModifyPwdView> implements IModifyPwdPresenter {

    public ModifyPwdPresenter(IModifyPwdView view) {
        super(view);
    }


    @Override
    public void modifyPwd(ModifyPwdIn modifyPwdIn) {
        // Loading is shown before the request starts, and each callback hides it again (the
        // success and error callbacks only while the view is still attached).
        view.showLoading();
        newCall(new ModifyPwdCall(), modifyPwdIn, new RequestCallBack<ModifyPwdOut>() {
            @Override
            public void onSuccess(ModifyPwdOut data, String message, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onModifyPwdSuccess();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onModifyPwdFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

}
