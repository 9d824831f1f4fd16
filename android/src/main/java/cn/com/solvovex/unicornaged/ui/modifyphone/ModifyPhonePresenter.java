/*
 * Runs the change-number and send-code requests for the modify-phone view. Each method shows
 * loading, starts the request through newCall and, when a result arrives, hides loading and
 * reports success or the error message to the view. The success and error paths return early if
 * the view is no longer attached.
 */
package cn.com.solvovex.unicornaged.ui.modifyphone;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.GetAuthCodeCall;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.ModifyPhoneCall;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ModifyPhonePresenter extends BasePresenter<IModifyPhoneView> implements IModifyPhonePresenter{

    public ModifyPhonePresenter(IModifyPhoneView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void modifyPhone(final ModifyPhoneIn modifyPhoneIn) {
        view.showLoading();
        newCall(new ModifyPhoneCall(), modifyPhoneIn, new RequestCallBack<ModifyPhoneOut>() {
            @Override
            public void onSuccess(ModifyPhoneOut data, String msg, Response<ResponseBody> response) {
                // A success arriving after detach is ignored, which also skips saving the new
                // number.
                if (!isViewAttached()) return;
                // The locally stored number changes only after the server accepts the change, and
                // before the view closes the screen.
                UserInfo.setCellphone(modifyPhoneIn.getPhone());
                view.hideLoading();
                view.onModifyPhoneSuccess();
            }

            @Override
            public void onError(String msg,Throwable throwable) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onModifyPhoneFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAuthCode(GetAuthCodeIn getAuthCodeIn) {
        view.showLoading();
        newCall(new GetAuthCodeCall(), getAuthCodeIn, new RequestCallBack<GetAuthCodeOut>() {
            @Override
            public void onSuccess(GetAuthCodeOut getAuthCodeOut, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetAuthCodeSuccess(getAuthCodeOut);
            }

            @Override
            public void onError(String msg,Throwable throwable) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetAuthCodeFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
