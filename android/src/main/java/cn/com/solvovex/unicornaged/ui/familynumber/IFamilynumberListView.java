/*
 * View callbacks for the family-number list. Each presenter action gets a success and a failure
 * method, and each failure method receives the server's result message.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoOut;

public interface IFamilynumberListView extends IBaseView<IFamilynumberListPresenter> {
    void onGetFamilyInfoFail(String resultMessage);

    void onGetFamilyInfoSuccess(GetFamilyInfoOut getFamilyInfoOut);

    void onDeleteFamilyInfoFail(String resultMessage);

    void onDeleteFamilyInfoSuccess(DeleteFamilyInfoOut deleteFamilyInfoOut);

    /**
     * The upload and save success callbacks carry no payload. The view learns only that the
     * request succeeded.
     */
    void uploadPhoneSuccess();

    void uploadPhoneFail(String resultMessage);

    void uploadSosSuccess();

    void uploadSosFail(String resultMessage);

    void saveBrPhoneSuccess();

    void saveBrPhoneFail(String resultMessage);
}
