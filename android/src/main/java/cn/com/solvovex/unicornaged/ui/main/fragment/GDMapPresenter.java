/*
 * Sends seven network requests and passes their outcomes to an IGDMapView. Each public method
 * gives newCall a fresh call object, the caller's input model and an anonymous RequestCallBack.
 * That callback checks isViewAttached and then calls the view's matching success or failure
 * method, so results reach the view only through these callbacks and no method returns anything.
 * The three queries forward their parsed response. The saves and the upload report only that they
 * succeeded, every error forwards just its code string, and a cancelled request reaches the view
 * not at all.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.GetFamilyInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.GetLocationInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model.GetLocationInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.GetMyBrDeviceIDCall;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;
import cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.SaveBloodPressureCall;
import cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.model.SaveBloodPressureIn;
import cn.com.solvovex.unicornaged.httpcalls.saveheartrate.SaveHeartRateCall;
import cn.com.solvovex.unicornaged.httpcalls.saveheartrate.model.SaveHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.SaveStepCountCall;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountOut;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.UploadLocationCall;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model.UploadLocationOut;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GDMapPresenter extends BasePresenter<IGDMapView> implements IGDMapPresenter {
    /**
     * Log tag, used only by the two debug lines in getMyBrDeviceInfo.
     */
    private String TAG = "GDMapPresenter";
    /**
     * The view given here goes to BasePresenter, and the callbacks below reach it through the
     * inherited view field.
     */
    public GDMapPresenter(IGDMapView view) {
        super(view);
    }

    @Override
    public void getFamliyInfo(GetFamilyInfoIn in) {
        // The caller learns the outcome only when onGetFamilyInfoSuccess or onGetFamilyInfoFail
        // fires, not from this method. Every other request method follows the same shape.
        newCall(new GetFamilyInfoCall(), in, new RequestCallBack<GetFamilyInfoOut>() {
            @Override
            public void onSuccess(GetFamilyInfoOut out, String rawBody, Response<ResponseBody> response) {
                // The response can come back after the view has gone, so the attach check comes
                // before any view call. Every callback in this class opens with the same guard.
                if (!isViewAttached()) return;
                view.onGetFamilyInfoSuccess(out);
            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                // Only the code string is passed on, and the Throwable is not forwarded to the
                // view.
                view.onGetFamilyInfoFail(code);
            }

            // A cancelled request calls neither view method, so the view gets no success or
            // failure callback for it.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getLocationInfo(GetLocationInfoIn in) {
        // Same flow as getFamliyInfo, and the parsed GetLocationInfoOut goes to
        // onGetLocationInfoSuccess unchanged.
        newCall(new GetLocationInfoCall(), in, new RequestCallBack<GetLocationInfoOut>() {
            @Override
            public void onSuccess(GetLocationInfoOut out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onGetLocationInfoSuccess(out);

            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onGetLocationInfoFail(code);

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void saveBloodInfo(SaveBloodPressureIn in) {
        // The response is typed as the plain RequestOutBase and its content is not read, so
        // success is reported to the view with no data.
        newCall(new SaveBloodPressureCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onSaveBloodInfoSuccess();

            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onSaveBloodInfoFail(code);

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void saveHeartRateInfo(SaveHeartRateIn in) {
        // Like saveBloodInfo, success carries no data to the view.
        newCall(new SaveHeartRateCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onSaveHeartRateInfoSuccess();

            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onSaveHeartRateInfoFail(code);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getMyBrDeviceInfo(GetMyBrDeviceIDIn in) {
        // Logged before the request starts, and the same text is logged again on success, so a
        // successful call leaves two identical entries.
        LogUtils.D(TAG,"getMyBrDeviceInfo  invoke--");
        newCall(new GetMyBrDeviceIDCall(), in, new RequestCallBack<GetMyBrDeviceIDOut>() {
            @Override
            public void onSuccess(GetMyBrDeviceIDOut out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                LogUtils.D(TAG,"getMyBrDeviceInfo  invoke--");
                view.onGetMyBrDeviceInfoSuccess(out);

            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onGetMyBrDeviceInfoFail(code);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void saveStepInfo(SaveStepCountIn in) {
        // SaveStepCountOut is parsed but not forwarded, so the view only learns that the save
        // succeeded.
        newCall(new SaveStepCountCall(), in, new RequestCallBack<SaveStepCountOut>() {
            @Override
            public void onSuccess(SaveStepCountOut out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onSaveStepInfoSuccess();

            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onSaveStepInfoFail(code);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void uploadMyLocation(UploadLocationIn in) {
        // UploadLocationOut is likewise dropped, leaving the view just success or the error code.
        newCall(new UploadLocationCall(), in, new RequestCallBack<UploadLocationOut>() {
            @Override
            public void onSuccess(UploadLocationOut out, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onUplaodLocationSuccess();
            }

            @Override
            public void onError(String code, Throwable exception) {
                if (!isViewAttached()) return;
                view.onUplaodLocationFail(code);

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
