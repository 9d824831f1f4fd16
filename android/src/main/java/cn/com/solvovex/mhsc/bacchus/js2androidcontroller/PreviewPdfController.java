/*
 * Opens remote PDFs in PdfViewActivity, caching each download in one pdfs folder on external
 * storage. previewpdf only posts a PDFModel tagged "downloadPdf" on the EventBus. download takes a
 * BacchusActivity and such a model. It looks for a cached file named after the URL with every
 * slash and colon replaced by underscores, and opens it directly if found. Otherwise it downloads
 * under that name behind a progress dialog and opens the viewer when the download finishes.
 * download and searchFile build that name the same way, and they must stay identical for the cache
 * to be found.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.com.solvovex.mhsc.PdfViewActivity;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.PDFModel;
import cn.com.solvovex.mhsc.bacchus.util.AlertUtils;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadCallback;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRecord;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRequest;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadUtil;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("PreviewPdfController")
public class PreviewPdfController {
    private static final String TAG = "PreviewPdfController";
    /**
     * Computed once at class load from the external storage root; the trailing slash means
     * downloadFile's extra separator yields a doubled one, which java.io.File collapses.
     */
    public static final String pdfPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/bacchus/pdfs/";

    /**
     * Requires url, title, titleFontColor and titleBgColor. It returns an empty object right after
     * posting, before any download happens.
     */
    public JSONObject previewpdf(JSONObject para, BaseActivity baseActivity) throws JSONException {
        String url = para.getString("url");
        String title = para.getString("title");
        String titleFontColor = para.getString("titleFontColor");
        String titleBgColor = para.getString("titleBgColor");
        PDFModel pdfModel = new PDFModel("downloadPdf", url, title, titleFontColor, titleBgColor);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(pdfModel);
        EventBus.getDefault().post(responeEvent);
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    /**
     * Always returns an empty object; neither the request nor the cache folder is examined.
     */
    public JSONObject isPreviewPdfExist(JSONObject para, BaseActivity baseActivity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    public void download(BacchusActivity activity, PDFModel pdfModel) {
        Log.d(TAG, "download() called with: activity = [" + activity + "], pdfModel = [" + pdfModel + "]");
        File file = searchFile(pdfModel.getUrl());
        if (file != null) { // 表明存在已下载的文件
            //跳转到预览界面
            Intent intent = new Intent(activity, PdfViewActivity.class);
            intent.putExtra("url", file.getAbsolutePath());
            intent.putExtra("title", pdfModel.getTitle());
            intent.putExtra("titleFontColor", pdfModel.getTitleFontColor());
            intent.putExtra("titleBgColor", pdfModel.getTitleBgColor());
            activity.startActivity(intent);
        } else { // 文件未下载
            // This callback only overrides onFinish. Failure handling and dialog dismissal live in
            // the listener that downloadFile registers.
            downloadFile(activity,
                    pdfModel.getUrl(),
                    pdfPath,
                    pdfModel.getUrl().replace("/", "_").replace(":", "_"),
                    new DownloadCallback() {
                        @Override
                        public void onFinish(DownloadRecord downloadRecord) {
                            super.onFinish(downloadRecord);
                            //跳转到预览界面
                            Intent intent = new Intent(activity, PdfViewActivity.class);
                            intent.putExtra("url", downloadRecord.getFilePath());
                            intent.putExtra("title", pdfModel.getTitle());
                            intent.putExtra("titleFontColor", pdfModel.getTitleFontColor());
                            intent.putExtra("titleBgColor", pdfModel.getTitleBgColor());
                            activity.startActivity(intent);
                        }
                    });
        }
    }

    /**
     * A null or empty url, a missing folder, or an empty or unreadable listing all return null,
     * which download treats as not cached. Matching is exact and case-sensitive on the mapped
     * name.
     */
    private File searchFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String targetName = url.replace("/", "_").replace(":", "_");
        File dir = new File(pdfPath);
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        for (File f : files) {
            if (targetName.equals(f.getName())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Deletes any existing file of that name, initializes the downloader, clears its stored
     * records and enqueues one request. The listener registered here dismisses the dialog on
     * finish or failure and calls destroy on the downloader in both cases.
     */
    private void downloadFile(BaseActivity activity, String url, String filePath, String fileName, DownloadCallback callback) {
        ProgressDialog openDialog = null;
        try {
            File filePath1 = new File(filePath);
            File targetFile = new File(filePath + File.separator + fileName);
            if (!filePath1.exists()) {
                filePath1.mkdirs();
            }
            // Removes an old copy so the download writes a fresh file under the same name.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            DownloadUtil.get().init(activity);
            //清空数据库
            DownloadUtil.get().clearAllRecords();
            //构建请求对象
            final DownloadRequest request = DownloadRequest.newBuilder()
                    .downloadUrl(url)
                    .downloadName(fileName)
                    .downloadDir(filePath)
                    .build();
            // Pressing the dialog button cancels the request by id and deletes the partly written
            // file.
            final ProgressDialog dialog = AlertUtils.getInstance(activity).showProgressDialog("正在下载...",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //结束任务
                            DownloadUtil.get().cancel(request.getId());
                            //删掉未下载完的文件
                            targetFile.delete();
                        }
                    });
            // Kept in a variable declared outside the try so the catch can dismiss the dialog if a
            // later step throws.
            openDialog = dialog;
            //注册监听
            DownloadUtil.get().registerListener(activity, new DownloadCallback() {
                @Override
                public void onProgress(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onProgress: " + downloadRecord.getCurrentLength());
                    // incrementProgressBy takes a delta, so subtracting the current progress sets
                    // the bar to the record's value. For example, at 40 with 65 reported, it adds
                    // 25.
                    dialog.incrementProgressBy(downloadRecord.getProgress() - dialog.getProgress());
                }

                @Override
                public void onNewTaskAdd(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onNewTaskAdd: ");
                }

                @Override
                public void onFailed(DownloadRecord downloadRecord, String message) {
                    Log.d(TAG, "onFailed: ");
                    dialog.dismiss();
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    DownloadUtil.get().destroy();
                }

                @Override
                public void onStart(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onStart: ");
                }

                @Override
                public void onFinish(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onFinish: ");
                    dialog.dismiss();
                    // The callback from download opens the viewer with the record's file path;
                    // with a null callback the dialog simply closes.
                    if (callback != null) {
                        callback.onFinish(downloadRecord);
                    }
                    DownloadUtil.get().destroy();
                }

                @Override
                public void onPaused(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onPaused: ");
                }

                @Override
                public void onReEnqueue(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onReEnqueue: ");
                }

                @Override
                public void onResume(DownloadRecord downloadRecord) {
                    Log.d(TAG, "onResume: ");
                }
            });
            //开始下载
            DownloadUtil.get().enqueue(request);
        } catch (Exception e) {
            // A failure during setup dismisses the dialog if it was already shown and reports the
            // failure with a toast.
            e.printStackTrace();
            if (openDialog != null) {
                openDialog.dismiss();
            }
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }


}
