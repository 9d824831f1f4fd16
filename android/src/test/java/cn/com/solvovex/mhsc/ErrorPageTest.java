/*
 * Robolectric tests for the error page and the failController prompt. When NewwebActivity's
 * WebViewClient reports a main-frame error, it must load the bundled error.html and show its exit
 * button. The reload prompt must then load the original URL again, and close must finish the
 * activity. The same two prompts are checked on BacchusActivity, where reload must also clear the
 * WebView cache.
 */
package cn.com.solvovex.mhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewwebActivity;
import cn.com.solvovex.unicornaged.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page that fails to load falls back to the bundled error.html, whose buttons prompt failController
 * (reload, close).
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageTest {
    /**
     * The page the WebView is expected to load after a failure.
     */
    private static final String ERROR_PAGE = "file:///android_asset/error.html";
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        Bridge.idle();
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * The para value is a percent-encoded empty JSON object, since neither function takes
     * arguments.
     */
    private static String failPrompt(String function) {
        return "js://webview?component=failController&function=" + function + "&para=%7B%7D";
    }

    /**
     * The callback names are passed as extras only so the activity can start the way its callers
     * open it.
     */
    private NewwebActivity openNewweb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewwebActivity.class)
                .putExtra("url", url).putExtra("callback", "onDone").putExtra("callbackfailed", "onFailed");
        ActivityController<NewwebActivity> c = Robolectric.buildActivity(NewwebActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Robolectric does not really fetch pages, so the failure is delivered by calling the
     * WebViewClient's onReceivedError directly. Idling afterwards lets any posted work run.
     */
    private static void failToLoad(WebView webView, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // The request is flagged as the main frame, so the error concerns the page itself
            // rather than one of its resources.
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            // -2 is WebViewClient.ERROR_HOST_LOOKUP, which matches the description given below.
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        Bridge.idle();
    }

    @Test
    public void failedPageShowsErrorHtmlThenReloadsAndCloses() throws Exception {
        String url = "http://127.0.0.1:9/pay.html";
        NewwebActivity activity = openNewweb(url);
        WebView webView = activity.findViewById(R.id.newwv_loader);
        // The first load is the given URL, so a later match on it after reload can only come from
        // the reload.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        failToLoad(webView, url);
        assertEquals(ERROR_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_button1).getVisibility());
        // The asset must contain the same prompt prefix and both function names, which ties the
        // prompts this test sends to what the page's buttons send.
        try (InputStream in = activity.getAssets().open("error.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("js://webview?component=failController&function="));
            assertTrue(html.contains("'reload'") && html.contains("'close'"));
        }

        // Reload goes back to the failed URL, not to error.html, and leaves the activity open.
        Bridge.prompt(webView, failPrompt("reload"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(!activity.isFinishing());

        Bridge.prompt(webView, failPrompt("close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerFailControllerReloadsItsPageAndCloses() throws Exception {
        String url = "http://127.0.0.1:9/app/index.html";
        ActivityController<BacchusActivity> c = BacchusActivityTest.open(url);
        opened.add(c);
        BacchusActivity activity = c.get();
        WebView webView = activity.findViewById(R.id.wv_loader);
        // Loading another page first means that finding the original URL again afterwards can only
        // come from the reload.
        webView.loadUrl("about:blank");

        Bridge.prompt(webView, failPrompt("reload"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The container's reload is also expected to clear the WebView cache.
        assertTrue(shadowOf(webView).wasClearCacheCalled());

        Bridge.prompt(webView, failPrompt("close"));
        assertTrue(activity.isFinishing());
    }
}
