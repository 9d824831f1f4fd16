/*
 * Declares the callbacks the main screen receives, mostly as success and failure pairs named after
 * the IMainPresenter requests. Failures carry only a message string. Successes carry a typed
 * response model, a plain RequestOutBase, a map, a string or nothing.
 */
package cn.com.solvovex.unicornaged.ui.main;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginOut;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadOut;
import cn.com.solvovex.unicornaged.httpcalls.queryqywyurl.QueryQywyUrlOut;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoOut;
import cn.com.solvovex.unicornaged.ui.main.httpcall.QueryStepDbUsersOut;

import java.util.Map;

/**
 * Tied to IMainPresenter through IBaseView's type parameter.
 */
public interface IMainView extends IBaseView<IMainPresenter> {
    void onBreaceletLoginSuccess(BracelteLoginOut model);

    void onBreaceletLoginFail(String err);

    void onQueryStepDbUsersSuccess(QueryStepDbUsersOut model);

    void onQueryStepDbUsersFail(String err);

    /**
     * The step count arrives as a String, and this callback has no failure counterpart.
     */
    void onGetStep(String steps);

    void onQueryMessageUnreadSuccess(QueryMessageUnreadOut queryMessageUnreadOut);

    void onQueryMessageUnreadFail(String errMsg);

    void onLoginCheckSuccess(LoginCheckOut loginCheckOut);

    void onLoginCheckFail(String errMsg);

    void onQueryUserInfoSuccess(QueryUserInfoOut model);

    void onQueryUserInfoFail(String errMsg);

    /**
     * Saving step info reports success with no payload, as does init config below.
     */
    void onSaveStepInfoSuccess();

    void onSaveStepInfoFail(String errmsg);

    void onUpdateStepNumberSuccess(RequestOutBase requestOutBase);

    void onUpdateStepNumberFail(String err);

    void onGetInitConfigSuccess();

    void onGetFInitConfigFail(String err);

    /**
     * Heart-rate and blood readings arrive as an untyped Map<String, Object>, so their keys and
     * value types must be kept in step by the sender and this view.
     */
    void onGetHeartRateSuccess(Map<String, Object> data);

    void onGetHeartRateFail(String err);

    /**
     * Bracelet info is reduced to a version string on success.
     */
    void onGetBraceletInfoSuccess(String braceletVersion);

    void onGetBraceletInfoFail(String err);

    void onGetBloodInfoSuccess(Map<String, Object> data);

    void onGetBloodInfoFail(String err);

    void onQueryDbtimeSuccess(QueryDbtimeOut queryDbtimeOut);

    void onQueryDbtimeFail(String errMsg);

    void onQueryQywySuccess(QueryQywyUrlOut model);

    void onQueryQywyFail(String err);

    void onGetMyBrDeviceInfoSuccess(GetMyBrDeviceIDOut model);

    void onGetMyBrDeviceInfoFail(String err);

    void onModifyDeviceSuccess();

    void onModifyDeviceFail(String err);

    void onOpenLoacationSuccess();

    void onOpenLoacationFail(String err);

    void onSaveInfomationOfTokenSuccess(RequestOutBase out);

    /**
     * The token-save failure callback is named onSaveInfomationOfTokenFailed rather than following
     * the ...Fail pattern used elsewhere.
     */
    void onSaveInfomationOfTokenFailed(String err);
}
