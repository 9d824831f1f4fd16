/*
 * A FrameLayout that switches between its content view and an inflated panel for loading and
 * errors. The constructor inflates layout_error and adds it as the first child. Every state method
 * re-reads the last child as the data view. load, error, success and hideErrorLayout set the
 * visibility of the panel, its icon, message and retry button, and the data view. Each one posts
 * its work through the hosting activity's runOnUiThread, so it can be called from any thread.
 */
package cn.com.solvovex.mhsc.bacchus.modules.exception;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.mhsc.bacchus.util.AlertUtils;
import cn.com.solvovex.unicornaged.R;

public class RootLayout extends FrameLayout {

    /**
     * The constructor casts the given context to this type, so a context that is not an
     * AppCompatActivity throws ClassCastException. The activity supplies runOnUiThread and the
     * dialog context.
     */
    private AppCompatActivity context;
    private View errorView;
    /**
     * Not fixed at construction; every state method reassigns it to the current last child.
     */
    private View dataView;
    private ImageView ivIcon;
    private TextView tvError;
    private Button btnRetry;

    public RootLayout(Context context) {
        this(context, null);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (AppCompatActivity) context;
        addErrorLayout(context);
    }

    private void addErrorLayout(Context context) {
        // Inflating with a null parent drops the panel root's XML layout params. addView then
        // gives it FrameLayout's default match_parent params.
        errorView = LayoutInflater.from(context).inflate(R.layout.layout_error, null);
        btnRetry = errorView.findViewById(R.id.btn_error_reload);
        tvError = errorView.findViewById(R.id.tv_error_msg);
        ivIcon = errorView.findViewById(R.id.iv_error_icon);
        // The panel is added during construction, so children inflated from XML come after it.
        // With one content child, the panel is index 0 and the content is index 1, which
        // getChildAt(childCount - 1) returns.
        addView(errorView);
    }

    /**
     * Only shows a dialog through AlertUtils on the UI thread; the panel and data view keep their
     * current visibility.
     */
    public void showErrorAlert(final String title, final String msg, final String positiveLabel, final DialogInterface.OnClickListener postiveListener, final String negativeLabel, final DialogInterface.OnClickListener negativeListener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertUtils.getInstance(context).showAlertDialog(title,msg,positiveLabel,postiveListener,negativeLabel,negativeListener);
            }
        });
    }

    /**
     * Produces the same result as success: the data view is shown and the panel is hidden.
     */
    public void hideErrorLayout() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int childCount = getChildCount();
                // With the panel at index 0 and one content view, childCount is 2, so index 1
                // picks the content view.
                dataView = getChildAt(childCount - 1);
                if (dataView != null) {
                    dataView.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                requestLayout();
            }
        });
    }

    /**
     * Loading state: the panel is shown with the loading icon, while the message, retry button and
     * data view are hidden.
     */
    public void load() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int childCount = getChildCount();
                dataView = getChildAt(childCount - 1);
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                if (dataView != null) {
                    dataView.setVisibility(View.GONE);
                }

                if (btnRetry != null){
                    btnRetry.setVisibility(GONE);
                }

                if (ivIcon != null) {
                    ivIcon.setImageResource(R.mipmap.icon_loading);
                }

                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }
                requestLayout();
            }
        });
    }

    public void success() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int childCount = getChildCount();
                dataView = getChildAt(childCount - 1);
                if (dataView != null) {
                    dataView.setVisibility(View.VISIBLE);
                }

                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                requestLayout();
            }
        });

    }

    /**
     * Error state: the panel shows msg with the error icon and the data view is hidden. The retry
     * button appears only when a listener is given; otherwise it is hidden, so a button left by an
     * earlier call does not stay visible.
     */
    public void error(final String msg, final OnRetryClickListener listener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int childCount = getChildCount();
                dataView = getChildAt(childCount - 1);
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                if (dataView != null) {
                    dataView.setVisibility(View.GONE);
                }

                if (ivIcon != null) {
                    ivIcon.setImageResource(R.mipmap.icon_error);
                }

                if (tvError != null) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(msg);
                }

                if (btnRetry != null) {
                    if (listener != null) {
                        btnRetry.setVisibility(VISIBLE);
                        // Each call sets a fresh click listener, replacing the one from any
                        // earlier error call.
                        btnRetry.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onRetryClick();
                            }
                        });
                    } else {
                        btnRetry.setVisibility(GONE);
                    }

                }
                requestLayout();
            }
        });

    }

    /**
     * Called from the retry button set up by error; the click arrives on the UI thread.
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
