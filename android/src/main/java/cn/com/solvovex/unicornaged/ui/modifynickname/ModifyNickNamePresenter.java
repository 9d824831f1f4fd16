/*
 * Sends the nickname change and relays the outcome to the view. It shows loading before the call.
 * Each callback first checks that the view is still attached, then hides loading and reports
 * success or failure; for a cancel it does nothing more.
 */
package cn.com.solvovex.unicornaged.ui.modifynickname;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.ModifyNickNameRequest;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean.ModifyNickNameIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ModifyNickNamePresenter extends BasePresenter<IModifyNickNameView> implements IModifyNickNamePresenter {
    public ModifyNickNamePresenter(IModifyNickNameView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void modifyNickName(final ModifyNickNameIn modifyNickNameIn) {
        view.showLoading();

        newCall(new ModifyNickNameRequest(), modifyNickNameIn, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase requestOutBase, String s, Response<ResponseBody> response) {
                // Callbacks can arrive after the view has detached; without this check they would
                // drive a view that is gone.
                if (!isViewAttached())
                    return;

                view.hideLoading();
                view.onModifyNickNameSuccess(modifyNickNameIn);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached())
                    return;

                view.hideLoading();
                view.onModifyNickNameFail(s);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached())
                    return;

                view.hideLoading();
            }
        });
    }
}
