/*
 * Callbacks through which the presenter delivers either a loaded PharmacyOut or an error message
 * string to the pharmacy screen.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyOut;

public interface  IAskMedicalView extends IBaseView<IAskMedicalPresenter>{
    void onGetPharmacyListSuccess(PharmacyOut pharmacyOut);
    void onGetPharmacyListFail(String msg);
}
