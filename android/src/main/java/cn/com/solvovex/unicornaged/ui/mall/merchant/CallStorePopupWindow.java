/*
 * Bottom popup for contacting a store, either by opening the dialer with the store phone or by
 * starting an audio or video call to the app user registered under that phone. The constructor
 * saves the phone and type and caches the caller's own profile, then builds the view and window
 * settings. When type is 2 it starts an async lookup by phone, and the voice and video buttons
 * only place a call once that lookup has filled mSearchModel. Until then they show a "user not
 * found" toast. After a call starts, callTrtc posts a call record asynchronously and the popup
 * closes.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.GlideRoundTransform;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.model.ProfileManager;
import com.tencent.liteav.trtccalling.ui.model.UserModel;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallStorePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View mPopView;
    private ViewGroup root;
    private TextView tvTtitle;
    private TextView tvPhoneNumber;//直接拨打电话
    private TextView tvVoice;// 语音回拨
    private TextView tvVedio;// 视频回拨
    private TextView tvCancel;

    private String phone;//电话
    private int type;//回拨类型，2 为音视频通话，其他为直接拨打电话
    /**
     * Callee found by phone lookup. It stays null if the phone is empty, if the lookup fails or if
     * it has not answered yet.
     */
    private UserModel mSearchModel;
    /**
     * Captured once in the constructor and used as caller details for video calls.
     */
    private UserModel mSelfModel;


    public CallStorePopupWindow(Context context, String phone,int type) {
        super(context);
        this.context = context;
        this.phone = phone;
        this.type = type;
        // Read before initview because that method may start the lookup and wire the buttons that
        // use these fields.
        mSelfModel = ProfileManager.getInstance().getUserModel();
        initview(context);
    }



    public void initview(Context context) {
        // The inflated view is needed before setPopupWindow, which installs it as the content
        // view.
        mPopView = LayoutInflater.from(context).inflate(R.layout.popup_window_call_store, null);
        setPopupWindow();
        tvTtitle = mPopView.findViewById(R.id.textView26);
        tvPhoneNumber = mPopView.findViewById(R.id.tv_phoneNumber);
        tvVoice = mPopView.findViewById(R.id.tv_voice);
        tvVedio = mPopView.findViewById(R.id.tv_vedio);
        tvCancel = mPopView.findViewById(R.id.tv_cancel);
        ImageView iv_background = mPopView.findViewById(R.id.iv_backgroud);
        // Loads a grey image clipped by GlideRoundTransform with 8 passed as its argument.
        Glide.with(context).load(R.mipmap.icon_grey).transform(new GlideRoundTransform(context,8)).into(iv_background);
        // Type 2 swaps the direct-dial row for voice and video buttons; any other type keeps the
        // layout's own visibility.
        if (type == 2) {
            //通过手机号搜索用户
            searchContactsByPhone(phone);
            tvTtitle.setText("拨打电话");
            tvVoice.setVisibility(View.VISIBLE);
            tvVedio.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.GONE);

        }
        // A null phone leaves the layout's default text in place.
        if (phone != null) {
            tvPhoneNumber.setText(phone);
        }
        tvVoice.setText("语音");
        tvVedio.setText("视频");
        tvVoice.setOnClickListener(this);
        tvVedio.setOnClickListener(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接拨打电话
                try {
                    // With a null or empty phone the tap does nothing and the popup stays open.
                    if(!TextUtils.isEmpty(phone)){
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // NEW_TASK is needed because the stored Context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        dismiss();
                    }
                } catch (ActivityNotFoundException e) {
                    // Thrown when no app on the device handles the tel: dial intent.
                    ToastUtils.showShort("没有找到拨号软件");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setPopupWindow() {
        this.setContentView(this.mPopView);//设置View
        this.setOutsideTouchable(true);//设置PopupWindow外部可点击
        this.setFocusable(true);//设置弹出窗体可获取焦点
        this.setTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        this.setAnimationStyle(R.style.anim_menu_bottombar);//设置动画
    }

    @Override
    public void onClick(View v){
        // Cancel and the phone row have their own listeners, so only the voice and video ids reach
        // this switch.
        switch (v.getId()){
            case R.id.tv_voice:
                //语音回拨
                //调用TRTC音视频进行语音通话
                if (mSearchModel == null) {
                    // Breaking here leaves the popup open so the user can try again after the
                    // lookup completes.
                    ToastUtils.showShort("未找到该用户");
                    break;
                }
                TRTCAudioCallActivity.UserInfo info = new TRTCAudioCallActivity.UserInfo();
                // Audio caller details are read fresh from ProfileManager, while the video branch
                // uses the copy saved in the constructor.
                info.userId = ProfileManager.getInstance().getUserModel().userId;
                info.userAvatar = ProfileManager.getInstance().getUserModel().userAvatar;
                info.userName = ProfileManager.getInstance().getUserModel().userName;
                List<TRTCAudioCallActivity.UserInfo> list = new ArrayList<>();
                TRTCAudioCallActivity.UserInfo userTo = new TRTCAudioCallActivity.UserInfo();
                userTo.userId = mSearchModel.userId;
                userTo.userAvatar = mSearchModel.userAvatar;
                userTo.userName = mSearchModel.userName;
                list.add(userTo);
                // The list holds exactly one callee, the looked-up user.
                TRTCAudioCallActivity.startCallSomeone(context, info, list);
                //创建通话日志
                callTrtc();
                dismiss();
                break;
            case R.id.tv_vedio:
                //视频回拨
                //调用TRTC音视频 进行视频通话
                if (mSearchModel == null) {
                    ToastUtils.showShort("未找到该用户");
                    break;
                }
                TRTCVideoCallActivity.UserInfo infoVideo = new TRTCVideoCallActivity.UserInfo();
                infoVideo.userId = mSelfModel.userId;
                infoVideo.userAvatar = mSelfModel.userAvatar;
                infoVideo.userName = mSelfModel.userName;
                List<TRTCVideoCallActivity.UserInfo> listVideo = new ArrayList<>();
                TRTCVideoCallActivity.UserInfo userToVideo = new TRTCVideoCallActivity.UserInfo();
                userToVideo.userId = mSearchModel.userId;
                userToVideo.userAvatar = mSearchModel.userAvatar;
                userToVideo.userName = mSearchModel.userName;
                listVideo.add(userToVideo);
                TRTCVideoCallActivity.startCallSomeone(context, infoVideo, listVideo);
                //创建通话日志
                callTrtc();
                dismiss();
                break;
        }
    }


    /**
     * 搜索用户信息
     *
     * @param phone
     */
    private void searchContactsByPhone(String phone) {
        // Skipping the lookup keeps mSearchModel null, so both call buttons only toast.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ProfileManager.getInstance().getUserInfoByPhone(phone, new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel model) {
                mSearchModel = model;
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 上报本次通话记录
     */
    private void callTrtc() {
        //请求参数
        Map paramsjson = new HashMap<>();
        // sender is the signed-in user's cellphone, receiver is the store phone and StartTime is
        // the current epoch milliseconds sent as a string.
        paramsjson.put("sender", UserInfo.getCellphone());
        paramsjson.put("receiver",phone);
        paramsjson.put("StartTime",new Date().getTime() + "");
        String url = "https://service.example/unicorn_aged/common/queryAudioAndVideoRecord";
        final CommonRequestManager commonRequestManager = CommonRequestManager.getInstance(context);
        // Both callbacks are empty, so the server reply and any error are discarded.
        commonRequestManager.requestAsyn(url, 1, paramsjson,
                new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }
}
