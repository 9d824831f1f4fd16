package cn.com.solvovex.unicornaged.ui.retiredtodo;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.QueryBasicFeeOut;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoOut;

/**
 * Callbacks the presenter uses to report submission and fee-query results. The fail variants
 * receive the error message from the request.
 */
public interface IRetiredTodoView extends IBaseView<IRetiredTodoPresenter> {
    void onRetiredTodoCommitSuccess(RetiredTodoOut out);

    void onRetiredTodoCommitFail(String msg);

    void onQueryBasicFeeSuccess(QueryBasicFeeOut out);

    void onQueryBasicFeeFail(String msg);
}
