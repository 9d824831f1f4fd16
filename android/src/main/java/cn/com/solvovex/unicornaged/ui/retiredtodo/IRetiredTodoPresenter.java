package cn.com.solvovex.unicornaged.ui.retiredtodo;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoIn;

public interface IRetiredTodoPresenter extends IBasePresenter {
    void retiredTodo(RetiredTodoIn in);

    void queryBasicFee();
}
