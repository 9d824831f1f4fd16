/*
 * Callbacks through which the presenter reports the add-to-cart result: the response data on
 * success, or the error message on failure.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public interface IDrugsDetailView extends IBaseView<IDrugsDetailPresenter> {

    void onSaveDrugInfoSuccess(RequestOutBase out);
    void onSaveDrugInfoFail(String res);

}
