/*
 * View contract tied to IRetireManagerDetailPresenter: each of its two requests has a success
 * callback carrying the response object and a fail callback carrying a String.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

public interface IRetireManagerDetailView extends IBaseView<IRetireManagerDetailPresenter> {
    void onQueryContentSuccess(QueryContentOut  queryContentOut);//查询配置内容
    void onQueryContentFail(String s);//失败
    void onGetAddressListSuccess(GetAddressRequestOut getAddressRequestOut);//地址查询
    void onGetAddressListFail(String s);//失败
}
