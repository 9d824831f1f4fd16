/*
 * Declares the seven requests the presenter can start, each taking one request model and returning
 * nothing. Outcomes come back through the matching IGDMapView callbacks, as GDMapPresenter
 * implements them.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.model.SaveBloodPressureIn;
import cn.com.solvovex.unicornaged.httpcalls.saveheartrate.model.SaveHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationIn;

public interface IGDMapPresenter extends IBasePresenter {
    void getLocationInfo(GetLocationInfoIn in);
    void uploadMyLocation(UploadLocationIn in);
    /**
     * Spelled getFamliyInfo, so implementations must override that exact name.
     */
    void getFamliyInfo(GetFamilyInfoIn in);
    void saveBloodInfo(SaveBloodPressureIn in);
    void saveHeartRateInfo(SaveHeartRateIn in);
    void getMyBrDeviceInfo(GetMyBrDeviceIDIn in);
    void saveStepInfo(SaveStepCountIn in);
}
