/*
 * Declares the callbacks a presenter uses to return results to the pharmacy detail screen, with a
 * success and a failure method for the catalogue load, the order save and the cart-addition save.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.detail;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.QueryDrugstoreInfoOut;

/**
 * 药品详情view
 */

public interface IPharmacyDetailView extends IBaseView<IPharmacyDetailPresenter> {
    void onQueryDrugsSuccess(QueryDrugstoreInfoOut out);
    void onQueryDrugsFail(String msg);
    void onSaveDrugOrderSuccess(RequestOutBase out);
    void onSaveDrugOrderFail(String msg);
    void onSaveDrugInfoSuccess(RequestOutBase out);
    void onSaveDrugInfoFail(String msg);
}
