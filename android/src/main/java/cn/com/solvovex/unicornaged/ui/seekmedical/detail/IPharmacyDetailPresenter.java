/*
 * Declares the requests the pharmacy detail screen sends through its presenter: loading one
 * drugstore's drug catalogue, saving a drug order, and recording a drug added to the cart.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.detail;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.SaveDrugOrderIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;

/**
 * 药品详情presenter
 */

public interface IPharmacyDetailPresenter extends IBasePresenter {
    /**
     * 查询机构详情接口
     */
    void QueryDrugstoreInfo(QueryDrugstoreInfoIn in);
    void saveDrugOrder(SaveDrugOrderIn in);
    void saveBuyDrugsInfo(SaveBuyDrugsInfoIn in);
}
