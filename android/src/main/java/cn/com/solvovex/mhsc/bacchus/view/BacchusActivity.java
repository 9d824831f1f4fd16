/*
 * Hosts a web page in a WebView, loaded from the "url" string extra, and carries out native
 * requests made by that page. Requests reach the activity as ResponeEvent objects through EventBus
 * and are dispatched by event id in handlerEvent. Results go back to the page as JavaScript calls,
 * usually a callback name applied to a single-quoted JSON or text argument. A parallel POST to the
 * same URL switches to the failure layout when the server cannot be reached. Results from other
 * apps come back through onNewIntent. The subscription is opened in onCreate, after the WebView
 * helper exists, and closed in onDestroy.
 */
package cn.com.solvovex.mhsc.bacchus.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.ImageController;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.PreviewPdfController;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.WebPayController;
import cn.com.solvovex.mhsc.bacchus.present.FunctionClickPresenter;
import cn.com.solvovex.mhsc.bacchus.test.AliFaceModel;
import cn.com.solvovex.mhsc.bacchus.test.AlibackModel;
import cn.com.solvovex.mhsc.bacchus.test.AlipayModel;
import cn.com.solvovex.mhsc.bacchus.test.BackPressedModel;
import cn.com.solvovex.mhsc.bacchus.test.BitmapModel;
import cn.com.solvovex.mhsc.bacchus.test.FailTransferModel;
import cn.com.solvovex.mhsc.bacchus.test.GridAdapter;
import cn.com.solvovex.mhsc.bacchus.test.LocationModel;
import cn.com.solvovex.mhsc.bacchus.test.MLocationModel;
import cn.com.solvovex.mhsc.bacchus.test.NavigationModel;
import cn.com.solvovex.mhsc.bacchus.test.OnShowGridViewListener;
import cn.com.solvovex.mhsc.bacchus.test.PDFModel;
import cn.com.solvovex.mhsc.bacchus.test.PhotoModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel1;
import cn.com.solvovex.mhsc.bacchus.test.ScanModel;
import cn.com.solvovex.mhsc.bacchus.test.StatusBarModel;
import cn.com.solvovex.mhsc.bacchus.test.TestJsInterface;
import cn.com.solvovex.mhsc.bacchus.view.activity.EventHandler;
import cn.com.solvovex.mhsc.bacchus.view.activity.HideToolBarListener;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewwebActivity;
import cn.com.solvovex.mhsc.bacchus.view.bucchus.SharePreferncesManager;
import cn.com.solvovex.mhsc.utils.ActivityResultCallback;
import cn.com.solvovex.mhsc.utils.ActivityResultProxy;
import cn.com.solvovex.mhsc.utils.DialogUtil;
import cn.com.solvovex.mhsc.utils.GPSUtils;
import cn.com.solvovex.mhsc.utils.LocationUtil;
import cn.com.solvovex.mhsc.utils.MapUtils;
import cn.com.solvovex.mhsc.utils.ThirdPartAppUtils;
import cn.com.solvovex.mhsc.utils.WingCallbackUtil;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.FileIOTool;
import com.solvovex.framework.util.SecUtil;
import com.lzy.imagepicker.view.SystemBarTintManager;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the EventBus subscriber, the activity is the listener for the JS interface, the drawer
 * presenter, the toolbar toggle and the input grid, so page actions reach these methods directly.
 */
public class BacchusActivity extends BaseActivity implements View.OnClickListener, TestJsInterface.OnTestJsInterface, FunctionClickPresenter.OnHideDrawerListener, HideToolBarListener, OnShowGridViewListener{
    private ImageView imageView;
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    WebView wvLoader;
    Button exit_button;
    /**
     * Page address from the launching intent. checkNetwork posts to the same value, and both the
     * POST and the first load depend on it.
     */
    private String url;
    private final int MessageEventCode = 200;
    private final int settingCode = 300;
    private final int webbackCode = 100;
    /**
     * Request codes passed to ActivityResultProxy for the camera and album flows in handlerEvent.
     */
    private final int TAKE_PHOTO = 1;
    private final int GET_PHOTO = 2;
    private String TAG = "Debug_BacchusActivity";

