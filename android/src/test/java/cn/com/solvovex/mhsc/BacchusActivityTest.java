/*
 * Robolectric tests that open BacchusActivity with an intent carrying only a "url" extra and check
 * how it handles the page. When a loopback server answers, the activity must load exactly that URL
 * with JavaScript on and a user agent ending in " Bacchus/dip". It must also POST to the same path
 * and keep the fail view hidden. When nothing listens on the port, it must show the fail view and
 * hide the WebView.
 */
package cn.com.solvovex.mhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.unicornaged.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * BacchusActivity opened the way the workbench tile opens it (extra "url"), with the page served on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class BacchusActivityTest {
    private ActivityController<BacchusActivity> controller;

    /**
     * Other test classes reuse this helper. setup() drives the activity through create, start and
     * resume, so the first load has already been issued when it returns.
     */
    static ActivityController<BacchusActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BacchusActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(BacchusActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        // Null when a test failed before opening the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loadsTheServedPageAndChecksItIsReachable() throws Exception {
        try (LoopbackServer server = new LoopbackServer()
                .serve("/app/", "text/html", "<html><body>app</body></html>".getBytes(StandardCharsets.UTF_8))) {
            String url = server.url("/app/index.html");
            controller = open(url);
            BacchusActivity activity = controller.get();
            WebView webView = activity.findViewById(R.id.wv_loader);

            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getUserAgentString().endsWith(" Bacchus/dip"));
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            // The POST can arrive after setup returns, so it is polled for up to Bridge's
            // ten-second limit. The idle that follows runs whatever the answer queued on the main
            // looper before the views are checked.
            Bridge.waitFor(() -> server.requests.contains("POST /app/index.html"), "the reachability POST");
            Bridge.idle();
            assertEquals(View.GONE, activity.findViewById(R.id.load_fail).getVisibility());
            assertEquals(View.VISIBLE, webView.getVisibility());
        }
    }

    @Test
    public void unreachableServerShowsTheFailView() throws Exception {
        int closedPort;
        // Binding port 0 picks a free loopback port, and closing the socket right away leaves
        // nothing listening there, so a connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        controller = open("http://127.0.0.1:" + closedPort + "/app/index.html");
        BacchusActivity activity = controller.get();
        View failView = activity.findViewById(R.id.load_fail);
        // The fail view can appear after setup returns, so it is polled for instead of checked at
        // once.
        Bridge.waitFor(() -> failView.getVisibility() == View.VISIBLE, "the fail view");
        assertTrue(activity.findViewById(R.id.wv_loader).getVisibility() != View.VISIBLE);
    }
}
