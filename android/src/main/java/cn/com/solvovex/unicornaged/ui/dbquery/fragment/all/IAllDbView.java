/*
 * Callbacks AllDbPresenter calls on its view, one pair for the query and one pair for the audit,
 * with each failure given as a message to show.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.all;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;

public interface IAllDbView extends IBaseView<IAllDbPresenter> {
    void onQueryDbInfoSuccess(DbQueryInfoOut out);

    void onQueryDbInfoFail(String msg);

    void onPersonAuditSuccess(RequestOutBase out);

    void onPersonAuditFail(String msg);
}
