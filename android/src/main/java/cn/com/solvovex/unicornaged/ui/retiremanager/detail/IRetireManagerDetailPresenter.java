/*
 * Presenter contract for the detail screen, whose view side receives results through the success
 * and fail callbacks of IRetireManagerDetailView.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;

public interface IRetireManagerDetailPresenter extends IBasePresenter {
    void queryContent();
    void getAddressList(GetAddressRequestIn getAddressRequestIn);
}
