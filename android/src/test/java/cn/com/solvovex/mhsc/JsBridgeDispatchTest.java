/*
 * Tests the JavaScript bridge of a BacchusActivity end to end. Each test sends a component,
 * function and para message through the activity's main WebView. It then checks the JSON answer,
 * the callback script the bridge evaluates, or what the call did to the activity: started intents,
 * toasts, dialogs, files, window colour. setUp opens one activity per test, launch adds each page
 * a test builds from an intent the activity recorded, and tearDown drives the looper once more
 * before destroying every one of them. Pages opened for a result are followed until they finish,
 * to see that the callback name comes back in their result intent.
 */
package cn.com.solvovex.mhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.NavigationController;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.QRCodeController;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.WebPayController;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.AnnotationProcessor;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.bacchus.view.WebPayActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewPageActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewwebActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.QRCodeActivity;
import cn.com.solvovex.unicornaged.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's prompt("js://webview?component=..&function=..&para=..") in BacchusActivity reaches each controller
 * through the registry, and its answer or callback comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {
    /**
     * Fixed page address the container opens on; the tests only use it so the activity has a page,
     * and never check what it serves.
     */
    private static final String PAGE = "http://127.0.0.1:9/app/index.html";
    /**
     * Every activity a test brings up is added here, the container in setUp and each page in
     * launch, so tearDown can destroy all of them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private BacchusActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // BacchusActivityTest.open gives the controller of a container already set up on PAGE;
        // keeping the controller rather than only the activity lets tearDown run its lifecycle to
        // the end.
        ActivityController<BacchusActivity> controller = BacchusActivityTest.open(PAGE);
        opened.add(controller);
        activity = controller.get();
        // The container's WebView is the one every bridge message in these tests is sent through
        // and whose loaded URL and evaluated scripts are checked.
        webView = activity.findViewById(R.id.wv_loader);
    }

    @After
    public void tearDown() {
        Bridge.idle(); // runs ButterKnife's re-enable of clicks, kept in a static across tests
        for (ActivityController<? extends Activity> c : opened) {
            // Pause, stop, destroy runs the normal end of the lifecycle, for the container and for
            // every page launched from it.
            c.pause().stop().destroy();
        }
    }

    /**
     * Robolectric only records an activity start, so a test that wants to see the next page builds
     * it here from the recorded intent and registers it for teardown.
     */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void registryFindsEveryAnnotatedController() {
        // Each name is the value of a @ComponentController annotation, the key a page puts in the
        // component parameter; several are not class names, such as location, scanner or
        // input_controller.
        String[] components = {"BackPressedController", "DeviceController", "downloadAndPreview", "download",
                "FaceController", "FileController", "hidetoolbar", "ImageController", "input_controller",
                "JPushController", "location", "NavigationController", "PreviewPdfController", "QRCodeController",
                "scanner", "SchemeController", "SetUrlController", "StatusBarController", "TelSmsController",
                "TokenController", "UiController", "VersionController", "WebPayController"};
        for (String component : components) {
            Object controller = AnnotationProcessor.getClassInstance(component);
            assertNotNull(component, controller);
            // The registry is keyed by the annotation value, so a controller found under a name
            // must carry exactly that name.
            assertEquals(component, controller.getClass().getAnnotation(ComponentController.class).value());
            // Identity, not equality: a second lookup must return the same instance, so each
            // component has one controller.
            assertTrue(controller == AnnotationProcessor.getClassInstance(component));
        }
    }

    @Test
    public void deviceControllerKeepsThePagesLocalData() throws Exception {
        // The first set of a key answers errorcode 0 and an empty previous value.
        JSONObject set = Bridge.call(webView, "DeviceController", "setLocalData", json("{\"key\":\"k\",\"value\":\"v1\"}"));
        assertEquals("0", set.getString("errorcode"));
        assertEquals("", set.getString("value"));
        // Each set answers the value it replaced, here v1 when v2 is written.
        assertEquals("v1", Bridge.call(webView, "DeviceController", "setLocalData",
                json("{\"key\":\"k\",\"value\":\"v2\"}")).getString("value"));
        assertEquals("v2", Bridge.call(webView, "DeviceController", "getLocalData", json("{\"key\":\"k\"}")).getString("value"));
        // remove answers the value it removed, after which a get finds an empty string rather than
        // an error.
        assertEquals("v2", Bridge.call(webView, "DeviceController", "removeLocalData", json("{\"key\":\"k\"}")).getString("value"));
        assertEquals("", Bridge.call(webView, "DeviceController", "getLocalData", json("{\"key\":\"k\"}")).getString("value"));
        // getAppVersion is called with no para at all and still answers.
        assertTrue(Bridge.call(webView, "DeviceController", "getAppVersion", null).getString("appversion").startsWith("Bacchus V"));
    }

    @Test
    public void unknownFunctionComponentOrParameterAnswersErrorcode1() throws Exception {
        // Each kind of bad request, whether unknown function, unknown component, missing key or
        // para that is not valid JSON, answers errorcode 1 instead of throwing.
        JSONObject noFunction = Bridge.call(webView, "DeviceController", "noSuchFunction", json("{}"));
        assertEquals("1", noFunction.getString("errorcode"));
        JSONObject noComponent = Bridge.call(webView, "NoSuchController", "f", json("{}"));
        assertEquals("1", noComponent.getString("errorcode"));
        // The error text names the component that could not be found.
        assertTrue(noComponent.getString("errortext").contains("NoSuchController"));
        assertEquals("1", Bridge.call(webView, "DeviceController", "getLocalData", json("{}")).getString("errorcode"));
        // Sent raw through Bridge.prompt because the broken para cannot be built from a
        // JSONObject.
        String badJson = Bridge.prompt(webView, "js://webview?component=DeviceController&function=getLocalData&para=%7Bnot");
        assertEquals("1", new JSONObject(badJson).getString("errorcode"));
    }

    @Test
    public void navigationOpensTheTitledPageWhichReturnsItsCallback() throws Exception {
        Bridge.call(webView, "NavigationController", "openWebviewWithTopTitle", json("{\"title\":\"Title\","
                + "\"url\":\"http://127.0.0.1:9/next.html\",\"callback\":\"onBack\",\"bgcolor\":\"#1976D2\","
                + "\"fontcolor\":\"#FFFFFF\",\"returnicon\":\"1\"}"));
        // The page is opened for a result, so the container can get the callback back when it
        // closes.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NavigationController.REQUEST_OPEN_NEW_PAGE, started.requestCode);
        assertEquals(NewPageActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric does not start the page on its own; building it from the recorded intent
        // checks that title and url travel in the extras.
        NewPageActivity page = launch(NewPageActivity.class, started.intent);
        assertEquals("Title", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:9/next.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // A tap on the close text finishes the page with RESULT_OK and puts the callback name from
        // the request into the result intent.
        page.findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("onBack", shadowOf(page).getResultIntent().getStringExtra("callback"));
    }

    @Test
    public void titledPageThatFailsToLoadShowsItsFailView() throws Exception {
        Bridge.call(webView, "NavigationController", "openWebviewWithTopTitle", json("{\"title\":\"Title\","
                + "\"url\":\"http://127.0.0.1:9/next.html\",\"callback\":\"onBack\",\"bgcolor\":\"#1976D2\","
                + "\"fontcolor\":\"#FFFFFF\",\"returnicon\":\"1\"}"));
        NewPageActivity page = launch(NewPageActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        WebView pageView = page.findViewById(R.id.web_view);
        // The page's own WebViewClient gets the error callback directly, as a failed load would
        // deliver it.
        shadowOf(pageView).getWebViewClient().onReceivedError(pageView, -2, "net::ERR_CONNECTION_REFUSED",
                "http://127.0.0.1:9/next.html");
        // The fail view becomes visible in place of the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_fail).getVisibility());
    }

    @Test
    public void webPayOpensTheBankPageWhichReturnsItsCallback() throws Exception {
        Bridge.call(webView, "WebPayController", "openBankWeb", json("{\"title\":\"Pay\","
                + "\"url\":\"http://127.0.0.1:9/bank.html\",\"callback\":\"onPaid\",\"bgcolor\":\"#FFFFFF\","
                + "\"fontcolor\":\"#333333\",\"returnicon\":\"0\"}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code sent with the bank page differs from the titled page's, so the
        // container can tell the two results apart.
        assertEquals(WebPayController.REQUEST_OPEN_WEB_PAY, started.requestCode);

        WebPayActivity pay = launch(WebPayActivity.class, started.intent);
        assertEquals("http://127.0.0.1:9/bank.html", shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The system back key ends the bank page the same way as its back icon: RESULT_OK with the
        // callback name.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("onPaid", shadowOf(pay).getResultIntent().getStringExtra("callback"));
    }

    @Test
    public void webPayBackIconClosesTheBankPage() throws Exception {
        Bridge.call(webView, "WebPayController", "openBankWeb", json("{\"title\":\"Pay\","
                + "\"url\":\"http://127.0.0.1:9/bank.html\",\"callback\":\"onPaid\",\"bgcolor\":\"#FFFFFF\","
                + "\"fontcolor\":\"#333333\",\"returnicon\":\"0\"}"));
        WebPayActivity pay = launch(WebPayActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        // Here the back icon gives the same result as the back key above.
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
        assertEquals("onPaid", shadowOf(pay).getResultIntent().getStringExtra("callback"));
    }

    @Test
    public void qrCodeIsStoredReadBackAndShown() throws Exception {
        // Any Base64 text does as a code; three bytes encode to a short string that must come back
        // unchanged.
        String code = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        assertEquals("0", Bridge.call(webView, "QRCodeController", "setQRCode",
                json("{\"code\":\"" + code + "\",\"empid\":\"E01\"}")).getString("errorcode"));
        // The code is stored in the app's private files directory, and the next line checks that
        // nothing is written to external storage.
        assertTrue(new File(activity.getFilesDir(), "dwoa.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "dwoa.txt").exists());
        // getQRCode reads back both the stored code and the employee id stored with it.
        JSONObject read = Bridge.call(webView, "QRCodeController", "getQRCode", json("{}"));
        assertEquals(code, read.getString("code"));
        assertEquals("E01", read.getString("empid"));

        Bridge.call(webView, "QRCodeController", "showQRCodeView", json("{\"callback\":\"onQr\",\"detail\":\"show this\"}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRCodeController.REQUEST_SHOW_QRCODE_PAGE, started.requestCode);
        // The QR page, built from the intent the controller started, shows the detail text as its
        // tip.
        QRCodeActivity qr = launch(QRCodeActivity.class, started.intent);
        assertEquals("show this", ((TextView) qr.findViewById(R.id.tv_tip)).getText().toString());
        // Opening the QR page writes the image file into the files directory.
        assertTrue(new File(qr.getFilesDir(), "dwoa.png").exists());
        // The button itself takes no clicks, so a tap falls through to its row, whose listener
        // ends the page with the callback.
        assertTrue("a tap on the button goes to its row", !qr.findViewById(R.id.btn_return).isClickable());
        qr.findViewById(R.id.layout_return).performClick();
        assertEquals("onQr", shadowOf(qr).getResultIntent().getStringExtra("callback"));
    }

    @Test
    public void schemeControllerRedirectsReportsMissingAppsAndLocates() throws Exception {
        // RedirectNewPage opens the scheme URL in a NewwebActivity with the URL as the url extra.
        Bridge.call(webView, "SchemeController", "RedirectNewPage",
                json("{\"schemeUrl\":\"http://127.0.0.1:9/other.html\"}"));
        Intent redirect = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewwebActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/other.html", redirect.getStringExtra("url"));

        Bridge.prompt(webView, Bridge.message("SchemeController", "TransferNewApp",
                json("{\"schemeUrl\":\"noapp://open\"}"), null).replace("js://webview?", "js://webview?callbackfailed=onFail&"));
        String failCallback = Bridge.lastCallback(webView);
        assertTrue(failCallback, failCallback.startsWith("AppUtil.doCallbackAction('onFail'"));
        assertTrue(failCallback.contains("\"errorCode\":\"001\""));

        Bridge.call(webView, "SchemeController", "openMap", json("{\"slat\":\"30.1\",\"slon\":\"120.1\",\"sname\":\"a\","
                + "\"dlat\":\"30.2\",\"dlon\":\"120.2\",\"dname\":\"b\",\"appkey\":\"k\"}"));
        // With no map app installed, openMap answers with a toast rather than an intent.
        assertEquals("您手机上没有安装地图APP，请先安装", ShadowToast.getTextOfLatestToast());

        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        gps.setTime(System.currentTimeMillis());
        // An enabled GPS provider with a fresh last known location gives getCurrentPosition a fix
        // to report without waiting for updates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        Bridge.prompt(webView, Bridge.message("SchemeController", "getCurrentPosition", json("{}"), "onPos"));
        String position = Bridge.lastCallback(webView);
        assertTrue(position, position.startsWith("onPos('"));
        // The callback has the form onPos('<json>'); cutting the 7-character prefix onPos(' and
        // the trailing ') leaves the JSON object.
        JSONObject pos = new JSONObject(position.substring("onPos('".length(), position.length() - 2));
        // GCJ-02 shifts a Beijing position by a few hundred metres
        assertTrue(Math.abs(pos.getDouble("lat") - 39.9) > 1e-4 && Math.abs(pos.getDouble("lat") - 39.9) < 0.01);
        // Same check on longitude: shifted, but by less than 0.01 degrees.
        assertTrue(Math.abs(pos.getDouble("lng") - 116.4) > 1e-4 && Math.abs(pos.getDouble("lng") - 116.4) < 0.01);
    }

    @Test
    public void setUrlStatusBarTelAndCloseActOnTheContainer() throws Exception {
        // setUrl loads the new address into the container's own WebView rather than opening a
        // page.
        Bridge.call(webView, "SetUrlController", "setUrl", json("{\"url\":\"http://127.0.0.1:9/second.html\"}"));
        assertEquals("http://127.0.0.1:9/second.html", shadowOf(webView).getLastLoadedUrl());

        Bridge.call(webView, "StatusBarController", "setStatusBar",
                json("{\"backgroundColor\":\"rgba(255,0,0,0.5)\",\"textColor\":\"black\"}"));
        // Opaque red is expected: the 0.5 alpha in the rgba text does not reach the status bar
        // colour.
        assertEquals(Color.rgb(255, 0, 0), activity.getWindow().getStatusBarColor());

        Bridge.call(webView, "TelSmsController", "opentel", json("{\"phonenumber\":\"10086\"}"));
        // The dial intent is read from the application's shadow rather than the activity's, so
        // this check finds it there.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // opentel only opens the dialler with the number; it does not place the call.
        assertEquals(Uri.parse("tel:10086"), call.getData());

        // closeCurrentWebview finishes the container activity itself.
        Bridge.call(webView, "UiController", "closeCurrentWebview", json("{}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressedAsksBeforeLeaving() throws Exception {
        // onBack does not leave at once; it shows a dialog whose title is built around the app
        // name.
        Bridge.call(webView, "BackPressedController", "onBack", json("{}"));
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出" + activity.getString(R.string.app_name) + "吗?",
                shadowOf(dialog).getTitle().toString());
        // Nothing finishes until a button of the dialog is pressed.
        assertTrue(!activity.isFinishing());
        // The negative button is the one that confirms leaving here.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish runs from a message on the main looper, so the looper is idled before
        // checking.
        Bridge.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileControllerWritesTheBase64FileAndOpensIt() throws Exception {
        byte[] content = "hello pdf".getBytes(StandardCharsets.UTF_8);
        // The para carries the file name and extension apart from the Base64 content, and the file
        // name on disk joins them with a dot.
        Bridge.call(webView, "FileController", "previewFileFromBase64", json("{\"fileName\":\"report\","
                + "\"base64\":\"" + Base64.encodeToString(content, Base64.NO_WRAP) + "\",\"extension\":\"pdf\"}"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content URI, not a file URI, so the file is shared through a content
        // provider.
        assertEquals("content", view.getData().getScheme());
        // The decoded bytes are written under bacchus_files in the cache directory, here
        // report.pdf, and must equal the original bytes exactly.
        File written = new File(new File(activity.getCacheDir(), "bacchus_files"), "report.pdf");
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(written.toPath())));
    }

    @Test
    public void imageControllerPicksFromTheAlbumAndReturnsTheCompressedImage() throws Exception {
        // A real 40 by 30 PNG is written so the controller has an image to decode and scale down
        // to the 20 by 20 target.
        File image = new File(activity.getCacheDir(), "pick.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Bridge.prompt(webView, Bridge.message("ImageController", "getPhotoFromAlbum",
                json("{\"targetWidth\":\"20\",\"targetHeight\":\"20\"}"), "onPhoto"));
        // getPhotoFromAlbum starts an ACTION_PICK for a result instead of answering at once.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivering the pick result with the file's URI plays the part of the user choosing the
        // image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The compressed image is sent back asynchronously, so the test waits until a script
        // naming onPhoto has been evaluated.
        Bridge.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("onPhoto"), "the photo callback");
        String callback = Bridge.lastCallback(webView);
        assertTrue(callback, callback.startsWith("onPhoto("));
        // The argument of onPhoto(...) is a JavaScript string literal holding JSON; wrapping it as
        // the value of v lets JSONObject unquote it before it is parsed as the photo object.
        JSONObject photo = new JSONObject(new JSONObject("{\"v\":" + callback.substring("onPhoto(".length(), callback.length() - 1) + "}").getString("v"));
        assertTrue(photo.getString("content").length() > 0);
    }
}
