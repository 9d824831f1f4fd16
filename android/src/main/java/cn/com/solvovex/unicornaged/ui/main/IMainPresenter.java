/*
 * Declares the requests the main screen can make of its presenter. These cover bracelet login and
 * device lookups, step counts by day, hour and history, heart-rate and blood readings, and unread
 * messages. They also cover user info, login checks, configuration and token saving. Most take a
 * request model; the rest take plain strings or a boolean. IMainView declares success and failure
 * callbacks whose names match these requests.
 */
package cn.com.solvovex.unicornaged.ui.main;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCodeContentIn;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.ui.main.httpcall.SaveInfomationOfTokenIn;
import cn.com.solvovex.unicornaged.ui.main.httpcall.UpdateStepNumberIn;

public interface IMainPresenter extends IBasePresenter {
    void breaceletLogin(BracelteLoginIn breaceletLoginIn);

    void queryStepDbUsers();

    void getShCurrStepCount();

    void queryMessageUnread(RequestInBase queryMessageUnreadIn);

    void loginCheck(LoginCheckIn model);

    void queryUserInfo();

    /**
     * Takes three plain strings rather than a model, so callers must keep the order phoneNumber,
     * imei, deviceid; the compiler cannot catch a swap.
     */
    void uploadPhone(String phoneNumber,String imei,String deviceid);

    void saveStepInfo(SaveStepCountIn saveStepCountIn);

    void updateStepNumber(UpdateStepNumberIn updateStepNumberIn);

    void getInitConfig();

    void getStepforDay(String date,String userId,String deviceId);

    void getStepforHour(String date,String userId);

    /**
     * Seven String parameters of the same type must be passed in exactly this order, since a swap
     * still compiles.
     */
    void getStepHistory(String groupByType,String startDate,String endDate,String clientId,String clientInfo,String readCount,String timeoutDays);

    /**
     * The two getHeartRate overloads differ only by ids. The shorter one leaves the choice of ids
     * to the implementation.
     */
    void getHeartRate(String startTime, String endTime, String ids, boolean isCurrentDevice);

    void getHeartRate(String startTime, String endTime, boolean isCurrentDevice);

    void getBloodInfo(String startTime, String endTime, String ids, boolean isCurrentDevice);

    /**
     * As with getHeartRate, this overload drops only the ids argument.
     */
    void getBloodInfo(String startTime, String endTime, boolean isCurrentDevice);

    void queryDbtime(RequestInBase queryDbtimeIn);

    void queryQywyUrl(RequestInBase queryQywyUrlIn);

    void getComInfos(GetCodeContentIn model);

    void getBraceletInfo(String identity, String version);

    void onModifyDevice(String type);

    void onOpenLocation(String type);

    void getMyBrDeviceInfo(GetMyBrDeviceIDIn model);

    void saveInfomationOfToken(SaveInfomationOfTokenIn saveInfomationOfTokenIn);
}
