/*
 * Callbacks the view receives from GDMapPresenter, one success and one failure method per request.
 * Only the three query successes carry a parsed response, and the four save or upload successes
 * take no argument.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;

public interface IGDMapView extends IBaseView<IGDMapPresenter> {
    void onGetLocationInfoSuccess(GetLocationInfoOut out);

    /**
     * msg receives the error code string from RequestCallBack.onError, not a readable message.
     */
    void onGetLocationInfoFail(String msg);

    void onUplaodLocationSuccess();

    void onUplaodLocationFail(String msg);

    void onGetFamilyInfoSuccess(GetFamilyInfoOut out);

    void onGetFamilyInfoFail(String msg);

    void onSaveBloodInfoSuccess();

    void onSaveBloodInfoFail(String msg);

    void onSaveHeartRateInfoSuccess();

    void onSaveHeartRateInfoFail(String msg);

    void onGetMyBrDeviceInfoSuccess(GetMyBrDeviceIDOut out);

    void onGetMyBrDeviceInfoFail(String msg);

    void onSaveStepInfoSuccess();

    void onSaveStepInfoFail(String msg);

}