    /**
     * Last callback name and argument received through processExtraData. They are only stored
     * here.
     */
    private String webcallback;
    private String webbackpara;

    AliFaceModel aliFacemodel;
    FunctionClickPresenter functionClickPresenter;
    TestJsInterface testJsInterface;
    WebViewConfigUtils webViewConfigUtils;
    private PersistentCookieStore myCookieStore;
    private Handler handler;
    /**
     * Static, so one value is shared by every instance in the process. Only the "FailBackControll"
     * event changes it, and it starts out true.
     */
    public static boolean BackFlag = true;


    /**
     * The steps run in a fixed order. Views are bound before the WebView helper is built, the
     * helper exists before the presenter receives it, and the handler is created before
     * controllFailView can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucchus);
        url = getIntent().getStringExtra("url");
        // initWebView reads relativeLayout, linearLayout and wvLoader, so those views must be
        // bound first.
        initView();
        initWebView();
        functionClickPresenter = new FunctionClickPresenter();
        functionClickPresenter.setWebViewConfigUtils(webViewConfigUtils);
        functionClickPresenter.setOnHideDrawerListener(this);
        EventBus.getDefault().register(this);
        // Created on the main thread, so it is bound to the main looper. Runnables posted by
        // controllFailView therefore touch views on the UI thread whatever thread calls it.
        handler = new Handler();
    }

    /**
     * Hands the call to WingCallbackUtil together with this activity's WebView, so the JS
     * interface can call page functions without holding the view itself.
     */
    @Override
    public void execCallback(String callbackName, String... args) {
        WingCallbackUtil.execCallback(wvLoader, callbackName, args);
    }

