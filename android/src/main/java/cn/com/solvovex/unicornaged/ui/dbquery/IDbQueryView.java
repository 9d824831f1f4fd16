/*
 * Callbacks the presenter calls with each request's outcome: success passes the parsed response,
 * and failure passes a message to show the user.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;

public interface IDbQueryView extends IBaseView<IDbQueryPresenter> {
    void onQueryDbInfoSuccess(DbQueryInfoOut out);

    void onQueryDbInfoFail(String msg);

    void onPersonAuditSuccess(RequestOutBase out);

    void onPersonAuditFail(String msg);
}
