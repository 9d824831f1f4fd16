/*
 * Builds the share-PDF screen and taps its download and share buttons. The downloaded file is read
 * from the fixed path under DownloadTask.DOWNLOAD_PATH. One test waits for the whole PDF, and
 * another makes the path a directory so saving fails and the error shows. A third checks that the
 * share sheet fragment lays out its two rows.
 */
package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.download.DownloadTask;
import cn.com.solvovex.unicornaged.ui.sharepdf.SharePdfActivity;

/**
 * The share-PDF screen downloads the standard from the document server (the stand-in on port 80)
 * into the app's download folder, and its share button opens the share sheet, which lists its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePdfTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void downloadSavesThePdf() throws Exception {
        // The file is deleted first, so a file left by an earlier run cannot pass the check.
        File pdf = new File(DownloadTask.DOWNLOAD_PATH + "pdf", "1111.pdf");
        pdf.delete();
        ActivityController<SharePdfActivity> controller = Robolectric.buildActivity(SharePdfActivity.class).setup();
        SharePdfActivity screen = controller.get();
        TextView start = screen.findViewById(R.id.tv_start);
        assertEquals("下载文件", start.getText().toString());
        assertEquals("分享文件", ((TextView) screen.findViewById(R.id.tv_share)).getText().toString());

        Screens.tap(start);
        // read() gives "" while the file is missing. The wait ends only when the trimmed content
        // ends with %%EOF, which means the whole file is written.
        assertTrue("downloaded", AppHarness.pumpUntil(() -> read(pdf).trim().endsWith("%%EOF"), 20000));
        String text = read(pdf);
        assertTrue(text.startsWith("%PDF-"));
        // The content must include this name, which shows it is the expected document.
        assertTrue(text.contains("138793918364316200.pdf"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aDownloadThatCannotBeSavedIsShown() throws Exception {
        File pdf = new File(DownloadTask.DOWNLOAD_PATH + "pdf", "1111.pdf");
        pdf.delete();
        // A directory at the file's path stops the download from saving there. mkdirs returns true
        // only if it made the directory.
        assertTrue("a folder where the file goes", pdf.mkdirs());
        try {
            ActivityController<SharePdfActivity> controller = Robolectric.buildActivity(SharePdfActivity.class).setup();
            SharePdfActivity screen = controller.get();
            Screens.tap(screen.findViewById(R.id.tv_start));
            // The screen reports the failed save with the "下载失败" snackbar.
            assertTrue("failure shown", AppHarness.pumpUntil(() -> "下载失败".equals(AppHarness.snackbarText(screen)), 20000));
            // The loading dialog shown for the download must be closed after the failure.
            assertFalse("loading hidden", ShadowDialog.getLatestDialog().isShowing());
            controller.pause().stop().destroy();
        } finally {
            // File.delete removes the empty directory, so the other tests can write the file
            // again.
            pdf.delete();
        }
    }

    @Test
    public void shareOpensTheSheetWithItsRows() throws Exception {
        ActivityController<SharePdfActivity> controller = Robolectric.buildActivity(SharePdfActivity.class).setup();
        SharePdfActivity screen = controller.get();
        Screens.tap(screen.findViewById(R.id.tv_share));
        assertTrue("the sheet's two rows drawn", AppHarness.pumpUntil(() -> {
            // The sheet is looked up by the "df" tag. Until it is added and its view is created,
            // the check yields null.
            Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("df");
            RecyclerView rows = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(R.id.rv_share);
            // The sheet counts as drawn once there are exactly two rows and the second has been
            // given a height.
            return rows != null && rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0;
        }, 5000));
        controller.pause().stop().destroy();
    }

    private static String read(File f) {
        try {
            // Decoding as US-ASCII is enough here, because every marker checked is ASCII.
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII) : "";
        } catch (java.io.IOException e) {
            // A read error is treated like a missing file, so the polling waits keep trying.
            return "";
        }
    }
}
