/*
 * Turns main-screen requests into network calls and routes their results. Each public method
 * builds a call object and its input, then passes both, with an anonymous RequestCallBack, to the
 * inherited newCall or newGetCall. The blood-pressure and heart-rate overloads do this through a
 * private helper. Each callback then either hands the result to IMainView or copies it into static
 * holders. UserInfo's device type selects the request inside breaceletLogin, getBraceletInfo and
 * getHeartRate, so it must be set before those methods run. Some fields are written by more than
 * one response: queryUserInfo and loginCheck both set UserInfo's integral count and flags, and
 * getInitConfig also replaces the two BaseRequest device URLs.
 */
package cn.com.solvovex.unicornaged.ui.main;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.BraceletLoginCall;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.BraceletLoginCall2;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginOut;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeCall;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate.GetAqgHeartRateCall;
import cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate.GetAqgHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate.GetAqgHeartRateOut;
import cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.GetBloodPressureCall;
import cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model.GetBloodPressureIn;
import cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model.GetBloodPressureOut;
import cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.GetBraceletInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.model.GetBraceletInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.model.GetBraceletInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.GetCommonInfoRequest;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.CommonInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.ItemBean;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCodeContentIn;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCommonInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.getheartrate.GetHeartRateCall;
import cn.com.solvovex.unicornaged.httpcalls.getheartrate.model.GetHeartRateIn;
import cn.com.solvovex.unicornaged.httpcalls.getheartrate.model.GetHeartRateOut;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.GetInitConfigCall;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigIn;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigOut;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.GetMyBrDeviceIDCall;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.GetShCurrStepCountCall;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.GetStepsForDayCall;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.GetStepsForHourCall;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.GetStepsHistoryCall;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetShCurrStepCountOut;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForDayIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForDayOut;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForHourIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForHourOut;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsHistoryIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsHistoryOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.LoginCheckCall;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.modifydevice.ModifyDeviceCall;
import cn.com.solvovex.unicornaged.httpcalls.modifydevice.model.ModifyDeviceIn;
import cn.com.solvovex.unicornaged.httpcalls.modifydevice.model.ModifyDeviceOut;
import cn.com.solvovex.unicornaged.httpcalls.openLocation.OpenLocationCall;
import cn.com.solvovex.unicornaged.httpcalls.openLocation.model.OpenLocationIn;
import cn.com.solvovex.unicornaged.httpcalls.openLocation.model.OpenLocationOut;
import cn.com.solvovex.unicornaged.httpcalls.phone.UploadPhoneCall;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneOut;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadCall;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadOut;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlCall;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlOut;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.UserInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.SaveStepCountCall;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountOut;
import cn.com.solvovex.unicornaged.ui.main.httpcall.QueryStepDbUsersCall;
import cn.com.solvovex.unicornaged.ui.main.httpcall.QueryStepDbUsersOut;
import cn.com.solvovex.unicornaged.ui.main.httpcall.SaveInfomationOfTokenCall;
import cn.com.solvovex.unicornaged.ui.main.httpcall.SaveInfomationOfTokenIn;
import cn.com.solvovex.unicornaged.ui.main.httpcall.UpdateStepNumberCall;
import cn.com.solvovex.unicornaged.ui.main.httpcall.UpdateStepNumberIn;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Presenter for the main screen. Each method issues one network request and forwards the outcome
 * to IMainView. Several callbacks also write the response into the static UserInfo or
 * InitConfigInfo state, or into the LitchiApp instance.
 */
public class MainPresenter extends BasePresenter<IMainView> implements IMainPresenter {
    /**
     * Hands the view to BasePresenter. Every callback below reaches it only through the inherited
     * view field, after checking isViewAttached.
     */
    public MainPresenter(IMainView iMainView) {
        super(iMainView);
    }

