/*
 * Lets the user review a face photo whose file path arrives in the launching intent, then upload
 * it, or upload an ID-card photo instead, for certification. On the next button, onViewClicked
 * either compresses and uploads the ID-card photo directly, or sets rzfs and starts
 * CompressPicTask. The task posts a "compressPath" CommonEvent, and getEventBus turns it into an
 * upload request built from the intent extras. The view callbacks such as
 * onUploadHeadPortraitSuccess then decide whether to request openCertifyZhimaCert, whose success
 * fills the CertificationInfo singleton and starts the verify service. EventBus registration in
 * onCreate and removal in onDestroy bound when the compression and face-detection events can reach
 * this activity.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.certification.CertificationInfo;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.GetAliPayInnerSbszdqOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;
import cn.com.solvovex.unicornaged.utils.file.FileStaticUtils;
import cn.com.solvovex.unicornaged.utils.file.FileUtil;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.stetho.common.LogUtil;
import com.zmxy.ZMCertification;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImageActivity extends BaseActivity<ICertificatePresenter> implements ICertificateView {

    /**
     * Request code for the ID-card OCR camera; onActivityResult runs ID recognition only for
     * results carrying this code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Face photo at path; upload() and onActivityResult replace file and path together, and
     * saveUploadInfo checks that it exists before compressing.
     */
    private File file;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.btn_next_upload)
    Button btnNextUpload;
    @BindView(R.id.image)
    ImageView imageView;
    private String path;
    /**
     * Compared with "zfb" and "solvovex" in onViewClicked to choose rzfs, and with "zfb" in
     * onUploadHeadPortraitSuccess.
     */
    private String certType;
    private Bitmap bitmap;
    private Bitmap bitmap565;
    private Thread mThread;
    private int numberOfFaceDetected;
    /**
     * Always "1" or "0" once detection runs, because getEventBus parses the "uploadnum" value with
     * Integer.parseInt.
     */
    private String num = "";
    FaceDetector.Face[] myFace;
    FaceDetector myFaceDetect;
    /**
     * Picks the title in initViews, is sent with every upload, and the value "zndb" makes
     * onUploadIdCardPhotoSuccess count the upload in dbtime.
     */
    private String rzlx = "";
    /**
     * Must be non-null when an ID-card photo is submitted, since onViewClicked calls equals on it
     * to compare with the recognised number.
     */
    private String IDCard;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimage);
        // A null "path" extra makes new File(path) throw a NullPointerException, so callers must
        // always supply it.
        path = getIntent().getStringExtra("path");
        file = new File(path);
        // Binding must happen before initViews, which writes to titleTv, tvRight, btnNextUpload
        // and imageView.
        ButterKnife.bind(this);
        bindViews();
        certType = getIntent().getStringExtra("certType");
        rzlx = getIntent().getStringExtra("rzlx");
        IDCard = getIntent().getStringExtra("IDCard");
        name = getIntent().getStringExtra("name");

        // These extras are copied into CertificationInfo in onOpenCertifyZhimaCertSuccess; code is
        // also sent as sbszdq and affects the button label.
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

        // Plain string concatenation, so "A"+"B"+"C"+"No.5" gives "ABCNo.5", and any missing extra
        // appears as the text "null".
        jtzz = provincename + cityname + districtname + detailAddress;

        // Registered before any compression task or detection thread can post a CommonEvent, so
        // those results are not lost.
        EventBus.getDefault().register(this);
        initViews();
    }

    private String jtzz;

    public UploadImageActivity() {
    }


    /**
     * Compression runs on an AsyncTask, so the upload is not triggered here; it starts when
     * getEventBus receives the "compressPath" event.
     */
    private void saveUploadInfo() {
        if (file.exists()) {
            new CompressPicTask().execute(path);
        } else {
            Toast.makeText(LitchiApp.instance(), "请先拍摄照片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from a still-running task or thread from reaching this
        // activity after it is destroyed.
        CameraNativeHelper.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void dealLoginEvent(boolean hasLogin) {

    }

    private void initViews() {
        // Both caches are skipped, so the image is read from the file each time, even if a new
        // photo was written to the same path.
        Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        if ("dbry".equals(rzlx)) {
            titleTv.setText("资格认证代办");
        } else if ("sbfw".equals(rzlx)) {
            titleTv.setText("实名认证");
        } else {
            titleTv.setText("资格认证");
        }
        tvRight.setText("上传");
        tvRight.setVisibility(View.GONE);
        btnNextUpload.setText("下一步");
        // The label is "上传" when the Alipay check fails or code is "37990000"; in every other case
        // it stays "下一步".
        if (CheckUtil.checkAliPayInstalled(this)) {
            if ("37990000".equals(code)) {
                btnNextUpload.setText("上传");
            } else {
                btnNextUpload.setText("下一步");
            }
        } else {
            btnNextUpload.setText("上传");
        }
    }

    private void faceCheck() {
        if (file != null && file.exists()) {
            Uri u = Uri.fromFile(file);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), u);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Android's FaceDetector only accepts RGB_565 bitmaps, so a converted copy is made and
            // the decoded original is recycled right away to free its memory.
            bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            detectFace();
        }
    }

    /**
     * True from detectFace until stopThead runs; stopThead does nothing while it is false.
     */
    private boolean mWorking = false;

    /**
     * Shows the loading view, then searches for at most one face on a worker thread; getEventBus
     * hides the loading view when the "uploadnum" event arrives.
     */
    private void detectFace() {

        showLoading();
        mWorking = true;
        int width = bitmap565.getWidth();
        int height = bitmap565.getHeight();
        myFace = new FaceDetector.Face[1];
        myFaceDetect = new FaceDetector(width, height, 1);

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // findFaces fills myFace and returns how many faces it found, here 0 or 1, because
                // the detector was built with a maximum of 1.
                numberOfFaceDetected = myFaceDetect.findFaces(bitmap565, myFace);
                if (numberOfFaceDetected > 0) {
                    // Confidence is scaled to an int, e.g. 0.52 becomes 5200, which is above 5080
                    // and gives "1"; 0.50 becomes 5000 and gives "0".
                    int confidence = (int) (myFace[0].confidence() * 10000);
                    if (confidence > 5080) {
                        num = "1";
                    } else {
                        num = "0";
                    }
                } else {
                    num = "0";
                }
                // Posted from the worker thread; because the subscriber uses ThreadMode.MAIN, the
                // view work in getEventBus runs on the UI thread.
                EventBus.getDefault().post(new CommonEvent("uploadnum", num));
            }
        });
        mThread.start();
    }

    private void stopThead() {
        if (mWorking) {
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            mWorking = false;
        }
    }

    // 启动本地相机
    @OnClick(R.id.back_header_to_parent)
    public void upload() {
        // After an ID-card photo has been taken, this opens the OCR camera for the card's front
        // side, writing to FileUtil.getSaveFile. Otherwise PhotoUtils.cameraPhotoFront supplies a
        // new face photo path, and file is rebuilt to match it.
        if (doSfzPhoto) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            path = PhotoUtils.cameraPhotoFront(this);
            file = new File(path);
        }
    }

    @Override
    public void onOpenCertifyZhimaCertSuccess(OpenCertifyZhimaCertOut data) {
        CertificationInfo certificationInfo = CertificationInfo.getInstance();
        // Cleared first so that fields from an earlier certification in the shared singleton are
        // not carried into this one.
        certificationInfo.clear();
        certificationInfo.setSfzhm(etID);
        certificationInfo.setXm(etName);
        certificationInfo.setSbszdq(code);
        certificationInfo.setProvincecode(provincecode);
        certificationInfo.setProvincename(provincename);
        certificationInfo.setCitycode(citycode);
        certificationInfo.setCityname(cityname);
        certificationInfo.setDistrictcode(districtcode);
        certificationInfo.setDistrictname(districtname);
        certificationInfo.setDetailaddress(detailAddress);
        certificationInfo.setJtzz(provincename + cityname + districtname + detailAddress);
        certificationInfo.getCertField().put("biz_no", data.getBiz_no());
        certificationInfo.getCertField().put("url", data.getUrl());
        CertificationInfo.getInstance().setCertType(1);
        // The verify service receives the returned url and biz_no; biz_no goes in under the key
        // "certifyId".
        JSONObject object = new JSONObject();
        object.put("url", data.getUrl());
        object.put("certifyId", data.getBiz_no());
        biz_no = data.getBiz_no();
        ICallback callback = new ICallback() {
            @Override
            public void onResponse(Map<String, String> response) {
                String resultStatus = response.get("resultStatus");
                // Every resultStatus other than "6001" opens CertificateResultActivity; "6001"
                // leaves the user on this screen.
                if (!"6001".equals(resultStatus)) {//用户点击返回按钮
                    Intent intent = new Intent(UploadImageActivity.this, CertificateResultActivity.class);
                    startActivity(intent);
                }
            }
        };
        //返回结果由onResponse()方法返回
        com.alipay.mobile.android.verify.sdk.ServiceFactory.build().startService(UploadImageActivity.this, object, callback);
    }

    private void doAlipaysVerify(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target url is URL-encoded because it is passed as a query parameter inside another
        // URI; doVerify is set once the intent has been launched.
        intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
        startActivity(intent);
        doVerify = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            Toast.makeText(this, "uri == null", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = uri.toString();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        // Scheme and host are compared case-insensitively; only the "unicornaged" scheme with host
        // "certification.alipays" sets doVerify.
        if ("unicornaged".equalsIgnoreCase(uri.getScheme())) {
            if ("certification.alipays".equalsIgnoreCase(uri.getHost())) {
                doVerify = true;
            }
        }
    }

    @Override
    public void onOpenCertifyZhimaCertFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut data) {
    }

    @Override
    public void onGetAddressListFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUploadHeadPortraitSuccess(UploadHeadPortraitOut data) {
        //认证信息
        UserInfo.setAuthenticationflag(data.getAuthenticationflag());
        UserInfo.setAuthenticationflag(data.getAuthenticationflag());
        // Opens certification when isexistphoto is "0", or when certType is "zfb" whatever
        // isexistphoto holds; otherwise shows errText and closes the screen.
        if ("0".equals(data.getIsexistphoto())) {
            presenter.openCertifyZhimaCert(new OpenCertifyZhimaCertIn(IDCard, name));
        } else {
            if ("zfb".equals(certType)) {
                presenter.openCertifyZhimaCert(new OpenCertifyZhimaCertIn(IDCard, name));
            } else {
                Toast.makeText(this, data.getErrText(), Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
    }

    @Override
    public void onUploadHeadPortraitFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveUploadInfoSuccess(RequestOutBase data) {
        // Same flow as saveUploadInfo: compress off the main thread and upload when the
        // "compressPath" event arrives.
        if (file.exists()) {
            new CompressPicTask().execute(path);
        } else {
            Toast.makeText(LitchiApp.instance(), "请先拍摄照片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveUploadInfoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadIdCardPhotoSuccess(RequestOutBase data) {
        //代办认证每次上传以后都将总的上传次数+1
        if ("zndb".equals(rzlx)) {
            String dbtime = UserInfo.getDbtime();
            // The empty check comes first and is null-safe. A null or empty count becomes "1";
            // otherwise the stored value is parsed and increased, e.g. "3" becomes "4". A
            // non-numeric value would make parseInt throw.
            if ("".equals(dbtime) || dbtime == null) {
                UserInfo.setDbtime(String.valueOf(1));
            } else {
                UserInfo.setDbtime(String.valueOf(Integer.parseInt(UserInfo.getDbtime()) + 1));
            }
        }
        // Set to "1" for every rzlx, not only for "zndb".
        UserInfo.setAuthenticationflag("1");
        Toast.makeText(this, "资格认证成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void onUploadIdCardPhotoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckUserQualificationSuccess(RequestOutBase data) {
    }

    @Override
    public void onCheckUserQualificationFail(String msg) {
    }

    @Override
    public ICertificatePresenter providePresenter() {
        return new CertificatePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK == -1
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (data != null) {
                    String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    // Read again from the same FileUtil.getSaveFile location the camera was told
                    // to write to, not from the result intent.
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                        }
                    }
                    // Recorded even when contentType is empty. Setting doSfzPhoto switches both
                    // upload() and onViewClicked to the ID-card path.
                    pathSfz = filePath;
                    Glide.with(this).load(pathSfz).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    doSfzPhoto = true;
                }
            } else if (requestCode == 300) {
                Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            }
        } else if (resultCode == 777) {
            if (requestCode == 1) {
                path = data.getStringExtra("url");
                file = new File(path);
                Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            }
        } else if (resultCode == 100) {
            if (requestCode == 1) {
                pathSfz = data.getStringExtra("url");
                sbsfzhm = data.getStringExtra("sfzhm");
                Glide.with(this).load(pathSfz).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                doSfzPhoto = true;
            }
        } else if (resultCode == 101) {
            authFlag = true;
            finish();
        }
    }

    /**
     * Recognition is asynchronous, so sbsfzhm keeps its previous value until onResult runs. An
     * empty value passes the check in onViewClicked.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    sbsfzhm = result.getIdNumber().toString();
                }
            }

            @Override
            public void onError(OCRError error) {
                // OCR errors are shown through alertText, which moves to the UI thread before
                // building the dialog.
                alertText("", error.getMessage());
            }
        });
    }

    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The builder is created once and reused; each call sets a new title and message
                // and shows a fresh dialog from it.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(UploadImageActivity.this);
                }
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Returns 0 on success and 1 when compression throws IOException. The success result does not
     * go through onPostExecute; it is posted as a "compressPath" event from the background thread.
     */
    private class CompressPicTask extends AsyncTask<String, Void, Integer> {
        String compressPath;

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // Writes the compressed copy into the temp directory, leaving the original photo
                // at path untouched.
                compressPath = ImageUtil.compressPictureWithSaveDir(strings[0], 600, 600, 100, FileStaticUtils.getTempFileDir(UploadImageActivity.this), UploadImageActivity.this);
                EventBus.getDefault().post(new CommonEvent("compressPath", compressPath));
            } catch (IOException e) {
                return 1;
            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("正在压缩图片");
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Only failure is handled here; success was already reported by the event posted in
            // doInBackground.
            if (integer == 1) {
                LogUtil.d("图片压缩失败");
                Toast.makeText(LitchiApp.instance(), "图片压缩失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    boolean doVerify = false;
    /**
     * Set only in onActivityResult once an ID-card photo is available; from then on the next
     * button uploads the ID-card photo instead of the face photo.
     */
    boolean doSfzPhoto = false;
    private AlertDialog.Builder alertDialog;

    @OnClick(R.id.btn_next_upload)
    public void onViewClicked() {
        // When ZJUtils.isFastClick returns false, the click is refused with a toast and nothing
        // else happens.
        if (!ZJUtils.isFastClick()) {
            Toast.makeText(LitchiApp.instance(), "请注意点击时间间隔！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (doSfzPhoto) {
            // Rejects only a recognised number that is non-empty and differs from IDCard. An empty
            // sbsfzhm, as before recognition finishes, is allowed through.
            if (!IDCard.equals(sbsfzhm) && !"".equals(sbsfzhm)) {
                Toast.makeText(LitchiApp.instance(), "识别出的身份证号码与登陆号码不同，请重新拍摄！", Toast.LENGTH_SHORT).show();
                return;
            }
            String tempFileDir = FileStaticUtils.getTempFileDir(this);
            try {
                // Unlike the face-photo path, this compression runs on the main thread. On
                // IOException the stack trace is printed and sfzPath is reset.
                sfzPath = ImageUtil.compressPictureWithSaveDir(pathSfz, 600, 600, 100, tempFileDir, this);
            } catch (IOException e) {
                e.printStackTrace();
                sfzPath = "";
            }
            // The request is sent only if the compressed ID-card file exists; otherwise the user
            // is asked to take a photo.
            if (new File(sfzPath).exists()) {
                UploadHeadPortraitIn uploadHeadPortraitIn = new UploadHeadPortraitIn(sfzPath);
                uploadHeadPortraitIn.setSfzhm(IDCard);
                uploadHeadPortraitIn.setRzlx(rzlx);
                presenter.uploadIdCardPhoto(uploadHeadPortraitIn);
            } else {
                Toast.makeText(LitchiApp.instance(), "请先拍摄照片", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // rzfs must be set before saveUploadInfo, because getEventBus reads it when the compressed
        // file is ready. Only "zfb" gets its own mode; "solvovex" and every other type use "pz".
        if ("solvovex".equals(certType)) {
            rzfs = "pz";
            saveUploadInfo();
            return;
        }
        if ("zfb".equals(certType)) {
            rzfs = "zfb";
            saveUploadInfo();
            return;
        } else {
            rzfs = "pz";
            saveUploadInfo();//上传用户头像
            return;
        }
    }

    /**
     * EventBus回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(CommonEvent event) {
        // Handles two event types. "compressPath" builds the face-photo upload using the rzfs
        // value onViewClicked chose earlier. "uploadnum" ends face detection.
        String compressPath;
        if ("compressPath".equals(event.getType())) {
            compressPath = event.getValue();
            // A compressed file that no longer exists is dropped silently, with no request and no
            // message.
            if (new File(compressPath).exists()) {
                UploadHeadPortraitIn uploadHeadPortraitIn = new UploadHeadPortraitIn(compressPath);
                uploadHeadPortraitIn.setSbszdq(code);
                uploadHeadPortraitIn.setSfzhm(IDCard);
                uploadHeadPortraitIn.setRzlx(rzlx);
                uploadHeadPortraitIn.setRzfs(rzfs);
                uploadHeadPortraitIn.setXm(name);
                uploadHeadPortraitIn.setJtzz(jtzz);
                presenter.uploadUserAuthPhoto(uploadHeadPortraitIn);
            }
        } else if ("uploadnum".equals(event.getType())) {
            // Hides the loading view, interrupts and clears the detection thread, and releases the
            // RGB_565 bitmap before looking at the result.
            hideLoading();
            stopThead();
            bitmap565 = null;
            if (Integer.parseInt(event.getValue()) == 1) {
                ImageUtil.imageLoad(this, path, imageView);
            } else {
                DialogUtil.showDialog(this, "提示", "未检测到人脸", "取消", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button starts a new face photo, and its returned path
                        // replaces path.
                        path = PhotoUtils.cameraPhotoFront(UploadImageActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public void onGetAliPayInnerSbszdqSuccess(GetAliPayInnerSbszdqOut data) {

    }

    @Override
    public void onGetAliPayInnerSbszdqFail(String msg) {

    }

    @OnClick(2131298367)
    public void onNextClick() {
    }

    /**
     * Copied from intent extras in onCreate; etID and etName become sfzhm and xm in
     * CertificationInfo.
     */
    private String etID;
    private String etName;
    private String code;
    private String provincecode;//省级社会保障统筹区域编码
    private String provincename;//省级社会保障统筹区域名称
    private String citycode;//市级社会保障统筹区域编码
    private String cityname;//市级社会保障统筹区域名称
    private String districtcode;//县级社会保障统筹区域编码
    private String districtname;//县级社会保障统筹区域名称
    private String detailAddress;

    /**
     * sfzPath holds the compressed ID-card photo that gets uploaded, and pathSfz holds the raw
     * photo shown in imageView.
     */
    private String sfzPath = "";
    private String pathSfz;
    /**
     * Chosen in onViewClicked before compression starts and read later in getEventBus, so it must
     * be set before saveUploadInfo runs.
     */
    private String rzfs = "";

    private boolean authFlag = false;
    /**
     * Stored from the open-certification response just before the verify service is started.
     */
    String biz_no = "";
    ZMCertification zmCertification = ZMCertification.getInstance();
    /**
     * ID number from OCR or from the result extra "sfzhm"; "" means no number yet, which
     * onViewClicked accepts.
     */
    private String sbsfzhm = "";
}
