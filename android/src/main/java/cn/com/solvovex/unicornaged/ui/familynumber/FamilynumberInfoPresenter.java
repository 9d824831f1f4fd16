/*
 * Sends a request to save family information and reports the outcome to the attached view.
 * saveFamilyInfo shows a loading indicator, hands the call and input to the inherited newCall, and
 * lets the callback hide the indicator before it passes on either the response or the error
 * message. Results that arrive after the view has detached are dropped. On cancel, the callback
 * only hides the indicator.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.familynumber.call.SaveFamilyInfoCall;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FamilynumberInfoPresenter extends BasePresenter<IFamilynumberInfoView> implements IFamilynumberInfoPresenter {

    public FamilynumberInfoPresenter(IFamilynumberInfoView view) {
        super(view);
    }

    /**
     * Adds nothing to the base detach. After detach, isViewAttached returns false, and pending
     * callbacks stop updating the view.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void saveFamilyInfo(SaveFamilyInfoIn saveFamilyInfoIn) {
        // The indicator is shown before the request starts, so each callback path must hide it.
        // Success and error skip this step if the view has already gone.
        view.showLoading();
        newCall(new SaveFamilyInfoCall(), saveFamilyInfoIn, new RequestCallBack<SaveFamilyInfoOut>() {
            @Override
            public void onSuccess(SaveFamilyInfoOut saveFamilyInfoOut, String resultMessage, Response<ResponseBody> response) {
                // The response can arrive after the screen is closed, so this check keeps the
                // callback from touching a detached view.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onSaveFamilyInfoSuccess(saveFamilyInfoOut);
            }

            @Override
            public void onError(String resultMessage, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                // Failures go to the generic onError from the base view, not to
                // onSaveFamilyInfoFail.
                view.onError(resultMessage);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
