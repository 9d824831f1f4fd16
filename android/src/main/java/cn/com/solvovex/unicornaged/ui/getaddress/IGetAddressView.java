/*
 * Callbacks through which the presenter gives the city picker screen either the loaded province
 * and city data or an error message to show.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityOut;

public interface IGetAddressView extends IBaseView<IGetAddressPresenter> {
    void onGetAddressSuccess(GetSSCityOut getSSCityOut);

    void onGetAddressFail(String msg);
}
