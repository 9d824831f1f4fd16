/*
 * Declares the requests the unit-worker screens make: an organisation query, an employee query and
 * a content query, each paired with a success and a fail callback in IUnitWorkerView.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoIn;

public interface IUnitWorkerPresenter extends IBasePresenter {
    /**
     * 根据条件查询退管查询列表in
     *
     * @param getTgzxOrgnInfoIn
     */
    void getTgxtOrgnInfo(GetTgxtOrgnInfoIn getTgzxOrgnInfoIn);

    void getTgxtEmpInfo(GetTgxtEmpInfoIn getTgzxEmpInfoIn);

    void queryContent();
}
