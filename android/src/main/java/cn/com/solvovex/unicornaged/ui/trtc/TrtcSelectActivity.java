/*
 * Lets the user choose a voice or a video call and opens TRTCCallingEntranceActivity with a title
 * and a type for that choice. On creation it inflates and binds the two buttons, wires their
 * clicks to this activity, and then makes sure ProfileManager is logged in. It first tries
 * autoLogin with the stored user id and token and falls back to login when either is empty or
 * autoLogin fails. Each logging-in step restarts a 6000 ms delayed runnable on a main-thread
 * Handler. CallService is started again on every resume.
 */
package cn.com.solvovex.unicornaged.ui.trtc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

import com.tencent.liteav.trtccalling.model.TRTCCalling;
import com.tencent.liteav.trtccalling.ui.TRTCCallingEntranceActivity;
import com.tencent.liteav.trtccalling.ui.model.ProfileManager;

public class TrtcSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TrtcSelectActivity.class.getName();
    /**
     * These statuses are passed to handleLoginStatus, but only STATUS_LOGGING_IN triggers any work
     * there.
     */
    private static final int STATUS_WITHOUT_LOGIN = 0;
    private static final int STATUS_LOGGING_IN = 1;
    private static final int STATUS_LOGIN_SUCCESS = 2;
    private static final int STATUS_LOGIN_FAIL = 3;
    @BindView(R.id.btn_voice)
    Button btnVoice;
    @BindView(R.id.btn_vedio)
    Button btnVedio;
    TRTCCalling sCall;
    private Handler mMainHandler;
    private Runnable mResetLoginStatusRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void initView() {
        // The Handler must exist before initData runs, because handleLoginStatus posts to it;
        // onCreate keeps that order.
        mMainHandler = new Handler();
        btnVoice.setOnClickListener(this);
        btnVedio.setOnClickListener(this);
    }

    private void initData() {
        String userId = ProfileManager.getInstance().getUserId();
        String token = ProfileManager.getInstance().getToken();
        // autoLogin is tried only when both the user id and the token are non-empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            handleLoginStatus(STATUS_LOGGING_IN);
            ProfileManager.getInstance().autoLogin(userId, token, new ProfileManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    handleLoginStatus(STATUS_LOGIN_SUCCESS);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failed autoLogin falls back to a full login, which restarts the logging-in
                    // timer.
                    login();
                }
            });
        } else {
            login();
        }
    }

    private void login() {
        handleLoginStatus(STATUS_LOGGING_IN);
        ProfileManager.getInstance().login("10000000000", "", new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                handleLoginStatus(STATUS_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void handleLoginStatus(int loginStatus) {
        if (STATUS_LOGGING_IN == loginStatus) {
            // Removing before posting keeps at most one pending copy of the runnable, and each
            // logging-in call restarts its 6000 ms delay.
            mMainHandler.removeCallbacks(mResetLoginStatusRunnable);
            mMainHandler.postDelayed(mResetLoginStatusRunnable, 6000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_select);
        // Binding must come after setContentView, so the buttons exist, and before initView, which
        // sets their listeners.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public IBasePresenter providePresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Both buttons open the same entrance activity and differ only in the TITLE and TYPE
        // extras: video passes 2 and voice passes 1.
        switch (view.getId()) {
            case R.id.btn_vedio:
                intent=new Intent(this, TRTCCallingEntranceActivity.class);
                intent.putExtra("TITLE","视频通话");
                intent.putExtra("TYPE", 2);
                startActivity(intent);
                break;
            case R.id.btn_voice:
                intent=new Intent(this, TRTCCallingEntranceActivity.class);
                intent.putExtra("TITLE","语音通话");
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dealLoginEvent(boolean loginSuccess) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending runnable so it cannot run after the activity is destroyed.
        mMainHandler.removeCallbacks(mResetLoginStatusRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so returning to this screen starts the
        // service again.
        CallService.start(this);

    }

}
