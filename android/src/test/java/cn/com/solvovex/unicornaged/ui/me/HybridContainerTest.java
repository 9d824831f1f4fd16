package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;

/**
 * A page in the hybrid container (the enterprise-WeChat page the workbench opens) hides and shows the
 * container's title bar, shows the grid at its focused input, and calls VersionController.showUpdate.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridContainerTest {

    /**
     * The controller is kept so that tearDown can take the container through pause, stop and
     * destroy.
     */
    private ActivityController<BacchusActivity> controller;
    private BacchusActivity container;
    /**
     * This is the container's WebView, whose chrome client receives the page's prompts.
     */
    private WebView page;

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
        // The container loads the page named by the "url" extra, here a path on the back end.
        Intent intent = new Intent(AppHarness.app(), BacchusActivity.class)
                .putExtra("url", AppHarness.backend().getBaseUrl() + "unicorn_aged/common/content/qywy");
        controller = Robolectric.buildActivity(BacchusActivity.class, intent).setup();
        container = controller.get();
        page = container.findViewById(R.id.wv_loader);
    }

    @After
    public void tearDown() {
        // the container leaves the event bus, where it would take the events of later tests' pages
        controller.pause().stop().destroy();
    }

    @Test
    public void thePageHidesAndShowsTheTitleBar() throws Exception {
        View bar = container.findViewById(R.id.layout_title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // isHide "1" hides the bar and "0" shows it again. An errorcode of "0" means the call was
        // handled.
        assertEquals("0", call("hidetoolbar", "onHide", "{\"isHide\":\"1\"}").getString("errorcode"));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("0", call("hidetoolbar", "onHide", "{\"isHide\":\"0\"}").getString("errorcode"));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aFocusedInputShowsTheGridAtItsPlace() throws Exception {
        // The page gives its position and width in dp, and the container converts them to pixels.
        assertEquals("0", call("input_controller", "onFocus", "{\"left\":10,\"top\":20,\"width\":100}").getString("errorcode"));
        View grid = container.findViewById(R.id.rv_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        float density = container.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) grid.getLayoutParams();
        // At density 2.0, for example, a left value of 10 becomes a leftMargin of 20.
        assertEquals((int) (10 * density), lp.leftMargin);
        // The grid's top margin also includes the WebView's own top, so at density 2.0 with the
        // page at top 56, top 20 gives 56 + 40 = 96.
        assertEquals(page.getTop() + (int) (20 * density), lp.topMargin);
        assertEquals((int) (100 * density), lp.width);
    }

    @Test
    public void showUpdateWithANewerVersionIsAnsweredWhenThePageGivesWhatItReads() throws Exception {
        // Version 99.0.0 is taken as newer than the app's own, so the controller goes on to read
        // the other fields.
        JSONObject answer = call("VersionController", "showUpdate", "{\"version\":\"99.0.0\",\"url\":\""
                + AppHarness.backend().getBaseUrl() + "app.apk\",\"updateTip\":\"新版本\",\"isForceUpdate\":\"false\"}");
        assertEquals(answer.toString(), "0", answer.getString("errorcode"));
        // without the tip it reads, the page is told the controller's own message
        JSONObject noTip = call("VersionController", "showUpdate", "{\"version\":\"99.0.0\",\"url\":\"u\",\"isForceUpdate\":\"true\"}");
        // The errortext is the org.json message for a missing key, and it is returned as errorcode
        // "1".
        assertEquals("1", noTip.getString("errorcode"));
        assertEquals("No value for updateTip", noTip.getString("errortext"));
    }

    /** What the page does: prompt("js://webview?component=..&function=..&para=..") through the container's WebView. */
    private JSONObject call(String component, String function, String para) throws Exception {
        // Uri.Builder percent-encodes the JSON in para, the same way a page builds the prompt
        // string.
        String message = new Uri.Builder().scheme("js").authority("webview").appendQueryParameter("component", component)
                .appendQueryParameter("function", function).appendQueryParameter("para", para).build().toString();
        // A one-element array lets the anonymous receiver hand back the answer it gets.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                // The container's answer is the text with which it confirms the prompt.
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        // onJsPrompt returns true when the container takes the prompt. The page's URL is passed as
        // the one last loaded.
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, shadowOf(page).getLastLoadedUrl(), message, "", result));
        // Work posted to the main looper runs here, so the answer is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If the container never confirmed the prompt, answer[0] stays null and this line throws.
        return new JSONObject(answer[0]);
    }
}
