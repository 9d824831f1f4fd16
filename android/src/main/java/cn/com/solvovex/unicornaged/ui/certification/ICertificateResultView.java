/*
 * Callbacks through which the result presenter reports the Zhima certification query, with the
 * model on success or a message on failure.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertOut;

public interface ICertificateResultView extends IBaseView<ICertificateResultPresenter> {
    void onQueryZhimaCertFail(String errMsg);

    void onQueryZhimaCertSuccess(QueryZhimaCertOut model);
}