    private void initView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.loading);
        linearLayout = (LinearLayout) findViewById(R.id.load_fail);
        wvLoader = (WebView) findViewById(R.id.wv_loader);
        relativeLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.fail_image);
        exit_button = (Button) findViewById(R.id.exit_button);


    }

    private void initWebView() {

        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, system bars included. The values are only
        // logged.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Log.d(TAG, "onCreate: h:" + displayMetrics.heightPixels + ";w:" + displayMetrics.widthPixels + ";d:" + displayMetrics.density);
        testJsInterface = new TestJsInterface(this);
        testJsInterface.setOnTestJsInterface(this);
        webViewConfigUtils = new WebViewConfigUtils(this, linearLayout);
        // checkNetwork's error callback uses webViewConfigUtils, so the helper must be assigned on
        // the line above before the request starts.
        checkNetwork();
        // The chain registers the JS interface, sets up the view and the loading overlay, and only
        // then loads the URL.
        webViewConfigUtils.setJsInterface(testJsInterface).initWebView(wvLoader).setLoadingView(relativeLayout).loadUrl(url);
        Log.d(TAG, "initWebView: " + url);
        boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Sends an empty POST to the page URL only to test that it can be reached. The response body
     * is ignored. Any transport error hides the loading overlay and asks the helper to show the
     * failure view.
     */
    public void checkNetwork() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading overlay is hidden here, because the page load may never
                        // finish and clear it.
                        relativeLayout.setVisibility(View.GONE);
                        webViewConfigUtils.controllFailView();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "onResponse: 访问成功");
                    }
                });

    }

    /**
     * Unregistering here balances the register call in onCreate. Without it, EventBus would keep
     * delivering events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. When the event carries no error message, its model's id selects the
     * case, and the model is cast to the class that case expects. An event with an error message
     * only produces a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(ResponeEvent event) throws JSONException {
        if (TextUtils.isEmpty(event.getErrorMsg())) {
            switch (event.getEvent().getEventId()) {
                case "ScanResult":
                    ScanModel scanModel = (ScanModel) event.getEvent();
                    String url = scanModel.getUrl().toString();
                    String callbackMethod = scanModel.getCallbackMethod().toString();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    // The JSON is placed inside a single-quoted JavaScript string. For callback
                    // "cb" and url "u", the page runs cb('{"url":"u"}').
                    webViewConfigUtils.loadJsMethod(callbackMethod + "('" + jsonObject.toString() + "')");
                    break;
                //退出程序提示
                case "root":
                    // 对话框创建
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // 提示标题
                    builder.setTitle("确定退出" + getString(com.wang.avi.R.string.app_name) + "吗?");
                    // 取消按钮监听
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // 确定按钮监听
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setIcon(com.baidu.ocr.ui.R.mipmap.ic_launcher);
                    builder.show();
                    break;
                // The page receives both coordinates in one JSON object, in the form
                // name('{"longitude":..,"latitude":..}').
                case "location":
                    LocationModel locationModel = (LocationModel) event.getEvent();
                    Double longitude = locationModel.getLongitude();
                    Double latitude = locationModel.getLatitude();
                    String callbackMethod2 = locationModel.getCallbackMethod();
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("longitude", longitude);
                    jsonObject1.put("latitude", latitude);
                    webViewConfigUtils.loadJsMethod(callbackMethod2 + "('" + jsonObject1.toString() + "')");
                    break;
                case "GONE":
                    //隐藏关闭按钮
                    exit_button.setVisibility(View.GONE);
                    break;
                // Only logs the class name of the activity at the top of the current task. The
                // page is not reloaded here.
                case "reload":
                    ActivityManager am = (ActivityManager)
                            BaseApplication.getInstance().
                                    getSystemService(ACTIVITY_SERVICE);
                    // getRunningTasks(1) returns at most one task, the foreground one. get(0)
                    // takes its top activity.
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String currentActivityName = cn.getClassName();//获得当前显示Activity对应的类对象
                    Log.d(TAG, "handlerEvent: " + currentActivityName);
                    break;
                // Opens NewwebActivity with the target URL and the success and failure callback
                // names as extras, so that activity can report back once it closes.
                case "redirect":
                    RedirectModel redirectModel = (RedirectModel) event.getEvent();
                    String rdrurl = redirectModel.getUrl();
                    String callback = redirectModel.getCallbacksuccess();
                    String callbackcancel = redirectModel.getCallbackfailed();
                    Intent intent = new Intent(this, NewwebActivity.class);
                    intent.putExtra("url", rdrurl);
                    intent.putExtra("callback", callback);
                    intent.putExtra("callbackfailed", callbackcancel);
                    startActivity(intent);
                    break;
                case "aliback":
                    AlibackModel alibackModel = (AlibackModel) event.getEvent();
                    String alibackcallback = alibackModel.getCallback();
                    String alibackpara = alibackModel.getPara();
                    webViewConfigUtils.loadJsMethod(alibackcallback + "('" + alibackpara + "')");
                    break;
                // Calls the callback by name with the argument as a quoted string. The "webCancel"
                // and "webFail" cases instead pass both values to AppUtil.doCallbackAction on the
                // page.
                case "webCallback":
                    RedirectPageModel1 callModel = (RedirectPageModel1) event.getEvent();
                    String baseCallback = callModel.getCallback();
                    String basePara = callModel.getPara();
                    webViewConfigUtils.loadJsMethod(baseCallback + "('" + basePara + "')");
                    break;
                case "webCancel":
                    RedirectPageModel1 callModel1 = (RedirectPageModel1) event.getEvent();
                    String baseCallback1 = callModel1.getCallback();
                    String basePara1 = callModel1.getPara();
                    webViewConfigUtils.loadJsMethod("AppUtil.doCallbackAction('" + baseCallback1 + "','" + basePara1.toString() + "')");
                    break;
                case "seturl":
                    RedirectPageModel pageModel = (RedirectPageModel) event.getEvent();
                    webViewConfigUtils.loadUrl(pageModel.getUrl());
                    break;
                // "clearCache" uses the helper's deep clear, while "clearCacheNoCookie" uses the
                // plain clear. Both then call the page callback with no arguments.
                case "clearCache":
                    webViewConfigUtils.deepClearCache();
                    RedirectPageModel1 callModel11 = (RedirectPageModel1) event.getEvent();
                    String baseCallback11 = callModel11.getCallback();
                    webViewConfigUtils.loadJsMethod(baseCallback11 + "()");
                    break;
                case "clearCacheNoCookie":
                    webViewConfigUtils.clearCache();
                    RedirectPageModel1 callModel111 = (RedirectPageModel1) event.getEvent();
                    String baseCallback111 = callModel111.getCallback();
                    webViewConfigUtils.loadJsMethod(baseCallback111 + "()");
                    break;
                case "webFail":
                    RedirectPageModel1 callModel2 = (RedirectPageModel1) event.getEvent();
                    String baseCallback2 = callModel2.getCallback();
                    String basePara2 = callModel2.getPara();
                    webViewConfigUtils.loadJsMethod("AppUtil.doCallbackAction('" + baseCallback2 + "','" + basePara2.toString() + "')");
                    break;
                // Makes the window draw under the status bar, then colors it. An unparsable color
                // string makes Color.parseColor throw IllegalArgumentException out of this
                // handler.
                case "setStatusBar":
                    StatusBarModel statusModel = (StatusBarModel) event.getEvent();
                    fullScreen(this);
                    Log.i("tag", statusModel.getBackgroundColor());
                    addStatusViewWithColor(this, Color.parseColor(statusModel.getBackgroundColor()),
                            Float.valueOf(statusModel.getAlpha()));
                    // "black" sets the light-status-bar flag, which gives dark icons. "white" sets
                    // flags without it, which gives light icons. Any other value keeps the flags
                    // set by fullScreen.
                    if (statusModel.getTextColor().equals("black")) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else if (statusModel.getTextColor().equals("white")) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                    break;
                // Sets dark status bar icons over a full-screen layout. LAYOUT_STABLE is dropped
                // because the flags are replaced, not added.
                case "statusBar":
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                // Only the exact string "true" sets the flag. Any other value clears it.
                case "FailBackControll":
                    BackPressedModel backPressedModel = (BackPressedModel) event.getEvent();
                    if (backPressedModel.getRoot().equals("true"))
                        BackFlag = true;
                    else
                        BackFlag = false;
                    break;
                // Sends the page a fixed failure object with errFlag "false" through
                // AppUtil.doCallbackAction, naming the callback the model supplies.
                case "FailTransfer":
                    FailTransferModel failTransferModel = (FailTransferModel) event.getEvent();
                    String appurl = failTransferModel.getUrl();
                    JSONObject FailInfo = new JSONObject();
                    FailInfo.put("errFlag", "false");
                    FailInfo.put("errorCode", "001");
                    FailInfo.put("errorTxt", "应用未安装");
                    FailInfo.put("params", "");
                    String FailCallback = failTransferModel.getFailCallback();
                    webViewConfigUtils.loadJsMethod("AppUtil.doCallbackAction('" + FailCallback + "','" + FailInfo.toString() + "')");
                    break;
                // Like "redirect", but also passes the cancel callback and isAli="true", so
                // NewwebActivity can treat this page differently.
                case "openAli":
                    AlipayModel alipayModel = (AlipayModel) event.getEvent();
                    Log.d(TAG, "handlerEvent: " + alipayModel.getUrl());
                    String openAliurl = alipayModel.getUrl();
                    Intent toIntent = new Intent(this, NewwebActivity.class);
                    toIntent.putExtra("url", openAliurl);
                    toIntent.putExtra("callback", alipayModel.getCallback());
                    toIntent.putExtra("callbackcancel", alipayModel.getCallbackcancel());
                    toIntent.putExtra("callbackfailed", alipayModel.getCallbackfailed());
                    toIntent.putExtra("isAli", "true");
                    startActivity(toIntent);
                    break;
                // The model is stored in the field before the install check. When the external app
                // returns and onNewIntent fires, aliFaceCallback calls its callback once.
                case "openAliFace":
                    aliFacemodel = (AliFaceModel) event.getEvent();
                    Log.d(TAG, "handlerEvent: " + aliFacemodel.getUrl());
                    // This return exits handlerEvent as a whole, not just the switch, and a toast
                    // is the only result.
                    if (!ThirdPartAppUtils.hasZfbApplication(BacchusActivity.this)) {
                        Toast.makeText(BacchusActivity.this, "您没有安装支付宝，请先安装", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent aliIntent = new Intent("android.intent.action.VIEW");
                    aliIntent.setData(Uri.parse("alipays://platformapi/startapp?appId="
                            + aliFacemodel.getAppid() + "&url=" +
                            URLEncoder.encode(aliFacemodel.getUrl())));
                    startActivity(aliIntent);
                    break;

                // Posted by controllFailView. It puts the decoded image and a notice text on the
                // failure layout.
                case "failButton":
                    BitmapModel bitmapModel = (BitmapModel) event.getEvent();
                    Bitmap bitmap = bitmapModel.getBitmap();
                    imageView.setImageBitmap(bitmap);
                    TextView prompt2 = (TextView) findViewById(R.id.fail_prompt2);
                    prompt2.setText("系统正在升级中，请稍后再试");
                    break;


                // The model supplies both the camera intent and the compress task. The task gets
                // the WebView helper so it can return its result to the page.
                case "takephoto":
                    PhotoModel photoModel2 = (PhotoModel) event.getEvent();
                    ImageController.CompressAndCallbackTask takeTask = photoModel2.getCompressTask();
                    takeTask.setUtils(webViewConfigUtils);

                    Intent getImageByCamera = photoModel2.getIntent();
                    ActivityResultProxy.create(this).intent(getImageByCamera).startForResult(TAKE_PHOTO, new ActivityResultCallback() {
                        // Runs the task with no arguments on every result, whatever the result
                        // code.
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            takeTask.execute();
                        }
                    });
                    break;
                // wxPayCallback is run exactly as stored, so the value given to setWxPayCallback
                // must be a complete JavaScript expression.
                case "OnWxPayResult":
                    WebPayController.unregisterWx(this);
                    webViewConfigUtils.loadJsMethod(wxPayCallback);
                    break;
                // Opens the picker and resolves the chosen image URI to a file path before
                // compressing it.
                case "getPhotoFromAlbum":
                    final PhotoModel photoModel3 = (PhotoModel) event.getEvent();
                    ImageController.CompressAndCallbackTask picTask = photoModel3.getCompressTask();
                    picTask.setUtils(webViewConfigUtils);

                    Intent getImageInfoByAlbum = photoModel3.getIntent();
                    ActivityResultProxy.create(this).intent(getImageInfoByAlbum).startForResult(GET_PHOTO, new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // A null result intent, an empty cursor or a missing column all throw
                            // inside this block. The exception is printed and the task does not
                            // run.
                            try {
                                Uri originalUri = data.getData(); //获得图片的uri
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                                String img_path;
                                // The path is read from the media DATA column of the first row,
                                // and the cursor is closed once it has been read.
                                if (cursor != null) {
                                    //图片路径所在列的索引
                                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                                    cursor.moveToFirst();
                                    //根据索引值获取图片路径
                                    img_path = cursor.getString(column_index);
                                    cursor.close();
                                } else {
                                    // With no cursor, the URI's own path is used as the file path.
                                    img_path = originalUri.getPath();
                                }
                                picTask.execute(new File(img_path));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                case "downloadPdf": //打开pdf预览
                    final PDFModel preModel = (PDFModel) event.getEvent();
                    PreviewPdfController pdfController = new PreviewPdfController();
                    pdfController.download(this, preModel);


                    break;
                // Reads a location fix, converts it and returns it as {"lat":..,"lng":..} to the
                // named callback.
                case "getCurrentPosition":
                    Log.d(TAG, "getCurrentPosition:invoke ");
                    LocationUtil util = new LocationUtil();
                    Location wgsLocation = util.initLocation(this);
                    // GPSUtils converts WGS-84 coordinates into GCJ-02. The result array holds
                    // latitude first, then longitude.
                    double[] gcjLoc = GPSUtils.gps84_To_Gcj02(wgsLocation.getLatitude(), wgsLocation.getLongitude());

                    MLocationModel model = (MLocationModel) event.getEvent();
                    String baiduMapcallback = model.getCallback();
                    JSONObject locationInfo = new JSONObject();
                    // If the conversion gives no usable pair, the keys are left out and the page
                    // receives '{}'.
                    if (gcjLoc != null && gcjLoc.length == 2) {
                        locationInfo.put("lat", gcjLoc[0]);
                        locationInfo.put("lng", gcjLoc[1]);
                    }
                    webViewConfigUtils.loadJsMethod(baiduMapcallback + "('" + locationInfo.toString() + "')");
                    break;
                // Lets the user choose from the installed map apps, or opens the only one found.
                case "openMap":
                    Log.d(TAG, "openMap:invoke ===");
                    NavigationModel navigationModel = (NavigationModel) event.getEvent();
                    openMap(navigationModel);
                    break;
                // Hides the close button, as the "GONE" case does.
                case "queryPay":
                    exit_button.setVisibility(View.GONE);
                    break;
                // Any id not listed above is passed to a new EventHandler for this activity.
                default:
                    EventHandler handler = new EventHandler(this);
                    handler.hanlerEvent(event);
                    break;
            }
        } else {
            // An error message replaces the normal handling. Nothing is sent back to the page.
            Toast.makeText(this, event.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set from outside through setWxPayCallback and read when "OnWxPayResult" arrives.
     */
    String wxPayCallback;

    public void setWxPayCallback(String wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
    }


    /**
     * Builds the list of map labels in a fixed order, from the apps found installed. With none it
     * shows a toast. With one it opens it directly. With more it shows a picker whose index
     * selects from the same array.
     */
    private void openMap(final NavigationModel navigationModel) {
        List<String> mapList = new ArrayList<>();
        if (ThirdPartAppUtils.isAvilible(this, MapUtils.PKG_BAIDU)) {
            mapList.add("百度地图");
        }
        if (ThirdPartAppUtils.isAvilible(this, MapUtils.PKG_GAODE)) {
            mapList.add("高德地图");
        }
        if (ThirdPartAppUtils.isAvilible(this, MapUtils.PKG_TENGXUN)) {
            mapList.add("腾讯地图");
        }
        // No map app is installed, so no navigation is started.
        if (mapList.size() == 0) {
            Toast.makeText(this, "您手机上没有安装地图APP，请先安装", Toast.LENGTH_LONG).show();
            return;
        }
        // With a single app, the picker is skipped.
        if (mapList.size() == 1) {
            handelMap(mapList.get(0), navigationModel);
            return;
        }
        // The array is captured by the listener, so "which" indexes the same labels in the same
        // order as the dialog.
        final String[] mapArr = mapList.toArray(new String[mapList.size()]);
        DialogUtil.showItemDialog(this, "请选择导航地图", true, true, mapArr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handelMap(mapArr[which], navigationModel);
                    }
                });
    }

    /**
     * Matches the label against the strings openMap adds, so the two methods must use the same
     * text. A label that matches none does nothing.
     */
    private void handelMap(String mapName, NavigationModel navigationModel) {

        if ("百度地图".equals(mapName)) {
            MapUtils.gotoBaidMap(this, navigationModel);
        } else if ("高德地图".equals(mapName)) {
            MapUtils.gotoAutonaviMap(this, navigationModel);
        } else if ("腾讯地图".equals(mapName)) {
            MapUtils.gotoTencentMap(this, navigationModel);
        }
    }

    @Override
    public void onResult() {
    }


    /**
     * Runs when another app returns to this activity. A pending face-flow callback is fired first,
     * then the new intent's extras are read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        Uri uri = intent.getData();
        // Called before the intent is read, so a pending model is answered on any return, even one
        // that carries no extras.
        aliFaceCallback();
        // processExtraData reads getIntent(), so the new intent must be stored first. Otherwise
        // the launch intent's extras would be read again.
        setIntent(intent);
        try {
            processExtraData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the stored callback with no arguments and clears the field, so each model is answered
     * only once.
     */
    private void aliFaceCallback() {
        if (aliFacemodel != null) {
            String callback = aliFacemodel.getCallback();
            webViewConfigUtils.loadJsMethod(callback + "()");
            aliFacemodel = null;
        }
    }

    /**
     * 提取外部跳转数据
     */
    private void processExtraData() {
        // Reads AppbackMethod and AppbackPara from the current intent. If the method is present
        // and not empty, it stores both and runs method('para') on the page. For example, "done"
        // with "ok" runs done('ok'). A missing parameter becomes the text null.
        Intent intent = getIntent();
        String webback = intent.getStringExtra("AppbackMethod");
        String AppbackPara = intent.getStringExtra("AppbackPara");
        if (webback != null) {
            if (!webback.equals("")) {
                webcallback = webback;
                webbackpara = AppbackPara;
                webViewConfigUtils.loadJsMethod(webback + "('" + AppbackPara + "')");
            }
        }
    }

    @Override
    public void hide() {
    }

    /**
     * The page hides ("1") or shows its container's title bar.
     */
    @Override
    public void hideToolBar(boolean hide) {
        findViewById(R.id.layout_title_bar).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The page's focused input is at (left, top) and width wide, in the page's CSS pixels: the grid
     * shows there, over the page.
     */
    @Override
    public void onShowGridView(double left, double top, double width) {
        // The adapter is created the first time only, with three columns over gridValues. Later
        // calls only move the grid and show it.
        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_grid);
        if (grid.getAdapter() == null) {
            grid.setLayoutManager(new GridLayoutManager(this, 3));
            grid.setAdapter(new GridAdapter(gridValues));
        }
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) grid.getLayoutParams();
        // Page CSS pixels are scaled by display density and truncated. At density 3, left 10.5
        // gives a margin of 31 px.
        lp.leftMargin = (int) (left * density);
        // The grid's margins are measured in the parent FrameLayout and the page's coordinates
        // start at the WebView, so the WebView's top offset is added.
        lp.topMargin = wvLoader.getTop() + (int) (top * density);
        lp.width = (int) (width * density);
        grid.setLayoutParams(lp);
        grid.setVisibility(View.VISIBLE);
    }

    /** The entries of the input's grid. */
    private final java.util.List<String> gridValues = new java.util.ArrayList<>();

    /**
     * Sets the alpha of the whole window, from 0.0 (transparent) to 1.0 (opaque), to dim or
     * restore everything the activity shows.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /*全面屏*/
    private void fullScreen(Activity activity) {
        // Does nothing below KitKat. On Lollipop and later, content is laid out behind a
        // transparent status bar. On KitKat, the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Only on KitKat: the translucent flag is the means there of drawing under the
                // status bar.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 给状态栏着色
     */

    private void addStatusViewWithColor(Activity activity, int color, Float alpha) {

        // Does nothing below KitKat. On Lollipop and later, the window's status bar color is set.
        // On KitKat, a colored view of status-bar height is added to the decor view, and each call
        // adds another one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup mContentView = (ViewGroup) getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            // fullScreen lets content go under the status bar, so the content view is pushed down
            // by the bar's height. The padding is set, not added, so repeated calls do not pile
            // up.
            mContentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
                tintManager.setStatusBarAlpha(alpha);
            } else {
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                View statusView = new View(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getStatusBarHeight(activity));
                statusView.setBackgroundColor(color);
                tintManager.setStatusBarAlpha(alpha);
                decorView.addView(statusView, params);
            }
        }

    }

    /**
     * Deletes depth-first. Children go before their directory, because a directory that still has
     * entries cannot be deleted. A path that is neither a file nor a directory is left alone, and
     * the result of each delete is ignored.
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // A directory that cannot be listed, or has no entries, is deleted directly.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childFiles : childFile) {
                RecursionDeleteFile(childFiles);
            }
            // Deleted after its children, once it should be empty.
            file.delete();
        }
    }


    //-------------处理加载失败页面--------------

    public void controllFailView() {
        // Posts the work to the main-thread handler, so callers on any thread can use it. It hides
        // the page, records "webview"="GONE" in preferences and shows the failure layout. Only
        // when the text file exists and the package name contains "kxb" is the image part built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                wvLoader.setVisibility(View.GONE);
                // Stored so other code can tell that the page was replaced by the failure layout.
                SharePreferncesManager.getInstance().saveString("webview", "GONE");
                relativeLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                String path = getFilesDir().getAbsolutePath();
                String txtFileName = "dwoa.txt";
                String imageFileName = "dwoa.png";
                File txtFtile = new File(path, txtFileName);
                File imageFile = new File(path, imageFileName);
                // Without the text file, the failure layout shows its default content.
                if (txtFtile.exists()) {
                    if (BaseApplication.getInstance().getPackageName().indexOf("kxb") != -1) {
                        StringBuffer sb = new StringBuffer();
                        String string = "";
                        String s = null;
                        try {
                            // Lines are joined with no separator before the JSON is parsed. The
                            // image is read from its "code" field.
                            BufferedReader bw = new BufferedReader(new FileReader(txtFtile));
                            while ((s = bw.readLine()) != null) {
                                sb.append(s);
                            }
                            JSONObject jsonObject = new JSONObject(sb.toString());
                            string = jsonObject.getString("code");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        byte[] temp = new byte[0];
                        try {
                            // The field is base64-decoded and saved as a file next to the text
                            // file. On failure, temp keeps its empty array.
                            temp = SecUtil.base64Decode(string);
                            FileIOTool.writeBytesToFile(temp, imageFile);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
                        BitmapModel bitmapModel = new BitmapModel("failButton", bitmap);
                        ResponeEvent responeEvent = new ResponeEvent(1);
                        responeEvent.setEvent(bitmapModel);
                        // This runs on the main thread, so EventBus calls the MAIN subscriber at
                        // once. The "failButton" case sets the image and notice before the check
                        // below.
                        EventBus.getDefault().post(responeEvent);
                        // Only an exact "false" replaces both notice texts. Because this runs
                        // after the event above, its text overwrites the one the event just set.
                        if (SharePreferncesManager.getInstance().getString("updateFlag", "").equals("false")) {
                            TextView knowMore = (TextView) findViewById(R.id.fail_prompt2);
                            TextView updateInfo = (TextView) findViewById(R.id.fail_prompt);
                            updateInfo.setText("系统处于离线状态");
                            knowMore.setText("请升级至最新版本后继续使用");
                        }
                    }
                }
            }
        });

    }

    /**
     * Created on first call and reused after that, so every caller shares one store tied to this
     * activity.
     */
    public PersistentCookieStore getMyCookieStore() {
        if (myCookieStore == null)
            myCookieStore = new PersistentCookieStore(this);
        return myCookieStore;
    }

    /**
     * Called when the page finishes loading. The helper does the work for that state.
     */
    public void onWebLoadFinish() {
        webViewConfigUtils.loadFinish();
    }
}
