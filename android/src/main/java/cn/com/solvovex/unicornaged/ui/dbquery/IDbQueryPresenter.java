/*
 * Presenter contract with two requests: a record query that takes a DbQueryInfoIn, and a person
 * audit that takes a plain RequestInBase.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoIn;

public interface IDbQueryPresenter extends IBasePresenter {
    void queryDbInfo(DbQueryInfoIn in);

    void personAudit(RequestInBase in);
}
