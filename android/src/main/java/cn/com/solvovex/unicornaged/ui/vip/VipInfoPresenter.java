/*
 * Loads the VIP package list and the user profile for the package list screen. It passes the list
 * to the view and copies the profile into the static UserInfo store. Both requests go through
 * newCall with callbacks that drop results once the view is detached.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.QueryUserInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.UserInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.vip.GetServiceInfoForOpenVIPRequest;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VipInfoPresenter extends BasePresenter<IVipInfoView> implements IVipInfoPresenter {
    public VipInfoPresenter(IVipInfoView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void getVipInfoList(GetServiceInfoForOpenVIPIn in) {
        // Shown before the request; success and error hide it, provided the view is still
        // attached.
        view.showLoading();
        newCall(new GetServiceInfoForOpenVIPRequest(), in, new RequestCallBack<GetServiceInfoForOpenVIPOut>() {
            @Override
            public void onSuccess(GetServiceInfoForOpenVIPOut out, String responseTime, Response<ResponseBody> rawResponse) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetVipInfoListSuccess(out);
            }

            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetVipInfoListFail(errMsg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public void queryUserInfo() {
        // Sends only a base request with no parameters and shows no loading.
        newCall(new QueryUserInfoCall(), new RequestInBase(), new RequestCallBack<QueryUserInfoOut>() {
            @Override
            public void onSuccess(QueryUserInfoOut out, String responseTime, Response<ResponseBody> rawResponse) {
                // The attached check also gates the UserInfo update, so a profile that arrives
                // after detach is not stored even though storing it needs no view.
                if (!isViewAttached()) {
                    return;
                }
                // Null output or an empty vds list leaves UserInfo as it was; when several entries
                // are returned, only the first is used.
                if (out == null || out.getVds() == null || out.getVds().size() == 0) {
                    return;
                }
                UserInfoBean userInfoBean = out.getVds().get(0);
                if (userInfoBean != null) {
                    //将用户属性更新
                    UserInfo.setIntegralnum(userInfoBean.getIntegral());
                    UserInfo.setAuthenticationflag(userInfoBean.getAuthenticationflag());
                    UserInfo.setPhotoUrl(userInfoBean.getPhoto_url());
                    UserInfo.setVipflag(userInfoBean.getVipflag());
                    UserInfo.setVipLevel(userInfoBean.getViplevel());
                    UserInfo.setNickname(userInfoBean.getNickname());
                    UserInfo.setCellphone(userInfoBean.getCellphone());


                }

            }

            // Errors are dropped silently; the cached UserInfo keeps its previous values.
            @Override
            public void onError(String errMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
