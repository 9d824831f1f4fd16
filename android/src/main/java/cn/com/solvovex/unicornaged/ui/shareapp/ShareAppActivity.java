/*
 * Share screen: fetches a share link on start, draws it as a QR code, and lets the user share it
 * to the WEIXIN or WEIXIN_CIRCLE platforms or copy it to the clipboard. onCreate binds the views,
 * fills the grid, then asks the presenter for the link; the result comes back in
 * onGetShareLinkSuccess or onGetShareLinkFail. A successful result sets shareUrl and shareContent,
 * which share() and the copy action read. share() first requires the link. On Android M and later
 * it may then ask once for a set of permissions, parking the chosen platform in pendingPlatform
 * until onRequestPermissionsResult resumes it. Last, it hands a web card to the Umeng share API if
 * the target app is installed.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.customviews.RxQRCode;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.model.CommonBean;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkOut;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAppActivity extends BaseActivity<IShareAppPresenter> implements IShareAppView {

    private String TAG = "ShareAppActivity";
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.rv_share)
    RecyclerView rvShare;
    @BindView(R.id.tv_title)
    TextView titleTv;

    /**
     * Placeholder until onGetShareLinkSuccess replaces it; sharing is refused until then.
     */
    private String shareUrl = "http://www.baidu.com";
    /**
     * Description plus link, built in onGetShareLinkSuccess; while it is still empty, share()
     * refuses and asks the user to retry.
     */
    private String shareContent = "";
    /**
     * These labels double as keys: the click handler picks an action by comparing an item's
     * getKey2 text with them, so changing a label here changes both what is shown and what is
     * matched.
     */
    private String WEIXIN = "微信";
    private String WXQ = "朋友圈";
    private String SINA = "微博";
    private String QQ = "QQ";
    private String QQZONE = "空间";
    private String URL = "复制链接";


    private ShareAdapter adapter;

    /**
     * Platform tapped while a permission request is outstanding; set only in share() and cleared
     * in onRequestPermissionsResult before sharing resumes.
     */
    private SHARE_MEDIA pendingPlatform;
    /**
     * Set when a request is made and never reset, so the permission prompt appears at most once
     * per screen instance; later taps go straight to sharing.
     */
    private boolean permissionsRequested = false;

    //分享回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.D(TAG, "mShareListener: onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.D(TAG, "mShareListener: onResult");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.E(TAG, "mShareListener: onError");
            // Only errors reach the user, as a long toast; start, result and cancel are just
            // logged.
            Toast.makeText(ShareAppActivity.this, "分享失败了，请重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.D(TAG, "mShareListener: onCancel");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        ButterKnife.bind(this);
        bindViews();
        // Order matters: views are bound before initViews and initFunctionData touch titleTv and
        // rvShare, and the link request comes last.
        initViews();
        initFunctionData();
        JPushInterface.clearAllNotifications(this);
        presenter.getShareLink();

    }

    private void initFunctionData() {
        List<CommonBean> functions = new ArrayList<>();
        functions.add(new CommonBean(R.mipmap.icon_wechat, WEIXIN));
        functions.add(new CommonBean(R.mipmap.icon_wxq, WXQ));
        functions.add(new CommonBean(R.mipmap.icon_url, URL));


        // The adapter is built only once. Its listener is set below, still inside onCreate and
        // before the first layout pass creates holders, which copy the listener when they are
        // built.
        if (adapter == null) {
            adapter = new ShareAdapter(functions);
        }
        // Three columns, so the three entries fill a single row.
        rvShare.setLayoutManager(new GridLayoutManager(this, 3));
        rvShare.setAdapter(adapter);
        rvShare.setNestedScrollingEnabled(false);

        adapter.setmItemClickListener(new ItemClickListener() {
            @Override
            public void onItemCLick(Object object, int pos) {
                // Only the WEIXIN, WXQ and URL entries are added above, so only those branches can
                // be reached from a tap; pos indexes the same functions list the adapter shows.
                if (functions.get(pos).getKey2().equals(WEIXIN)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else if (functions.get(pos).getKey2().equals(WXQ)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (functions.get(pos).getKey2().equals(SINA)) {

                } else if (functions.get(pos).getKey2().equals(QQ)) {

                } else if (functions.get(pos).getKey2().equals(QQZONE)) {

                } else if (functions.get(pos).getKey2().equals(URL)) {
                    // Copies shareContent, the description followed by the link, rather than the
                    // bare shareUrl.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("copyUrl", shareContent));
                    Toast.makeText(ShareAppActivity.this, "链接已复制", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public IShareAppPresenter providePresenter() {
        return new ShareAppPresenter(this);
    }


    private void initViews() {
        titleTv.setText("应用分享");
    }

    private void share(SHARE_MEDIA platform) {
        if (shareContent.isEmpty()) {
            Toast.makeText(this, "分享链接获取中，请稍后重试", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: on a first tap with two of the six permissions missing, only those two are
        // requested, WEIXIN is parked and this call returns. The result callback then calls share
        // again, which skips this block because permissionsRequested is now true. If none are
        // missing, the flag stays false and the check repeats on the next tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionsRequested) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS};
            List<String> missing = new ArrayList<>();
            for (String p : perms) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (!missing.isEmpty()) {
                permissionsRequested = true;
                pendingPlatform = platform;
                // Request code 123 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 123);
                return;
            }
        }
        // Checks through the application's Umeng share API that the target app is installed;
        // otherwise a toast is shown and nothing is shared.
        if (LitchiApp.instance().getUmShareAPI().isInstall(this, platform)) {
            // shareUrl is the card's target, and shareContent, which already ends with that link,
            // becomes its description.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(getString(R.string.app_name));//标题
            web.setThumb(new UMImage(this, R.mipmap.ic_launcher));  //缩略图
            web.setDescription(shareContent);//描述

            new ShareAction(this)
                    .setPlatform(platform)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();

        } else {
            Toast.makeText(this, "您没有安装相关APP", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetShareLinkSuccess(GetShareLinkOut out) {
        shareUrl = out.getSharelink();
        // Example: content C and link L give C, a newline, then L; this non-empty value is what
        // unlocks share().
        shareContent = out.getSharecontent() + "\n" + shareUrl;
        // The QR code encodes only the link, drawn black on white, with 200 passed as its side.
        RxQRCode.builder(shareUrl)
                .backColor(getResources().getColor(R.color.colorWhite))
                .codeColor(getResources().getColor(R.color.colorBlack))
                .codeSide(200).into(ivQrCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the parked share whether or not permissions were granted. pendingPlatform is
        // cleared first and permissionsRequested stays true, so the resumed share() cannot request
        // again and loop.
        if (requestCode == 123 && pendingPlatform != null) {
            SHARE_MEDIA platform = pendingPlatform;
            pendingPlatform = null;
            share(platform);
        }
    }

    @Override
    public void onGetShareLinkFail(String message) {
        // A failed fetch leaves shareContent empty, so sharing stays refused.
        snackBarAlertLong(message);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }
}
