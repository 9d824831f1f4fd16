/*
 * Screen with two buttons: the start button downloads a fixed PDF on a worker thread as 1111.pdf
 * into a pdf folder under DownloadTask.DOWNLOAD_PATH, and keeps the returned location in path. The
 * share button opens a BottomDialogFragment. A loading indicator wraps the download, and a long
 * snackbar reports an IOException. intentPdf can hand a local file path to whatever app views
 * PDFs.
 */
package cn.com.solvovex.unicornaged.ui.sharepdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.download.DownloadTask;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.BottomDialogFragment;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.DownloadPdf;

import java.io.File;
import java.io.IOException;

public class SharePdfActivity extends BaseActivity {
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Starts empty and is overwritten from the download thread with whatever location
     * DownloadPdf.downLoadByUrl returns.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pdf);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                // downLoadByUrl is called synchronously and can throw IOException, so it runs on a
                // new thread to keep the click handler's main thread free.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            path = DownloadPdf.downLoadByUrl("http://www.anweitong.com/upload/document/standard/national_standards/138793918364316200.pdf", "1111.pdf", DownloadTask.DOWNLOAD_PATH+"pdf", SharePdfActivity.this);
                            hideLoading();
                        } catch (IOException e) {
                            e.printStackTrace();
                            hideLoading();
                            // Snackbars touch views, so the alert is posted back to the UI thread
                            // rather than shown from the worker.
                            runOnUiThread(() -> snackBarAlertLong("下载失败"));
                        }
                    }
                }).start();

            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialogFragment dialogFragment = new BottomDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "df");
            }
        });

    }

    private void intentPdf(String path) {
        // The path becomes a file Uri and is sent as ACTION_VIEW with the application/pdf MIME
        // type, letting the system choose a viewer.
        Uri path1 = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path1, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void dealLoginEvent(boolean isLoginSuccess) {
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

}
