/*
 * Presenter side of the relationship-table screen: one query method taking a JbQueryIn.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public interface IJbQueryPresenter extends IBasePresenter {

    /**
     * 查询信息
     */
    void queryInfo(JbQueryIn index);
}
