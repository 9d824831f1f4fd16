/*
 * Presenter contract for the family-number list. It covers fetching and deleting entries,
 * uploading a phone number, sending an SOS with coordinates, and saving a number.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.savebrphone.SaveBrPhoneIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoIn;

public interface IFamilynumberListPresenter extends IBasePresenter {
    void getFamliyInfo(GetFamilyInfoIn getFamilyInfoIn);

    void deleteFamilyInfo(DeleteFamilyInfoIn deleteFamilyInfoIn);

    void uploadPhone(String m, String p, String tel);

    void uploadSOS(String lat, String lon, String tel);

    /**
     * name and phone are taken separately from saveBrPhoneIn because FamilynumberListPresenter
     * passes them to the call's constructor, not in the request input.
     */
    void saveBrPhone(String name, String phone, SaveBrPhoneIn saveBrPhoneIn);
}
