/*
 * Contract through which the city picker screen asks its presenter to load provinces and cities
 * for a request.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityIn;

public interface IGetAddressPresenter extends IBasePresenter {
    void getAddress(GetSSCityIn getSSCityIn);
}
