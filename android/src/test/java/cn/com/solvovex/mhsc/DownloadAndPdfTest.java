/*
 * Robolectric tests that drive downloads and PDF previews through the page bridge, with files
 * served from loopback sockets. startDownload must start DownloadService and the manager screen.
 * The service must then write the exact served bytes and list the finished record. A 404 must be
 * reported to listeners and leave no file. previewpdf must save the document under a name derived
 * from its URL and open the viewer. A missing document must close the progress dialog with a
 * toast, and the viewer must come up before a slow server answers.
 */
package cn.com.solvovex.mhsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.mhsc.bacchus.modules.download.view.activity.DownloadManageActivity;
import cn.com.solvovex.mhsc.bacchus.modules.download.view.service.DownloadService;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRecord;
import cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadUtil;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.unicornaged.R;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads from a loopback URL: DownLoadController to DownloadService and DownloadManageActivity, and
 * PreviewPdfController to PdfViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndPdfTest {
    /**
     * A minimal two-page PDF. ISO-8859-1 maps each character to one byte, so the bytes written by
     * the slow server and compared after a download match this text exactly.
     */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n")
            .getBytes(StandardCharsets.ISO_8859_1);
    /**
     * Each activity a test builds is added here, so tearDown can close it even when an assertion
     * fails partway through.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Set only by the tests that build DownloadService, and destroyed in tearDown.
     */
    private ServiceController<DownloadService> service;

    @After
    public void tearDown() {
        // Drains work still queued on the main looper before the service and activities are torn
        // down.
        Bridge.idle();
        if (service != null) {
            service.destroy();
        }
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private BacchusActivity openContainer() {
        // This address is never served. The tests only need the container's WebView and its prompt
        // handler.
        ActivityController<BacchusActivity> c = BacchusActivityTest.open("http://127.0.0.1:9/app/index.html");
        opened.add(c);
        return c.get();
    }

    @Test
    public void downloadRunsInTheServiceAndIsListedInTheManager() throws Exception {
        // Each byte is the low eight bits of its index: index 255 gives -1 and index 256 gives 0.
        // A truncated or shifted copy therefore fails the byte comparison.
        byte[] body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        try (LoopbackServer server = new LoopbackServer().serve("/files/", "application/octet-stream", body)) {
            BacchusActivity activity = openContainer();
            WebView webView = activity.findViewById(R.id.wv_loader);
            JSONObject answer = Bridge.call(webView, "download", "startDownload",
                    new JSONObject().put("url", server.url("/files/data.bin")).put("filename", "data.bin"));
            // The bridge answers through the prompt before any download has run, so this only
            // checks that the request was accepted.
            assertEquals("0", answer.getString("errorcode"));

            // Robolectric records the started service and activity without running them, so the
            // test builds each one itself from the recorded intent.
            Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), serviceIntent.getComponent().getClassName());
            Intent manager = shadowOf(activity).getNextStartedActivity();
            assertEquals(DownloadManageActivity.class.getName(), manager.getComponent().getClassName());

            // Flags 0 and start id 1 deliver the recorded intent, which is what makes the service
            // queue the download.
            service = Robolectric.buildService(DownloadService.class, serviceIntent).create().startCommand(0, 1);
            // The wait needs both a record and the finished status, because the list can be empty
            // right after the service starts.
            Bridge.waitFor(() -> !DownloadUtil.get().getAllTasks().isEmpty()
                    && DownloadUtil.get().getAllTasks().get(0).getStatus() == DownloadRecord.STATUS_FINISHED, "the download");
            DownloadRecord record = DownloadUtil.get().getAllTasks().get(0);
            // A finished download is expected to report 100 percent.
            assertEquals(100, record.getProgress());
            assertArrayEquals(body, Files.readAllBytes(new File(record.getFilePath()).toPath()));
            assertTrue(server.requests.contains("GET /files/data.bin"));

            ActivityController<DownloadManageActivity> mc = Robolectric.buildActivity(DownloadManageActivity.class, manager).setup();
            opened.add(mc);
            DownloadManageActivity list = mc.get();
            RecyclerView recycler = list.findViewById(R.id.list_download);
            assertEquals(1, recycler.getAdapter().getItemCount());
            assertEquals(View.GONE, list.findViewById(R.id.rl_nodata).getVisibility());
            // The clear button is expected to empty the adapter, show the no-data view and remove
            // every record from DownloadUtil.
            list.findViewById(R.id.tv_clear).performClick();
            assertEquals(0, recycler.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_nodata).getVisibility());
            assertTrue(DownloadUtil.get().getAllTasks().isEmpty());
        }
    }

    @Test
    public void failedDownloadIsReportedAndLeavesNoFile() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // Initialising and clearing first make the record this test enqueues the only one, so
            // get(0) below is that record.
            DownloadUtil.get().init(RuntimeEnvironment.getApplication());
            DownloadUtil.get().clearAllRecords();
            final String[] failure = new String[1];
            // Only onFailed is overridden, and it keeps the failure message for the wait below.
            DownloadUtil.get().registerListener(RuntimeEnvironment.getApplication(),
                    new cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadCallback() {
                        @Override
                        public void onFailed(DownloadRecord record, String message) {
                            failure[0] = message;
                        }
                    });
            // The server has no paths registered, and the test expects the failure message to
            // contain the 404 status.
            DownloadUtil.get().enqueue(cn.com.solvovex.mhsc.bacchus.util.downloader.DownloadRequest.newBuilder()
                    .downloadUrl(server.url("/missing.bin")).downloadName("missing.bin").build());
            Bridge.waitFor(() -> failure[0] != null, "the failure");
            assertTrue(failure[0], failure[0].contains("404"));
            DownloadRecord record = DownloadUtil.get().getAllTasks().get(0);
            assertEquals(DownloadRecord.STATUS_FAILED, record.getStatus());
            // A failed download must not leave a partial file at the record's path.
            assertTrue(!new File(record.getFilePath()).exists());
            DownloadUtil.get().destroy();
        }
    }

    @Test
    public void serviceRestartedWithoutItsIntentQueuesNothing() {
        // The service is created without startCommand. It is then given a null intent, which is
        // what Android delivers when it restarts a sticky service, and the task count must stay
        // the same.
        service = Robolectric.buildService(DownloadService.class).create();
        int tasks = DownloadUtil.get().getAllTasks().size();
        service.get().onStartCommand(null, 0, 1);
        assertEquals(tasks, DownloadUtil.get().getAllTasks().size());
    }

    @Test
    public void previewOfAMissingPdfClosesItsProgressDialog() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            BacchusActivity activity = openContainer();
            WebView webView = activity.findViewById(R.id.wv_loader);
            String url = server.url("/docs/missing.pdf");
            Bridge.call(webView, "PreviewPdfController", "previewpdf", new JSONObject().put("url", url)
                    .put("title", "Doc").put("titleFontColor", "#FFFFFF").put("titleBgColor", "#1976D2"));
            // The preview shows a progress dialog while it fetches the file.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The dialog must close on its own once the fetch fails, and the toast text is then
            // checked.
            Bridge.waitFor(() -> !progress.isShowing(), "the dialog to close");
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void remotePdfIsAwaitedOffTheMainThreadAndAFailedOneReportsAnError() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        // The first socket is a one-connection backlog on loopback that answers by hand. The
        // LoopbackServer has nothing registered and serves the missing-file case.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); LoopbackServer server = new LoopbackServer()) {
            // Accepts one connection and waits 3000 ms before sending an HTTP/1.0 reply. The
            // Content-Length is set to the PDF's size, so the client knows where the body ends.
            new Thread(() -> {
                try (Socket s = slow.accept()) {
                    Thread.sleep(3000);
                    answered.set(true);
                    s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + PDF.length + "\r\n\r\n").getBytes());
                    s.getOutputStream().write(PDF);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            openPdf("http://127.0.0.1:" + slow.getLocalPort() + "/a.pdf");
            // setup has returned while the server thread is still sleeping, which shows the viewer
            // does not block the main thread waiting for the file.
            assertTrue("the screen is up before the server answers", !answered.get());
            Bridge.waitFor(() -> answered.get() && ShadowToast.getTextOfLatestToast() != null, "the viewer to load");
            // Clears earlier toasts, so the next wait only sees the one raised by the second
            // viewer.
            ShadowToast.reset();
            openPdf(server.url("/docs/missing.pdf"));
            Bridge.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()), "the error");
        }
    }

    private void openPdf(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("url", url);
        opened.add(Robolectric.buildActivity(PdfViewActivity.class, intent).setup());
    }

    @Test
    public void previewPdfDownloadsAndOpensTheViewer() throws Exception {
        try (LoopbackServer server = new LoopbackServer().serve("/docs/", "application/pdf", PDF)) {
            BacchusActivity activity = openContainer();
            WebView webView = activity.findViewById(R.id.wv_loader);
            String url = server.url("/docs/a.pdf");
            Bridge.call(webView, "PreviewPdfController", "previewpdf", new JSONObject().put("url", url)
                    .put("title", "Doc").put("titleFontColor", "#FFFFFF").put("titleBgColor", "#1976D2"));
            // The viewer is started only after the download completes, so its start is polled for.
            Bridge.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, "the viewer");
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
            File file = new File(viewer.getStringExtra("url"));
            assertEquals(url.replace("/", "_").replace(":", "_"), file.getName());
            assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));

            // The viewer is built from the recorded intent, and it must stay open on the local
            // file.
            ActivityController<PdfViewActivity> pc = Robolectric.buildActivity(PdfViewActivity.class, viewer).setup();
            opened.add(pc);
            PDFView pdfView = pc.get().findViewById(R.id.pdfView_Bacchus);
            assertTrue(pdfView != null && !pc.get().isFinishing());
        }
    }
}
