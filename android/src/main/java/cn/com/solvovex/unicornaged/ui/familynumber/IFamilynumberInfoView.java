/*
 * View callbacks for the family-info save screen, with one method each for the save result and the
 * failure message.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoOut;

public interface IFamilynumberInfoView extends IBaseView<IFamilynumberInfoPresenter> {
    /**
     * FamilynumberInfoPresenter never calls this. Its save errors go to the base view's onError
     * instead.
     */
    void onSaveFamilyInfoFail(String resultMessage);

    void onSaveFamilyInfoSuccess(SaveFamilyInfoOut saveFamilyInfoOut);
}
