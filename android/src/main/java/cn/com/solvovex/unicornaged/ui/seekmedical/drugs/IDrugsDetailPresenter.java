/*
 * Presenter contract for the drug detail screen: one request, which saves a drug to the purchase
 * list from the given input.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.SaveBuyDrugsInfoIn;

public interface IDrugsDetailPresenter extends IBasePresenter {
    void saveBuyDrugsInfo(SaveBuyDrugsInfoIn input);

}
