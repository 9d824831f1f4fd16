/*
 * Account screen that shows the nickname, phone, Yqm value and avatar held in UserInfo. From here
 * the user can copy the Yqm value, open the nickname or phone editors, and replace the avatar. An
 * avatar change passes through several steps: a bottom dialog launches the camera or the picker,
 * and onActivityResult resolves the image path. CompressPicTask then shrinks the image off the
 * main thread and posts an "uploadhead" CommonEvent. Finally, getEventBus hands the compressed
 * file to the upload presenter, whose success callback stores the new URL and reloads the avatar.
 * A hidden title-bar action also logs in to NemoSDK and places a call.
 */
package cn.com.solvovex.unicornaged.ui.myinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.customviews.BottomDialog;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.modifynickname.ModifyNickNameActivity;
import cn.com.solvovex.unicornaged.ui.modifyphone.ModifyPhoneActivity;
import cn.com.solvovex.unicornaged.ui.uploadheadportrait.IUploadHeadPortraitPresenter;
import cn.com.solvovex.unicornaged.ui.uploadheadportrait.IUploadHeadPortraitView;
import cn.com.solvovex.unicornaged.ui.uploadheadportrait.UploadHeadPortraitPresenter;
import cn.com.solvovex.unicornaged.ui.xiaoyu.XYCallAcitivity;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;
import cn.com.solvovex.unicornaged.utils.file.FileStaticUtils;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.facebook.stetho.common.LogUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends BaseActivity<IUploadHeadPortraitPresenter> implements IUploadHeadPortraitView {

    @BindView(R.id.tv_title)
    public TextView titleTv;

    @BindView(R.id.rl_icon)
    public RelativeLayout rlIcon;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;

    @BindView(R.id.rl_nick_name)
    public RelativeLayout rlNickName;
    @BindView(R.id.tv_nick_name)
    public TextView tvNickName;

    @BindView(R.id.tv_phone_num)
    public TextView tvPhoneNum;
    @BindView(R.id.rl_phone_num)
    public RelativeLayout rlPhoneNum;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_yqm)
    TextView tvYqm;
    @BindView(R.id.tv_copy)
    TextView tv_copy;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds the image path between choosing a source and receiving the result. The camera branch
     * sets it at launch, and onActivityResult overwrites it for album picks.
     */
    private String path;
    private NemoSDK nemoSDK = NemoSDK.getInstance();

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        bindViews();
        titleTv.setText("我的账号");
        // The login action starts out hidden, so its listener only runs loginExternalAccount if
        // the view is made visible some other way.
        tvRight.setVisibility(View.GONE);
        tvRight.setText("登录");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginExternalAccount();

            }
        });
        // This registration pairs with the unregister in onDestroy. It lets getEventBus receive
        // the compressed-image events that CompressPicTask posts.
        EventBus.getDefault().register(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final String TAG = "";

    @Override
    protected void onStart() {
        // initViews runs on every start, not only on creation, so the fields show UserInfo's
        // current values each time the user returns, for example after visiting the nickname or
        // phone editors.
        initViews();
        super.onStart();
    }

    private void initViews() {
        tvNickName.setText(UserInfo.getNickname());
        tvPhoneNum.setText(UserInfo.getCellphone());
        // The copy action is made visible only when a Yqm value exists. Otherwise both views keep
        // whatever state the layout gives them.
        if(!TextUtils.isEmpty(UserInfo.getYqm())){
            tv_copy.setVisibility(View.VISIBLE);
            tvYqm.setText(UserInfo.getYqm());
        }
        ImageUtil.avatarImageLoad(this, UserInfo.getPhotoUrl(), ivIcon, false);
    }

    @OnClick(R.id.tv_copy)
    public void copy(){
        ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text currently shown in tvYqm, trimmed, to the clipboard as plain text.
        clip.setPrimaryClip(ClipData.newPlainText("copyUrl", tvYqm.getText().toString().trim()));
        Toast.makeText(this,"邀请码已复制",Toast.LENGTH_LONG).show();
    }


    @OnClick(R.id.rl_nick_name)
    public void modifyNickName() {
        startActivity(new Intent(this, ModifyNickNameActivity.class));
    }

    @OnClick(R.id.rl_icon)
    public void takePhoto() {
        // The dialog offers camera, album or cancel, and each button dismisses the dialog first.
        // For the camera, the output path is captured at launch into path, because
        // onActivityResult only reads the result Intent for album picks.
        BottomDialog.create(this).layoutId(R.layout.dialog_bottom_pick_photo).viewHolder(new BottomDialog.DialogViewHolder() {
            @Override
            protected void initView(BottomSheetDialog dialog, View contentView) {
                TextView pickView = (TextView) contentView.findViewById(R.id.tv_pick);
                TextView cameraView = (TextView) contentView.findViewById(R.id.tv_camera);
                TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
                cameraView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        path = PhotoUtils.cameraPhoto(MyInfoActivity.this);
                    }
                });
                pickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PhotoUtils.choseFromPictures(MyInfoActivity.this);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).build().show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored and
        // leaves path unchanged.
        if (resultCode == RESULT_OK) {
            // 100: picture chosen from the album
            if (requestCode == 100) {
                // getPickPath resolves the album result Intent into a file path, replacing any
                // path left over from an earlier camera launch.
                path = PhotoUtils.getPickPath(data, this);
            }
            // For any other request code, path is still the one cameraPhoto returned. Requiring
            // the file to exist means a capture that wrote nothing does not start compression.
            if (path != null && new File(path).exists()) {
                new CompressPicTask().execute(path);
            }
        }
    }

    /**
     * Compresses the chosen image on a background thread and passes the result on through EventBus
     * rather than onPostExecute. It returns 1 when compression throws IOException and 0 otherwise.
     */
    private class CompressPicTask extends AsyncTask<String, Void, Integer> {

        String compressPath;

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // Output goes to the temporary file directory. The event is posted only if
                // compression returns normally, because an IOException skips straight to the
                // catch.
                compressPath = ImageUtil.compressPictureWithSaveDir(strings[0], 400, 300, 100, FileStaticUtils.getTempFileDir(MyInfoActivity.this), MyInfoActivity.this);
                EventBus.getDefault().post(new CommonEvent("uploadhead", compressPath));
            } catch (IOException e) {
                return 1;
            }

            return 0;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("正在压缩图片");
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            // Only failure code 1 is acted on, and only by logging. Success needs nothing here,
            // because the posted event has already triggered the upload path.
            switch (aInteger) {
                case 1:
                    LogUtil.d("图片压缩失败");
                    break;
                default:
            }
        }
    }

    @OnClick(R.id.rl_phone_num)
    public void go2ModifyPhoneActivity() {
        ModifyPhoneActivity.startAction(this);
    }

    @Override
    public IUploadHeadPortraitPresenter providePresenter() {
        return new UploadHeadPortraitPresenter(this);
    }

    @Override
    public void onUploadHeadPortraitFail(String msg) {
        // The msg argument is not shown; the user always sees the same fixed failure toast.
        Toast.makeText(this, "头像修改失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadHeadPortraitSuccess(UploadHeadPortraitOut data) {

        // The new URL is stored first so that the reload below reads it back from UserInfo. The
        // app-wide timestamp is then refreshed to the current time.
        UserInfo.setPhotoUrl(data.getPhotoUrl());
        Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show();
        LitchiApp.instance().setTimestamp(System.currentTimeMillis());
        ImageUtil.avatarImageLoad(this, UserInfo.getPhotoUrl(), ivIcon, false);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, even though CompressPicTask posts
     * from a background thread, so the presenter call runs on the UI thread. Events of any other
     * type, or whose file no longer exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(CommonEvent event) {
        if ("uploadhead".equals(event.getType()) && new File(event.getValue()).exists()) {
            UploadHeadPortraitIn in = new UploadHeadPortraitIn(event.getValue());
            presenter.uploadHeadPortrait(in);
        }
    }

    /**
     * Logs in to NemoSDK with fixed account values and, on success, immediately places a call to a
     * fixed number. Toasts are routed through runOnUiThread so they appear on the UI thread
     * whichever thread delivers the callback.
     */
    private void loginExternalAccount() {
        try {

            nemoSDK.loginExternalAccount("测试用户", "10000000000", new ConnectNemoCallback() {
                @Override
                public void onFailed(int errorCode) {
                    L.e("", "匿名登录失败，错误码：" + errorCode);
                    try {
                        runOnUiThread(() -> Toast.makeText(MyInfoActivity.this, "匿名登录失败，错误码："
                                + errorCode, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e("", e.getMessage());
                    }
                }

                @Override
                public void onSuccess(LoginResponseData loginResponseData, boolean isNetworkTopologyDetectionFinished) {
                    L.i("", "匿名登录成功，号码为：" + loginResponseData);
                    try {
                        String value = "匿名登录成功";
                        // When the flag is true, an extra note is appended to the success toast.
                        if (isNetworkTopologyDetectionFinished) {
                            value += ", 需要探测网络";
                        }
                        // The value is copied into an effectively final local so the lambda below
                        // can capture it.
                        String finalValue = value;
                        runOnUiThread(() -> Toast.makeText(MyInfoActivity.this, finalValue, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e("", e.getMessage());
                    }

                    // The call starts as soon as login succeeds. On success the loading indicator
                    // is hidden, and XYCallAcitivity opens with the dialled number passed as the
                    // "number" extra.
                    NemoSDK.getInstance().makeCall("10000000001", "", new MakeCallResponse() {
                        @Override
                        public void onCallSuccess() {
                            L.i("", "success go XyCallActivity");

                            hideLoading();
                            Intent intent = new Intent(MyInfoActivity.this, XYCallAcitivity.class);
                            intent.putExtra("number", "10000000001");
                            startActivity(intent);
                        }

                        @Override
                        public void onCallFail(int error, String msg) {
                            // Observable.just(0) serves only to run the block on the main thread
                            // through AndroidSchedulers; the emitted value itself is unused.
                            Observable.just(0)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            hideLoading();
                                            Toast.makeText(MyInfoActivity.this, "Error Code: " + error + ", msg: " + msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    });
                    NemoSDK.getInstance().getRecordingUri("10000000001");
                }

                @Override
                public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                    L.i("", "net detect onNetworkTopologyDetectionFinished 1");
                    try {
                        runOnUiThread(() -> Toast.makeText(MyInfoActivity.this, "探测完成", Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e("", e.getMessage());
                    }
                }
            });


        } catch (Exception e) {
            // Any exception thrown while starting the login is only printed to the stack trace,
            // with no message shown on screen.
            e.printStackTrace();
        }
    }
}
