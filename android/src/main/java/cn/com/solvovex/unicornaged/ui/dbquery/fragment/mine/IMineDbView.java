/*
 * Callbacks a presenter uses to report each request's outcome to the screen, one success and one
 * failure method per request: success carries the parsed response, failure an error message.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;

public interface IMineDbView extends IBaseView<IMineDbPresenter> {

    void onQueryDbInfoSuccess(DbQueryInfoOut dbQueryInfoOut);

    void onQueryDbInfoFail(String msg);

    void onPersonAuditSuccess(RequestOutBase requestOutBase);

    void onPersonAuditFail(String msg);
}
