/*
 * Runs the help search for an IHelpView. helpSearch shows loading, sends a HelpCall with the given
 * input through newCall, and on success or error hides loading and passes the output or message to
 * the view. Both of these callbacks first check that the view is still attached, so a response
 * arriving after detach is dropped.
 */
package cn.com.solvovex.unicornaged.ui.help;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.help.HelpCall;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpIn;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpListOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HelpPresenter extends BasePresenter<IHelpView> implements IHelpPresenter{

    public HelpPresenter(IHelpView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void helpSearch(HelpIn in) {
        view.showLoading();
        newCall(new HelpCall(), in, new RequestCallBack<HelpListOut>() {
            @Override
            public void onSuccess(HelpListOut out, String errCode, Response<ResponseBody> rawResponse) {
                // The request can finish after the screen is gone, so results for a detached view
                // are ignored.
                if(!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onHelpSearchSuccess(out);
            }

            @Override
            public void onError(String error, Throwable t) {
                if(!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onHelpSearchtFail(error);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

}
