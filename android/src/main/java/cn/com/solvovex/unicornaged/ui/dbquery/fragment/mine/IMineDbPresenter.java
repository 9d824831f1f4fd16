/*
 * Declares the two requests a record-query presenter accepts: a list query with query parameters,
 * and a person audit with a base request.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoIn;

public interface IMineDbPresenter extends IBasePresenter {

    void queryDbInfo(DbQueryInfoIn dbQueryInfoIn);

    void personAudit(RequestInBase requestInBase);


}
