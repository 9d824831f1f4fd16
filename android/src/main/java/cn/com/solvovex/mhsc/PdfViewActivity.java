/*
 * Shows a PDF whose location arrives in the "url" intent extra. A value starting with "http" is
 * fetched by a StreamUtil download thread, and a second background thread waits for that download
 * to finish before handing its input stream to the PDFView on the UI thread. Any other value is
 * treated as a local file path and loaded from a file Uri. The activity itself acts as page-change
 * and load listener only on the local-file path, and both of those callbacks do nothing.
 */
package cn.com.solvovex.mhsc;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.mhsc.bacchus.util.StreamUtil;
import cn.com.solvovex.unicornaged.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.io.InputStream;

public class PdfViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        String url = getIntent().getStringExtra("url");
        // indexOf == 0 means the string begins with "http", so both http and https addresses take
        // the download branch, while a path that only contains "http" further on does not.
        if (url.indexOf("http") == 0) {
            StreamUtil streamUtil = new StreamUtil(url);
            streamUtil.start();
            // 在后台等待下载线程结束（取得输入流或失败），再回到界面线程加载
            new Thread(() -> {
                try {
                    // join blocks this helper thread, not the UI thread, until the download thread
                    // ends. If the helper is interrupted, the PDF is never loaded.
                    streamUtil.join();
                } catch (InterruptedException e) {
                    return;
                }
                // Android views must be touched on the UI thread, so the view is configured there,
                // and the stream is read out only after the download thread has finished.
                runOnUiThread(() -> {
                    InputStream is = streamUtil.getIs();
                    pdfView = (PDFView) findViewById(R.id.pdfView_Bacchus);
                    // Scrolls vertically from the first page, with double-tap zoom and no
                    // annotation rendering, password or scroll handle. Only load completion and
                    // errors are reported, each as a short toast.
                    pdfView.fromStream(is).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).onDraw(new OnDrawListener() {
                        @Override
                        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                        }
                    }).onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Toast.makeText(getApplicationContext(),"loadComplete",Toast.LENGTH_SHORT).show();
                        }
                    }).onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {

                        }
                    }).onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset) {

                        }
                    }).onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Toast.makeText(getApplicationContext(),"error",Toast.LENGTH_SHORT).show();

                        }
                    }).enableAnnotationRendering(false).password(null).scrollHandle(null)
                            .load();
                });
            }).start();
        } else {

            pdfView = (PDFView) findViewById(R.id.pdfView_Bacchus);

            Uri uri = Uri.fromFile(new File(url));
            //设置pdfView加载pdf文件
            pdfView.fromUri(uri)
                    .enableDoubletap(true)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)//渲染注释
                    .onLoad(this)//加载监听
                    .enableDoubletap(true)//启用双击手势
                    .load();
        }

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

}
