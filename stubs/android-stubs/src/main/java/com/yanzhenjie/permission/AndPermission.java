/*
 * Stand-in for AndPermission 1.x (com.yanzhenjie:permission 1.1.2 is served but built on the old support
 * library, which cannot sit beside androidx here). start() checks the permissions: all granted answers
 * onSucceed at once; otherwise, when the user refused some before and a rationale listener is set, it is asked
 * first (resume goes on, cancel fails the request); then the platform's permission dialog is shown through a
 * headless fragment whose result answers the callback.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new DefaultRequest(activity);
    }

    /** A dialog explaining why the permissions are asked again, resuming or cancelling the request. */
    public static AlertDialog.Builder rationaleDialog(Context context, final Rationale rationale) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("您已拒绝过我们申请的权限，没有它们功能无法使用。")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    static final class DefaultRequest implements Request, Rationale {

        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestCode;
        private RationaleListener rationaleListener;
        private PermissionListener callback;

        DefaultRequest(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        @Override
        public Request callback(PermissionListener listener) {
            this.callback = listener;
            return this;
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            return denied;
        }

        @Override
        public void start() {
            // This stub uses the API 23 platform checks on every device. The library answers
            // onSucceed at once below API 23.
            List<String> denied = denied();
            if (denied.isEmpty()) {
                if (callback != null) {
                    callback.onSucceed(requestCode, Arrays.asList(permissions));
                }
                return;
            }
            boolean showRationale = false;
            for (String p : denied) {
                showRationale |= activity.shouldShowRequestPermissionRationale(p);
            }
            if (showRationale && rationaleListener != null) {
                rationaleListener.showRequestPermissionRationale(requestCode, this);
            } else {
                resume();
            }
        }

        @Override
        public void cancel() {
            if (callback != null) {
                callback.onFailed(requestCode, denied());
            }
        }

        @Override
        public void resume() {
            // In this stub, the dialog's answer returns through a headless platform Fragment added
            // to the caller. The library requests from its own transparent activity.
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = this;
            activity.getFragmentManager().beginTransaction().add(fragment, "and-permission").commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
            fragment.requestPermissions(denied().toArray(new String[0]), requestCode);
        }

        void onResult() {
            List<String> denied = denied();
            // With no callback set, this stub drops the result. The library can also deliver it to
            // methods annotated @PermissionYes or @PermissionNo.
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                callback.onFailed(requestCode, denied);
            }
        }
    }

    /** Receives the platform's answer to the permission dialog, then removes itself. */
    public static class PermissionFragment extends Fragment {

        DefaultRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (request != null) {
                request.onResult();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
