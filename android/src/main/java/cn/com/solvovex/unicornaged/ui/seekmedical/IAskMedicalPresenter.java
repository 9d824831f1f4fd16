/*
 * Declares the single request the pharmacy screen makes: loading pharmacies for a PharmacyIn
 * location.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyIn;

public interface IAskMedicalPresenter extends IBasePresenter {
    void getPharmacyList(PharmacyIn pharmacyIn);
}
