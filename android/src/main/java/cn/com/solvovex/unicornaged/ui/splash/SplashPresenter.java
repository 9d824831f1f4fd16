/*
 * Runs the splash screen's three startup requests (init config, login check, db time) through
 * newCall from BasePresenter. Each success copies the response into the static holders
 * InitConfigInfo, UserInfo or BaseRequest and then notifies the view. Every callback first checks
 * isViewAttached and returns early when it is false, so a late response neither touches the view
 * nor writes any static state. Only getInitConfig shows and hides the loading indicator; the other
 * two leave it alone, and their cancel callbacks do nothing.
 */
package cn.com.solvovex.unicornaged.ui.splash;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeCall;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.GetInitConfigCall;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigIn;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.LoginCheckCall;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The view field, newCall and isViewAttached all come from BasePresenter, which is built around
 * the ISplashView passed in.
 */
public class SplashPresenter extends BasePresenter<ISplashView> implements ISplashPresenter {

    public SplashPresenter(ISplashView view) {
        super(view);
    }

    @Override
    public void detach() {
        // Adds nothing to the base detach; the isViewAttached checks in the callbacks are what
        // keep pending responses away from the view.
        super.detach();
    }

    @Override
    public void getInitConfig() {
        // Loading is shown before the request and hidden on success, error and cancel, but an
        // early return for a detached view skips hideLoading.
        view.showLoading();
        // The request input carries only the app's version name from SystemUtils.
        newCall(new GetInitConfigCall(), new GetInitConfigIn(SystemUtils.getVersionName()), new RequestCallBack<GetInitConfigOut>() {
            @Override
            public void onSuccess(GetInitConfigOut serviceBase, String head, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // All config fields are stored before onGetInitConfigSuccess is called, so the
                // view can read InitConfigInfo as soon as it is notified.
                InitConfigInfo.setAppupdateurl(serviceBase.getAppupdateurl());
                InitConfigInfo.setZdjrbbh(serviceBase.getZdjrbbh());
                InitConfigInfo.setLastbbh(serviceBase.getLastbbh());
                InitConfigInfo.setUpdateFlag(serviceBase.getUpdateflag());
                InitConfigInfo.setUpdatetip(serviceBase.getUpdatetip());
                InitConfigInfo.setWeexfileurl(serviceBase.getWeexfileurl());
                // A fixed path suffix is appended to each service base, so a base value X is
                // stored as X/api/ here and a base Y as Y/gts/ in the next line.
                InitConfigInfo.setAqgshurl(serviceBase.getAqgshurl()+"/api/");
                InitConfigInfo.setYdshurl(serviceBase.getYdshurl()+"/gts/");
                // The same suffixed values also go into the static BaseRequest fields, so the two
                // holders carry matching URLs after a successful call.
                BaseRequest.DEVICE01_URL = serviceBase.getAqgshurl()+"/api/";
                BaseRequest.DEVICE02_URL = serviceBase.getYdshurl()+"/gts/";
                InitConfigInfo.setWeexpageurl(serviceBase.getWeexpageurl());
                InitConfigInfo.setServeraddress(serviceBase.getServeraddress());
                view.hideLoading();
                view.onGetInitConfigSuccess();
            }

            @Override
            public void onError(String serviceErrMsg, Throwable tr) {
                if(!isViewAttached()){
                    return;
                }
                view.hideLoading();
                view.onGetFInitConfigFail(serviceErrMsg);
            }

            @Override
            public void onCancel() {
                if(!isViewAttached()){
                    return;
                }
                view.hideLoading();
                // A cancel is reported through the same failure callback as an error, with a fixed
                // message asking the user to retry.
                view.onGetFInitConfigFail("接口调用取消,请重试");
            }
        });

    }

    @Override
    public void loginCheck(LoginCheckIn in) {
        // Unlike getInitConfig, no loading indicator is shown or hidden for this request.
        newCall(new LoginCheckCall(), in, new RequestCallBack<LoginCheckOut>() {
            @Override
            public void onSuccess(LoginCheckOut serviceBase, String head, Response<ResponseBody> response) {
                if(!isViewAttached()){
                    return;
                }
                UserInfo.setUserid(serviceBase.getUserid());
                // The later setLoginState("logon") call overwrites this value, so after any
                // successful check UserInfo holds "logon", not customerstate.
                UserInfo.setLoginState(serviceBase.getCustomerstate());
                UserInfo.setIntegralflag(serviceBase.getIntegralflag());
                UserInfo.setIntegralnum(serviceBase.getIntegralnum());
                UserInfo.setIntegraltext(serviceBase.getIntegraltext());
                UserInfo.setAuthenticationflag(serviceBase.getAuthenticationflag());
                UserInfo.setVipflag(serviceBase.getVipflag());
                UserInfo.setLoginState("logon");
                view.onLoginCheckSuccess(serviceBase);
            }

            @Override
            public void onError(String serviceErrMsg, Throwable tr) {
                if(!isViewAttached()){
                    return;
                }
                view.onLoginCheckFail(serviceErrMsg);
            }

            // Cancellation is ignored: the view gets neither a success nor a failure call.
            @Override
            public void onCancel() {

            }


        });
    }

    @Override
    public void queryDbtime(RequestInBase in) {
        newCall(new QueryDbtimeCall(), in, new RequestCallBack<QueryDbtimeOut>() {
            @Override
            public void onSuccess(QueryDbtimeOut serviceBase, String head, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // "".equals is checked first and is null-safe, so a null dbtime reaches the second
                // test without an exception; null or "" is stored as "0", while a value such as
                // "123" is stored unchanged.
                if("".equals(serviceBase.getDbtime())||serviceBase.getDbtime()==null)
                {
                    UserInfo.setDbtime("0");
                }else
                {
                    UserInfo.setDbtime(serviceBase.getDbtime());
                }

                // countTime is copied as returned, with no empty or null check.
                UserInfo.setCountTime(serviceBase.getCountTime());
                view.onQueryDbtimeSuccess(serviceBase);
            }

            @Override
            public void onError(String serviceErrMsg, Throwable tr) {
                if (!isViewAttached()) {
                    return;
                }
                view.onQueryDbtimeFail(serviceErrMsg);
            }

            // Cancellation is ignored here too, leaving the view waiting for no callback.
            @Override
            public void onCancel() {
            }
        });
    }

}
