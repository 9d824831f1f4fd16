/*
 * Callbacks giving the relationship-table view either the query result or an error message.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

public interface IJbQueryView extends IBaseView<IJbQueryPresenter> {


    /**
     * 查询信息 失败
     */
    void onQueryFail(String msg);


    void onQuerySuccess(JbQueryOut out);

}
