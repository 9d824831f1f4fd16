/*
 * Stand-in for CretinAutoUpdateLibrary's update dialog activity (JitPack only, not served): shows the offered
 * version's log with "立即更新" and, unless the update is forced, "以后再说". Declare it in the manifest.
 */
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppUpdateUtils utils = AppUpdateUtils.getInstance();
        DownloadInfo info = utils.getDownloadInfo();
        setFinishOnTouchOutside(false);
        TextView title = new TextView(this);
        title.setText("发现新版本");
        TextView log = new TextView(this);
        log.setText(info == null || info.getUpdateLog() == null ? "" : info.getUpdateLog());
        Button update = new Button(this);
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            // Only the button is disabled here: this dialog stays open and shows no progress,
            // while the library's update dialogs display download progress.
            update.setEnabled(false);
            utils.download();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(log);
        root.addView(update);
        if (info == null || !info.isForceUpdate()) {
            Button later = new Button(this);
            later.setText("以后再说");
            later.setOnClickListener(v -> {
                finish();
                utils.cancel();
            });
            root.addView(later);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        DownloadInfo info = AppUpdateUtils.getInstance().getDownloadInfo();
        if (info == null || !info.isForceUpdate()) {
            super.onBackPressed();
            AppUpdateUtils.getInstance().cancel();
        }
    }
}
