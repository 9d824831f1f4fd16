/*
 * Declares the callbacks a unit-worker screen receives, one success and one fail method per
 * presenter request; success methods get the parsed reply object and fail methods get only an
 * error message to show.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

public interface IUnitWorkerView extends IBaseView<IUnitWorkerPresenter> {
    void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut orgnInfoOut);

    void onGetTgzxOrgnInfoFail(String errorMsg);

    void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut getTgzxEmpInfoOut);

    void onGetTgzxEmpInfoFail(String errorMsg);

    void onQueryContentSuccess(QueryContentOut queryContentOut);

    void onQueryContentFail(String errorMsg);

}
