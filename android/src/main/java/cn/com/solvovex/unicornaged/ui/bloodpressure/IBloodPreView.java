/*
 * View contract that receives the blood pressure query result or, on failure, its error message.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.QueryBloodInfoOut;

public interface IBloodPreView extends IBaseView<IBloodPrePresenter> {



    void onQueryBloodInfoSuccess(QueryBloodInfoOut out);

    void onQueryBloodInfoFail(String msg);

}
