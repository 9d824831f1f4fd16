/*
 * Presenter contract for the family-info save screen; it adds one save action to the base
 * presenter.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoIn;

public interface IFamilynumberInfoPresenter extends IBasePresenter {
    void saveFamilyInfo(SaveFamilyInfoIn saveFamilyInfoIn);
}
