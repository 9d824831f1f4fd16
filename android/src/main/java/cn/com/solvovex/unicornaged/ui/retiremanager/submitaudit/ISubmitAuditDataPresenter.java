/*
 * Presenter contract with two save operations that both take a SaveEJTgxtEmpInfoIn;
 * SubmitAuditDataPresenter sends them through different calls but reports both to the same view
 * callbacks.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;

public interface ISubmitAuditDataPresenter extends IBasePresenter {
    void saveEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn input);
    void saveDraftEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn input);
}
