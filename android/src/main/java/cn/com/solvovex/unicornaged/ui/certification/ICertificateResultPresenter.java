/*
 * Presenter contract for the result screen, which needs only the Zhima certification query.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

public interface ICertificateResultPresenter extends IBasePresenter {

    void queryZhimaCert(QueryZhimaCertIn reIn);

}