    /**
     * Picks the call by UserInfo's device type through the nested conditional. For "1" or "3" the
     * outer test is false, so BraceletLoginCall is used. For "2" both negated tests are true and
     * the inner test selects BraceletLoginCall2. The same bracelteLoginIn object is sent with
     * either call.
     */
    @Override
    public void breaceletLogin(BracelteLoginIn bracelteLoginIn) {
        // 设备类型 "1"/"3" 与 "2" 使用不同的登录接口
        newCall(!"1".equals(UserInfo.getDeviceType()) && !"3".equals(UserInfo.getDeviceType())
                ? "2".equals(UserInfo.getDeviceType()) ? new BraceletLoginCall2() : null : new BraceletLoginCall(),
                bracelteLoginIn, new RequestCallBack<BracelteLoginOut>() {
            @Override
            public void onSuccess(BracelteLoginOut out, String executeTime, Response<ResponseBody> response) {
                // Every callback in this class returns early when the view is detached. A response
                // that arrives after the view is gone then updates neither the view nor the shared
                // UserInfo or InitConfigInfo state written by some callbacks.
                if (!isViewAttached()) {
                    return;
                }
                // Unlike getBraceletInfo, this forwards the parsed BracelteLoginOut itself rather
                // than the executeTime string.
                view.onBreaceletLoginSuccess(out);
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the message text reaches the view; the Throwable is dropped.
                view.onBreaceletLoginFail(message);
            }

            // A cancelled login reaches neither the view nor any stored state, so the view gets no
            // success or fail callback in that case.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The input is sent as given, with no device-type check, unlike the login and bracelet-info
     * requests.
     */
    @Override
    public void saveStepInfo(SaveStepCountIn in) {
        newCall(new SaveStepCountCall(), in, new RequestCallBack<SaveStepCountOut>() {
            @Override
            public void onSuccess(SaveStepCountOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // SaveStepCountOut is not passed on; the view learns only that the save succeeded.
                view.onSaveStepInfoSuccess();
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveStepInfoFail(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getBraceletInfo(String device, String bindingid) {
        // Types "1" and "3" send a GET with the binding id given to the call and an empty request
        // object. Type "2" sends the device in GetBraceletInfoIn instead. For any other device
        // type nothing is sent, and neither view callback is ever invoked.
        if ("1".equals(UserInfo.getDeviceType()) ||
                "3".equals(UserInfo.getDeviceType())) {
            // In this branch bindingid goes into the call's constructor and the device argument is
            // not used at all.
            newGetCall(new GetBraceletInfoCall(bindingid), new RequestInBase(), new RequestCallBack<GetBraceletInfoOut>() {
                @Override
                public void onSuccess(GetBraceletInfoOut out, String executeTime, Response<ResponseBody> response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The view receives the executeTime string, not the parsed GetBraceletInfoOut,
                    // in both device branches.
                    view.onGetBraceletInfoSuccess(executeTime);
                }

                @Override
                public void onError(String message, Throwable t) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Failure reaches the view as the message string only.
                    view.onGetBraceletInfoFail(message);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if ("2".equals(UserInfo.getDeviceType())) {
            // In this branch the no-argument GetBraceletInfoCall is used and bindingid is ignored;
            // the device travels inside the GetBraceletInfoIn input.
            newCall(new GetBraceletInfoCall(), new GetBraceletInfoIn(device), new RequestCallBack<GetBraceletInfoOut>() {
                @Override
                public void onSuccess(GetBraceletInfoOut out, String executeTime, Response<ResponseBody> response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.onGetBraceletInfoSuccess(executeTime);
                }

                @Override
                public void onError(String message, Throwable t) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Both branches report failure through the same onGetBraceletInfoFail, so the
                    // view cannot tell which request failed.
                    view.onGetBraceletInfoFail(message);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * bindingid goes to the ModifyDeviceCall constructor and ModifyDeviceIn is built empty, so the
     * only caller-supplied value lives in the call object.
     */
    @Override
    public void onModifyDevice(String bindingid) {
        newCall(new ModifyDeviceCall(bindingid), new ModifyDeviceIn(), new RequestCallBack<ModifyDeviceOut>() {
            @Override
            public void onSuccess(ModifyDeviceOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // ModifyDeviceOut is dropped; success carries no data to the view.
                view.onModifyDeviceSuccess();
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.onModifyDeviceFail(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onOpenLocation(String bindingid) {
        // Same shape as onModifyDevice: bindingid goes into the OpenLocationCall constructor,
        // OpenLocationIn is empty, and the success callback carries no data.
        newCall(new OpenLocationCall(bindingid), new OpenLocationIn(), new RequestCallBack<OpenLocationOut>() {
            @Override
            public void onSuccess(OpenLocationOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onOpenLoacationSuccess();
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.onOpenLoacationFail(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getBloodInfo(String device, String time, boolean isCheck) {
        // This overload asks for a single point in time; the overload below takes a start and an
        // end time.
        GetBloodPressureIn in = new GetBloodPressureIn(device, time);
        // Delegates straight to the private helper; nothing in this overload depends on the device
        // type.
        getBloodInfo(in, isCheck);
    }

    @Override
    public void getBloodInfo(String device, String startTime, String endTime, boolean isCheck) {
        // startTime and endTime are handed to the GetBloodPressureIn constructor in that order.
        GetBloodPressureIn in = new GetBloodPressureIn(device, startTime, endTime);
        getBloodInfo(in, isCheck);
    }

    /**
     * Both public overloads share this method. The isCheck flag is not sent with the request; it
     * is only handed back to the view with the result.
     */
    private void getBloodInfo(GetBloodPressureIn in, boolean isCheck) {
        // newGetCall is used for every device type here; blood pressure has no "1"/"3" versus "2"
        // split, unlike getHeartRate.
        newGetCall(new GetBloodPressureCall(), in, new RequestCallBack<GetBloodPressureOut>() {
            @Override
            public void onSuccess(GetBloodPressureOut getBloodPressureOut, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }

                // These are the same keys as the heart-rate results: "result" holds executeTime
                // and "isCheck" is the caller's flag passed back unchanged.
                Map<String,Object> params = new HashMap<>();
                params.put("result",executeTime);
                params.put("isCheck",isCheck);

                    // The parsed getBloodPressureOut is never read; the view receives only this
                    // map.
                    view.onGetBloodInfoSuccess(params);

            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                // No isCheck value travels with a failure, so this callback alone does not tell
                // the view which kind of query failed.
                view.onGetBloodInfoFail(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void getHeartRate(String bindingid, String time, boolean isCheck) {
        // The single-time and range overloads build the same input type and share the private
        // getHeartRate below, which picks the request by device type.
        GetHeartRateIn in = new GetHeartRateIn(bindingid, time);
        // Delegates to the private getHeartRate, which makes the device-type choice on each call
        // from the current UserInfo value.
        getHeartRate(in, isCheck);
    }

    @Override
    public void getHeartRate(String bindingid, String start_time, String end_time, boolean isCheck) {
        // start_time and end_time are passed to GetHeartRateIn in that order.
        GetHeartRateIn in = new GetHeartRateIn(bindingid, start_time, end_time);
        getHeartRate(in, isCheck);
    }

    @Override
    public void uploadPhone(String deivce, String number, String pager_size) {
        // The three strings go positionally into UploadPhoneIn as deivce, number, pager_size;
        // swapping two of them would still compile.
        newCall(new UploadPhoneCall(), new UploadPhoneIn(deivce, number, pager_size), new RequestCallBack<UploadPhoneOut>() {
            @Override
            public void onSuccess(UploadPhoneOut out, String executeTime, Response<ResponseBody> response) {
                // Neither success nor failure is forwarded or stored, so callers get no result
                // through this presenter.
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取手环指定日期的运动步数
     */
    @Override
    public void getStepforDay(String key, String date, String uid) {
        // key, date and uid are passed in that order into GetStepsForDayIn; the response is
        // neither forwarded to the view nor stored.
        newCall(new GetStepsForDayCall(), new GetStepsForDayIn(key, date, uid), new RequestCallBack<GetStepsForDayOut>() {
            @Override
            public void onSuccess(GetStepsForDayOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取手环当天指定小时的运动步数
     */
    @Override
    public void getStepforHour(String key, String uid) {
        // Same pattern as getStepforDay: GetStepsForHourIn gets key and uid, and neither outcome
        // leaves this callback.
        newCall(new GetStepsForHourCall(), new GetStepsForHourIn(key, uid), new RequestCallBack<GetStepsForHourOut>() {
            @Override
            public void onSuccess(GetStepsForHourOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取手环近段时间的运动步数记录
     */
    @Override
    public void getStepHistory(String key, String start_time, String end_time, String uid,
                               String pageno, String rows_per_page, String cjfsid) {
        // All seven strings go positionally into GetStepsHistoryIn in parameter order. A swapped
        // pair such as pageno and rows_per_page would compile and still be sent. The outcome is
        // not forwarded.
        newCall(new GetStepsHistoryCall(), new GetStepsHistoryIn(key, start_time, end_time, uid, pageno, rows_per_page, cjfsid), new RequestCallBack<GetStepsHistoryOut>() {
            @Override
            public void onSuccess(GetStepsHistoryOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onError(String message, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 按设备类型获取手环实时心率
     */
    private void getHeartRate(GetHeartRateIn in, boolean isCheck) {
        // This uses the same device-type split as getBraceletInfo. Types "1" and "3" go to
        // GetAqgHeartRateCall and type "2" goes to GetHeartRateCall. Any other type sends nothing
        // and reports nothing to the view.
        if ("1".equals(UserInfo.getDeviceType()) || "3".equals(UserInfo.getDeviceType())) {
            // Only the device, begin time and rows per page are copied from the shared input into
            // the request for these device types.
            GetAqgHeartRateIn getAqgHeartRateIn = new GetAqgHeartRateIn(in.getDevice(), in.getTime_begin(), in.getRows_per_page());
            // Types "1" and "3" use newGetCall with the reduced GetAqgHeartRateIn built above.
            newGetCall(new GetAqgHeartRateCall(), getAqgHeartRateIn, new RequestCallBack<GetAqgHeartRateOut>() {
                @Override
                public void onSuccess(GetAqgHeartRateOut getAqgHeartRateOut, String executeTime, Response<ResponseBody> response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The view reads the result under "result", which is the executeTime string.
                    // It gets the caller's isCheck flag back unchanged under "isCheck". Both
                    // branches must use the same keys.
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", executeTime);
                    params.put("isCheck", isCheck);
                    // Example: a successful call made with isCheck true yields a map whose
                    // "isCheck" entry is Boolean.TRUE, autoboxed by the put, next to the
                    // executeTime string under "result".
                    view.onGetHeartRateSuccess(params);

                }

                @Override
                public void onError(String message, Throwable t) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Both branches report failure through onGetHeartRateFail, so the view cannot
                    // see which endpoint failed.
                    view.onGetHeartRateFail(message);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if ("2".equals(UserInfo.getDeviceType())) {
            // Type "2" sends the caller's GetHeartRateIn object itself rather than a copy of
            // selected fields.
            newGetCall(new GetHeartRateCall(), in, new RequestCallBack<GetHeartRateOut>() {
                @Override
                public void onSuccess(GetHeartRateOut getHeartRateOut, String executeTime, Response<ResponseBody> response) {
                    if (!isViewAttached()) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", executeTime);
                    params.put("isCheck", isCheck);
                    view.onGetHeartRateSuccess(params);

                }

                @Override
                public void onError(String message, Throwable t) {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.onGetHeartRateFail(message);
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    @Override
    public void getComInfos(GetCodeContentIn in) {
        // The caller's GetCodeContentIn is sent unchanged through GetCommonInfoRequest.
        newCall(new GetCommonInfoRequest(), in, new RequestCallBack<GetCommonInfoOut>() {
            @Override
            public void onSuccess(GetCommonInfoOut out, String executeTime, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the first record's relation list is kept, in the app-wide LitchiApp
                // instance. Nothing is passed to the view.
                if (out.getVds() == null || out.getVds().isEmpty()) {
                    return;
                }
                // get(0) is reached only after the null and empty checks above, so vds has at
                // least one element here.
                CommonInfoBean infoBean = out.getVds().get(0);
                List<ItemBean> relations = infoBean.getRelation();
                LitchiApp litchiApp = LitchiApp.instance();
                // Each qualifying response replaces the stored relations. A later response with an
                // empty vds returns early and leaves the earlier relations in place.
                litchiApp.setRelations(relations);
            }

            @Override
            public void onError(String message, Throwable t) {
                // A failure leaves the stored relations untouched and is not reported.
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取当前步数
     */
    @Override
    public void getShCurrStepCount() {
        // Sends an empty RequestInBase, so the request carries no step-specific input.
        newCall(new GetShCurrStepCountCall(), new RequestInBase(), new RequestCallBack<GetShCurrStepCountOut>() {
            @Override
            public void onSuccess(GetShCurrStepCountOut getShCurrStepCountOut, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the currshstep field of the response is passed to the view.
                view.onGetStep(getShCurrStepCountOut.getCurrshstep());
            }

            @Override
            public void onError(String s, Throwable throwable) {
                // onGetStep is not called on failure, so the view is not told that the count is
                // unavailable.
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void queryUserInfo() {
        // Sends an empty RequestInBase; the result is stored in UserInfo rather than passed to the
        // view.
        newCall(new QueryUserInfoCall(), new RequestInBase(), new RequestCallBack<QueryUserInfoOut>() {
            @Override
            public void onSuccess(QueryUserInfoOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty response leaves the stored user fields unchanged. Only the first
                // record is read.
                if (out == null || out.getVds() == null || out.getVds().size() == 0) {
                    return;
                }
                UserInfoBean bean = out.getVds().get(0);
                // A list can hold a null element, so the first record is checked separately from
                // the list checks above.
                if (bean == null) {
                    return;
                }
                // These setters write shared static user state, and no view callback follows.
                UserInfo.setIntegralnum(bean.getIntegral());
                UserInfo.setAuthenticationflag(bean.getAuthenticationflag());
                UserInfo.setPhotoUrl(bean.getPhoto_url());
                UserInfo.setVipflag(bean.getVipflag());
                UserInfo.setVipLevel(bean.getViplevel());
                UserInfo.setNickname(bean.getNickname());
                UserInfo.setCellphone(bean.getCellphone());
            }

            @Override
            public void onError(String s, Throwable throwable) {
                // A failed query keeps all previously stored user fields.
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void updateStepNumber(UpdateStepNumberIn in) {
        // The response is typed as plain RequestOutBase and is handed to the view as is.
        newCall(new UpdateStepNumberCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase requestOutBase, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // No fields are inspected, so any successful reply, whatever its content, is
                // reported as success.
                view.onUpdateStepNumberSuccess(requestOutBase);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onUpdateStepNumberFail(s);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 查询服务器时间
     */
    @Override
    public void queryDbtime(RequestInBase in) {
        // The caller supplies the RequestInBase; the reply updates UserInfo before the view is
        // told.
        newCall(new QueryDbtimeCall(), in, new RequestCallBack<QueryDbtimeOut>() {
            @Override
            public void onSuccess(QueryDbtimeOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // An empty or null dbtime is stored as "0", so this call never leaves an empty
                // server time in UserInfo. Calling equals on the literal means a null dbtime does
                // not throw here.
                if ("".equals(out.getDbtime()) || out.getDbtime() == null) {
                    UserInfo.setDbtime("0");
                } else {
                    // Any non-empty value is stored exactly as returned.
                    UserInfo.setDbtime(out.getDbtime());
                }
                // countTime is stored as returned, without the empty-to-"0" handling used for
                // dbtime.
                UserInfo.setCountTime(out.getCountTime());
                // The view is called after both UserInfo writes, so it can already read the
                // normalised dbtime from UserInfo, for example "0" after an empty reply.
                view.onQueryDbtimeSuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure, dbtime and countTime in UserInfo keep their earlier values.
                view.onQueryDbtimeFail(s);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 查询未读消息
     */
    @Override
    public void queryMessageUnread(RequestInBase in) {
        // Same flow as queryDbtime: store the normalised unread count in UserInfo, then notify the
        // view.
        newCall(new QueryMessageUnreadCall(), in, new RequestCallBack<QueryMessageUnreadOut>() {
            @Override
            public void onSuccess(QueryMessageUnreadOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // An empty or null unread count is stored as "0", so readers of UserInfo always
                // get a value.
                if ("".equals(out.getCount()) || out.getCount() == null) {
                    UserInfo.setUnread("0");
                } else {
                    UserInfo.setUnread(out.getCount());
                }
                // Example: a reply with count "" is stored as "0", while the view still receives
                // the raw out with its empty count.
                view.onQueryMessageUnreadSuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // A failure leaves the stored unread count as it was.
                view.onQueryMessageUnreadFail(s);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void queryQywyUrl(RequestInBase in) {
        // Success and failure both rewrite the two Qywy fields in UserInfo, so those fields follow
        // the latest request that did not end in cancellation.
        newCall(new QueryQywyUrlCall(), in, new RequestCallBack<QueryQywyUrlOut>() {
            @Override
            public void onSuccess(QueryQywyUrlOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // A missing or empty URL is stored as "" rather than null. The response's error
                // text is stored as the content even on success.
                if (!"".equals(out.getUrl()) && out.getUrl() != null) {
                    UserInfo.setQywyUrl(out.getUrl());
                } else {
                    UserInfo.setQywyUrl("");
                }
                UserInfo.setQywyContent(out.getErrText());
                // Example: a reply with a null url stores "" as the URL and whatever getErrText
                // returns as the content; the view then gets the raw out.
                view.onQueryQywySuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the URL is cleared and the error message becomes the stored content.
                // Readers of UserInfo then see the failure text instead of values from an earlier
                // response.
                UserInfo.setQywyUrl("");
                UserInfo.setQywyContent(s);
                view.onQueryQywyFail(s);
            }

            @Override
            public void onCancel() {
                // Cancellation, unlike failure, keeps the stored URL and content from before.
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public void queryStepDbUsers() {
        // Sends an empty RequestInBase and forwards the raw QueryStepDbUsersOut without storing
        // anything.
        newCall(new QueryStepDbUsersCall(), new RequestInBase(), new RequestCallBack<QueryStepDbUsersOut>() {
            @Override
            public void onSuccess(QueryStepDbUsersOut out, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryStepDbUsersSuccess(out);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryStepDbUsersFail(s);
            }

            @Override
            public void onCancel() {
                // A cancel is swallowed, and the view gets neither callback.
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    /**
     * 登录状态校验
     */
    @Override
    public void loginCheck(LoginCheckIn in) {
        // The caller's LoginCheckIn is sent. On success, seven reply values are copied into
        // UserInfo before the view hears of it.
        newCall(new LoginCheckCall(), in, new RequestCallBack<LoginCheckOut>() {
            @Override
            public void onSuccess(LoginCheckOut loginCheckOut, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // Values are copied without null checks, so each stored field takes whatever its
                // getter returns, including null.
                UserInfo.setUserid(loginCheckOut.getUserid());
                UserInfo.setLoginState(loginCheckOut.getCustomerstate());
                UserInfo.setIntegralflag(loginCheckOut.getIntegralflag());
                UserInfo.setIntegralnum(loginCheckOut.getIntegralnum());
                UserInfo.setIntegraltext(loginCheckOut.getIntegraltext());
                UserInfo.setAuthenticationflag(loginCheckOut.getAuthenticationflag());
                UserInfo.setVipflag(loginCheckOut.getVipflag());
                // This replaces the customerstate written a few lines above. After a successful
                // check, the stored login state is always "logon".
                UserInfo.setLoginState("logon");
                // Because the view is notified last, code reading UserInfo inside
                // onLoginCheckSuccess already sees the new user id and the "logon" state.
                view.onLoginCheckSuccess(loginCheckOut);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // A failed check leaves every UserInfo field, including the login state,
                // unchanged.
                view.onLoginCheckFail(s);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取初始化配置信息
     */
    @Override
    public void getInitConfig() {
        // The request carries the installed app version name.
        newCall(new GetInitConfigCall(), new GetInitConfigIn(SystemUtils.getVersionName()), new RequestCallBack<GetInitConfigOut>() {
            @Override
            public void onSuccess(GetInitConfigOut getInitConfigOut, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // These six values are stored exactly as returned; only the two base addresses
                // below get a suffix.
                InitConfigInfo.setAppupdateurl(getInitConfigOut.getAppupdateurl());
                InitConfigInfo.setZdjrbbh(getInitConfigOut.getZdjrbbh());
                InitConfigInfo.setLastbbh(getInitConfigOut.getLastbbh());
                InitConfigInfo.setUpdateFlag(getInitConfigOut.getUpdateflag());
                InitConfigInfo.setUpdatetip(getInitConfigOut.getUpdatetip());
                InitConfigInfo.setWeexfileurl(getInitConfigOut.getWeexfileurl());
                // Each base address gets a fixed path suffix. A returned value "x" is stored as
                // "x/api/" here and as "x/gts/" for the other one. A null value in the response
                // becomes the text "null/api/" by string concatenation, not a null.
                InitConfigInfo.setAqgshurl(getInitConfigOut.getAqgshurl() + "/api/");
                InitConfigInfo.setYdshurl(getInitConfigOut.getYdshurl() + "/gts/");
                // The same derived addresses are also written to the static BaseRequest fields, so
                // requests built after this point use them. Keep these two lines in step with the
                // InitConfigInfo setters above.
                BaseRequest.DEVICE01_URL = getInitConfigOut.getAqgshurl() + "/api/";
                BaseRequest.DEVICE02_URL = getInitConfigOut.getYdshurl() + "/gts/";
                InitConfigInfo.setWeexpageurl(getInitConfigOut.getWeexpageurl());
                InitConfigInfo.setServeraddress(getInitConfigOut.getServeraddress());
                // The view is told only after every static field, including both BaseRequest URLs,
                // has been written.
                view.onGetInitConfigSuccess();
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // Failure and cancellation both land in onGetFInitConfigFail, so the view can tell
                // them apart only by the message.
                view.onGetFInitConfigFail(s);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
                // This is the only onCancel in this class that reaches the view, so a cancelled
                // config load is shown to the screen the same way as a failure.
                view.onGetFInitConfigFail("接口调用取消,请重试");
            }
        });
    }

    /**
     * 保存客户终端信息
     */
    @Override
    public void saveInfomationOfToken(SaveInfomationOfTokenIn in) {
        // The caller's SaveInfomationOfTokenIn is sent and the plain RequestOutBase reply is
        // forwarded; nothing is stored.
        newCall(new SaveInfomationOfTokenCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase requestOutBase, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveInfomationOfTokenSuccess(requestOutBase);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveInfomationOfTokenFailed(s);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取手环信息
     */
    @Override
    public void getMyBrDeviceInfo(GetMyBrDeviceIDIn in) {
        // The caller's GetMyBrDeviceIDIn is sent with no device-type check, and the parsed reply
        // goes to the view unchanged.
        newCall(new GetMyBrDeviceIDCall(), in, new RequestCallBack<GetMyBrDeviceIDOut>() {
            @Override
            public void onSuccess(GetMyBrDeviceIDOut getMyBrDeviceIDOut, String s, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetMyBrDeviceInfoSuccess(getMyBrDeviceIDOut);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetMyBrDeviceInfoFail(s);
            }

            // Cancellation is ignored, so the view gets neither callback.
            @Override
            public void onCancel() {
            }
        });
    }
}
