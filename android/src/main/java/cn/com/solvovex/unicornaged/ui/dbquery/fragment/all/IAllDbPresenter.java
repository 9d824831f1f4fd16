/*
 * Presenter contract for AllDbFragment: a record query built from a DbQueryInfoIn and a person
 * audit sent as a RequestInBase.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.all;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoIn;

public interface IAllDbPresenter extends IBasePresenter {
    void queryDbInfo(DbQueryInfoIn in);

    void personAudit(RequestInBase in);
}
