package cn.com.solvovex.unicornaged.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.base.loading.LoadingDialog;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.user.UserInfo;

/**
 * Base of the app's screens: makes the presenter (providePresenter) before the screen's own onCreate
 * work and detaches it on destroy, binds the views, shows the loading dialog and alerts, and tells the
 * screen when the log-in state has changed while it was in the background (dealLoginEvent).
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView<P> {

    protected P presenter;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;
    private boolean bound;
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = providePresenter();
        loggedIn = UserInfo.hasLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean now = UserInfo.hasLogin();
        if (now != loggedIn) {
            loggedIn = now;
            dealLoginEvent(now);
        }
    }

    /**
     * Called when the user has logged in or out since the screen last showed.
     */
    protected abstract void dealLoginEvent(boolean isLogin);

    @Override
    public abstract P providePresenter();

    protected void bindViews() {
        if (!bound) {
            ButterKnife.bind(this);
            bound = true;
        }
    }

    /**
     * The title bar's back button: closes the screen; a screen overrides it to ask or clean up first.
     */
    public void back(View view) {
        finish();
    }

    protected void setTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onError(String message) {
        snackBarAlert(message);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.get(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void dialogAlert(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    @Override
    public void snackBarAlert(String message) {
        snack(this, message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void snackBarAlertLong(String message) {
        snack(this, message, Snackbar.LENGTH_LONG);
    }

    private static void snack(Activity activity, String message, int length) {
        if (message == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root != null) {
            Snackbar.make(root, message, length).show();
        }
    }

    /**
     * Pending requests are cancelled; the presenter and the bound views stay reachable for the screen's
     * own onDestroy, which runs after this.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
