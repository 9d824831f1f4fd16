package cn.com.solvovex.unicornaged.ui.retiredtodo;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.QueryBasicFeeCall;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.RetiredTodoCall;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.QueryBasicFeeOut;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoIn;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetiredTodoPresenter extends BasePresenter<IRetiredTodoView> implements IRetiredTodoPresenter {
    public RetiredTodoPresenter(IRetiredTodoView mView) {
        super(mView);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void retiredTodo(RetiredTodoIn in) {
        // Each of the three callback paths below hides the indicator shown here.
        view.showLoading();
        newCall(new RetiredTodoCall(), in, new RequestCallBack<RetiredTodoOut>() {
            @Override
            public void onSuccess(RetiredTodoOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onRetiredTodoCommitSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onRetiredTodoCommitFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void queryBasicFee() {
        // The fee query carries only a base RequestInBase and no screen data, so it can run as
        // soon as the screen is created.
        newCall(new QueryBasicFeeCall(), new RequestInBase(), new RequestCallBack<QueryBasicFeeOut>() {
            @Override
            public void onSuccess(QueryBasicFeeOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onQueryBasicFeeSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onQueryBasicFeeFail(msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
