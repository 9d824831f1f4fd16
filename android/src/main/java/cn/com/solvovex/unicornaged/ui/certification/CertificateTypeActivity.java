/*
 * Lets the user pick one of two certification methods, takes a front-camera photo and hands the
 * result to UploadImageActivity. onCreate copies the person and address details from the launching
 * intent into fields, and the commit click turns the checked row into certType. cameraTask then
 * either starts the photo capture or first requests camera and storage permissions, after which
 * EasyPermissions calls it again. When the capture returns through onActivityResult, every stored
 * field plus the photo path is forwarded as extras and this screen finishes, so going back skips
 * it.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;

import java.net.URLEncoder;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class CertificateTypeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * Despite the name, holds the camera and the external storage read and write permissions;
     * capture starts only once all three are granted.
     */
    private static final String[] LOCATION_AND_CONTACTS = {Manifest
            .permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    PopupWindow popupWindow;
    @BindView(R.id.tv_person_info)
    TextView tvPersonInfo;
    @BindView(R.id.tv_face_cert)
    TextView tvFaceCert;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_commit)
    Button btNext;
    View tipView;
    ImageView tipImg;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @BindView(R.id.tv_solvovex)
    TextView tvSolvovex;
    @BindView(R.id.cb_solvovex)
    CheckBox cbSolvovex;
    @BindView(R.id.rl_solvovex)
    RelativeLayout rlSolvovex;
    /**
     * Stays empty until a commit click picks "zfb" or "solvovex"; it is passed on to
     * UploadImageActivity.
     */
    private String certType = "";
    /**
     * This and the following string fields are filled in onCreate from same-named extras and
     * forwarded unchanged; getStringExtra returns null for a missing extra, so an empty default is
     * replaced by null in that case.
     */
    private String rzlx = "";
    private String name;
    private String IDCard;
    private String jtzz = "";
    private String etID;
    private String etName;
    private String code;
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;
    private String districtcode;
    private String districtname;
    private String detailAddress;
    /**
     * Text searched for the region code in initViews to decide whether the zfb row is offered.
     */
    private String sbszdqList = "";

    /**
     * Set by cameraTask to the value PhotoUtils returns, and forwarded as the photo path when the
     * capture ends with request code 300.
     */
    private String path = "";
    boolean doVerify = false;
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Window activityWindow = getWindow();
                hideKeyBoard();
                popupWindow = PopWindowUtil.centerPopWindow(CertificateTypeActivity.this, activityWindow, tipView, false, false, Gravity.BOTTOM, 80);
            }
        }
    };

    @Override
    protected void dealLoginEvent(boolean isLogout) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_type);
        ButterKnife.bind(this);
        bindViews();
        sbszdqList = getIntent().getStringExtra("sbszdqList");
        rzlx = getIntent().getStringExtra("rzlx");
        IDCard = getIntent().getStringExtra("IDCard");
        name = getIntent().getStringExtra("name");
        etID = getIntent().getStringExtra("etID");
        etName = getIntent().getStringExtra("etName");
        code = getIntent().getStringExtra("code");
        provincecode = getIntent().getStringExtra("provincecode");
        provincename = getIntent().getStringExtra("provincename");
        citycode = getIntent().getStringExtra("citycode");
        cityname = getIntent().getStringExtra("cityname");
        districtcode = getIntent().getStringExtra("districtcode");
        districtname = getIntent().getStringExtra("districtname");
        detailAddress = getIntent().getStringExtra("detailAddress");
        // jtzz reads the same detailAddress extra, so the "jtzz" and "detailAddress" extras sent
        // onward carry equal values.
        jtzz = getIntent().getStringExtra("detailAddress");
        initViews();
    }


    private void initViews() {
        // Fixed capture guidance in Chinese: operate in person against a plain background, face
        // the lens at arm's length, and keep the shot well lit, sharp and steady.
        tvTips.setText("1.请确保由本人亲自操作，背景尽量单色调\n" +
                "⒉请将面部面向手机镜头方向，手机与面部保持一臂距离\n" +
                "3.确保光线充足，拍摄清晰，请勿抖动\n");

        // The zfb row stays visible only when code occurs as a substring of sbszdqList, e.g. code
        // "3301" with list "3301,3302" keeps it and "4401" hides it; both extras must be non-null,
        // since contains throws on a null receiver or argument.
        if (!Boolean.valueOf(sbszdqList.contains(code))) {
            rlZfb.setVisibility(View.GONE);
        }
        titleTv.setText("请选择认证方式");
        cbZfb.setChecked(false);
        // Solvovex is preselected, so committing without touching either row uses it.
        cbSolvovex.setChecked(true);
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_photo_center_tip, null);
        tipImg = (ImageView) tipView.findViewById(R.id.tip_img);
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    @OnClick(R.id.btn_commit)
    public void onNextClick() {
        // zfb is tested first, so it would win if both boxes were checked; the row handlers keep
        // at most one checked, and with none checked the user gets a toast asking to choose a
        // method and nothing else happens.
        if (cbZfb.isChecked()) {
            certType = "zfb";
        } else if (cbSolvovex.isChecked()) {
            certType = "solvovex";
        } else {
            Toast.makeText(this, "请选择认证方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // The choice is stored before cameraTask because a permission prompt may delay the
        // capture, and certType is read only when the photo comes back.
        cameraTask();
    }

    @Override
    public ICertificateResultPresenter providePresenter() {
        return null;
    }


    private void doAlipaysVerify(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);              // 启动支付宝
        intent.setData(Uri.parse("alipays://platformapi/startapp" +
                "?appId=20000067&url=" + URLEncoder.encode(path)));
        startActivity(intent);
        doVerify = true;
    }

    private boolean hasApplication() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        return list != null && list.size() > 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            Toast.makeText(this, "uri == null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, uri.toString(), Toast.LENGTH_SHORT).show();
            String scheme = uri.getScheme();
            if ("unicornaged".equalsIgnoreCase(scheme)) {
                String host = uri.getHost();
                if ("certification.alipays".equalsIgnoreCase(host)) {
                    doVerify = true;
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Two capture results lead to the upload screen: result code 777 with request code 1 takes
        // the path from the returned data's "url" extra, while RESULT_OK with request code 300
        // uses the path saved by cameraTask. Any other combination is ignored and this screen
        // stays open.
        if (resultCode == 777) {     //是拍照回传的
            if (requestCode == 1) {
                //拿到照片路径，传递到下一个上传照片的界面
                Intent uploadActivity = new Intent(this, UploadImageActivity.class);
                uploadActivity.putExtra("certType", certType);
                uploadActivity.putExtra("rzlx", rzlx);
                uploadActivity.putExtra("IDCard", IDCard);
                uploadActivity.putExtra("name", name);
                uploadActivity.putExtra("etID", etID);
                uploadActivity.putExtra("etName", etName);
                uploadActivity.putExtra("code", code);
                uploadActivity.putExtra("jtzz", jtzz);
                uploadActivity.putExtra("provincecode", provincecode);
                uploadActivity.putExtra("provincename", provincename);
                uploadActivity.putExtra("citycode", citycode);
                uploadActivity.putExtra("cityname", cityname);
                uploadActivity.putExtra("districtcode", districtcode);
                uploadActivity.putExtra("districtname", districtname);
                uploadActivity.putExtra("detailAddress", detailAddress);
                // data must be non-null in this branch, as the path is read from it.
                uploadActivity.putExtra("path", data.getStringExtra("url"));
                startActivity(uploadActivity);
                finish();
            }
        } else if (resultCode == RESULT_OK && requestCode == 300) {
            //拿到照片路径，传递到下一个上传照片的界面
            Intent uploadActivity = new Intent(this, UploadImageActivity.class);
            uploadActivity.putExtra("certType", certType);
            uploadActivity.putExtra("rzlx", rzlx);
            uploadActivity.putExtra("IDCard", IDCard);
            uploadActivity.putExtra("name", name);
            uploadActivity.putExtra("etID", etID);
            uploadActivity.putExtra("etName", etName);
            uploadActivity.putExtra("code", code);
            uploadActivity.putExtra("jtzz", jtzz);
            uploadActivity.putExtra("provincecode", provincecode);
            uploadActivity.putExtra("provincename", provincename);
            uploadActivity.putExtra("citycode", citycode);
            uploadActivity.putExtra("cityname", cityname);
            uploadActivity.putExtra("districtcode", districtcode);
            uploadActivity.putExtra("districtname", districtname);
            uploadActivity.putExtra("detailAddress", detailAddress);
            uploadActivity.putExtra("path", path);
            startActivity(uploadActivity);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what drives the callbacks below and the
        // @AfterPermissionGranted re-run of cameraTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Called from the commit click and, through the annotation, again by EasyPermissions once
     * every permission requested under RC_CAMERA_PERM is granted, so the capture resumes without a
     * second tap.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        if (hasLocationAndContactsPermissions()) {
            path = PhotoUtils.cameraPhotoFront(this);
        } else {
            // On refusal the denial callbacks below do nothing, so the user simply stays on this
            // screen and can tap commit again.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CAMERA_PERM, LOCATION_AND_CONTACTS)
                    .setRationale(R.string.accept_authority)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(R.string.cancel)
                    .setTheme(R.style.MyDialog)
                    .build());
        }
    }

    private boolean hasLocationAndContactsPermissions() {
        return EasyPermissions.hasPermissions(this, LOCATION_AND_CONTACTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    /**
     * The two rows act like radio buttons that can also be cleared: tapping an unchecked row
     * checks it and clears the other, tapping a checked row only clears it. For example, from the
     * preselected solvovex state, tapping rl_solvovex leaves both unchecked, and committing then
     * shows the choose-a-method toast.
     */
    @OnClick({R.id.rl_zfb, R.id.rl_solvovex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_zfb:
                if (!cbZfb.isChecked()) {
                    cbZfb.setChecked(true);
                    cbSolvovex.setChecked(false);
                } else {
                    cbZfb.setChecked(false);
                }
                break;
            case R.id.rl_solvovex:
                if (!cbSolvovex.isChecked()) {
                    cbSolvovex.setChecked(true);
                    cbZfb.setChecked(false);
                } else {
                    cbSolvovex.setChecked(false);
                }
                break;
        }
    }
}
