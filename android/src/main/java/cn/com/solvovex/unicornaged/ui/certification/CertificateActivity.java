/*
 * Collects the data for one certification (name, ID number, social-security region code and a
 * province/city/district address), validates it, and asks the presenter to check the user's
 * qualification; on success it opens CertificateTypeActivity with every field as an intent extra.
 * The certification type rzlx comes from the launching intent, defaults to "zgrz", and decides the
 * title and whether name and ID are prefilled from UserInfo. The address tree and region list load
 * through presenter callbacks, and the region code arrives in onActivityResult. A photo returned
 * in onActivityResult, or a passing face check whose result comes back from a worker thread
 * through EventBus, fills the shared CertificationInfo singleton and opens UploadImageActivity.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.certification.CertificationInfo;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.GetAliPayInnerSbszdqOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.CityInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.DistrictInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;
import cn.com.solvovex.unicornaged.ui.getaddress.GetAddressActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.myview.MyCityPicker;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the ICertificateView callbacks that the CertificatePresenter built in
 * providePresenter reports back to.
 */
public class CertificateActivity extends BaseActivity<ICertificatePresenter> implements ICertificateView {
    //标题
    @BindView(R.id.tv_title)
    TextView titleTv;
    //个人信息
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etID;
    /**
     * Shows the region name returned in onActivityResult; the matching code is kept in the code
     * field.
     */
    @BindView(R.id.et_belong)
    TextView etBelong;
    /**
     * Read as the department in intentUploadPhoto, which requires it only while llBelongDepartment
     * is visible.
     */
    @BindView(R.id.et_belong_department)
    TextView etBelongDepartment;
    /**
     * Filled only by the city picker with "province-city-district" text; validation checks
     * selectProvince, not this text.
     */
    @BindView(R.id.et_user_address)
    public EditText etUserAddress;
    /**
     * Free-text detail address; both validators require it to be non-empty after trimming.
     */
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.ll_belong)
    LinearLayout llBelong;
    @BindView(R.id.ll_belong_department)
    LinearLayout llBelongDepartment;
    String content = "";
    /**
     * Region code; it stays empty until the requestCode 100 branch of onActivityResult sets it,
     * and both validators reject an empty value.
     */
    String code = "";
    View tipView;
    ImageView tipImg;
    /**
     * Dismissed by the tip image's click listener just before intentUploadPhoto runs.
     */
    PopupWindow popupWindow;
    /**
     * Sized to one entry in detectFace, matching the detector's maximum face count of 1.
     */
    FaceDetector.Face [] myFace;
    /**
     * Decoded from path in faceCheck and recycled as soon as its RGB_565 copy exists.
     */
    private Bitmap bitmap;
    /**
     * The copy handed to the detector; getEventBus drops it once a "cernum" result arrives.
     */
    private Bitmap bitmap565;
    FaceDetector myFaceDetect;
    private String department;
    //完成认证
    @BindView(R.id.tv_complete_cert)
    TextView tvCompleteCert;
    //提交上传图片
    @BindView(R.id.btn_next)
    Button btNext;
    @BindView(R.id.tv_person_info)
    TextView tvPersonInfo;
    @BindView(R.id.tv_face_cert)
    TextView tvFaceCert;
    /**
     * The three selections are resolved by name from the picker's strings, and each is null when
     * no bean matches; city and district fall back to the level above when null.
     */
    private CityInfoBean selectCity;//被选中的城市
    private DistrictInfoBean selectDistrict;//被选中的区域
    private ProvinceInfoBean selectProvince;
    /**
     * Null until onGetAddressListSuccess; the picker and the findBy lookups read its getVds list.
     */
    private GetAddressRequestOut getAddressRequestOut;
    /**
     * Set from UserInfo for non-proxy types, otherwise from the field text during validation.
     */
    private String IDCard;
    private String name;
    //有多少张脸
    private int numberOfFaceDetected;
    //照片路径
    private String path;
    private File file;
    private Thread mThread;
    /**
     * Guards stopThead, which only interrupts the thread while this is true.
     */
    private boolean mWorking = false;
    /**
     * Written on the worker thread as "1" (face accepted) or "0" and posted as the event value.
     */
    private String num="";
    /**
     * Values used here are "zgrz" (the default), "zndb", "dbry" and "sbfw".
     */
    private String rzlx="";
    private String imgPath;
    private String imgName;
    /**
     * Filled by onGetAliPayInnerSbszdqSuccess and forwarded as an extra; it stays "" if that call
     * fails or has not returned yet.
     */
    private String sbszdqList="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);
        // A missing extra gives null, which passes the first test ("".equals(null) is false) and
        // is caught by the null test, so both null and "" give "zgrz".
        if(!"".equals(getIntent().getStringExtra("rzlx"))&&getIntent().getStringExtra("rzlx")!=null){
            rzlx=getIntent().getStringExtra("rzlx");
        }else{
            rzlx="zgrz";
        }
        //若是普通用户已经认证了 进来后直接关闭自己 提示已经认证过
        if("1".equals(UserInfo.getAuthenticationflag())&&"zgrz".equals(rzlx)){
            ToastUtils.showShort(this,"您的资格认证已通过");
            finish();
        }
        bindViews();
        initViews();
        Log.i("dsafasf","11111111111");
        if("zndb".equals(rzlx)){
            // A null or empty countTime or dbtime counts as 0, e.g. countTime "4" and dbtime "1"
            // show 3 remaining.
            int countTime=(!"".equals(UserInfo.getCountTime())&&UserInfo.getCountTime()!=null)?Integer.parseInt(UserInfo.getCountTime()):0;
            int dbTime=(!"".equals(UserInfo.getDbtime())&&UserInfo.getDbtime()!=null)?Integer.parseInt(UserInfo.getDbtime()):0;
            // Integer.parseInt throws NumberFormatException if either stored value is non-numeric.
            dialogAlert("代办次数剩余"+(countTime-dbTime)+"次,最多为4人代办");
        }
        // Requested up front so the picker has data on the first click; onAddressClick asks again
        // if it has still not arrived.
        presenter.getAddressList(new GetAddressRequestIn());
        // For the user's own certification, name and ID come from UserInfo and are locked; the
        // proxy types "dbry" and "zndb" leave them editable for another person.
        if(!"dbry".equals(rzlx)&&!"zndb".equals(rzlx)){
            if(!TextUtils.isEmpty(UserInfo.getXm())){
                name = UserInfo.getXm();
                etName.setText(name);
                etName.setFocusable(false);
                etName.setEnabled(false);
            }
            if(!TextUtils.isEmpty(UserInfo.getSfzhm())){
                IDCard = UserInfo.getSfzhm();
                etID.setText(IDCard);
                etID.setFocusable(false);
                etID.setEnabled(false);
            }
        }
        // Needed for getEventBus to receive the face-check result; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tipView = LayoutInflater.from(this).inflate(R.layout.pop_photo_center_tip,null);
        tipImg = tipView.findViewById(R.id.tip_img);
        // Tapping the tip image closes the popup and reruns the full validation in
        // intentUploadPhoto.
        tipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                intentUploadPhoto();
            }
        });
        // Loads the region list that intentUploadPhoto forwards as the "sbszdqList" extra.
        presenter.getAliPayInnerSbszdq();

    }

    @Override
    public void dialogAlert(String str) {
        super.dialogAlert(str);
    }

    /**
     * "dbry" and "zndb" get the proxy title, "sbfw" the real-name title, and every other type,
     * including the default "zgrz", the qualification title.
     */
    private void initViews(){
        //个人信息界面
        if("dbry".equals(rzlx)||"zndb".equals(rzlx)) {
            titleTv.setText("资格认证代办");
        }else{
            if("sbfw".equals(rzlx)){
                titleTv.setText("实名认证");
            }else {
                titleTv.setText("资格认证");
            }
        }
    }

    /**点击地址
     *
     */
    @OnClick(R.id.et_user_address)
    public void onAddressClick() {
        // Without the address tree the picker has no data, so it re-requests and returns without
        // opening.
        if (getAddressRequestOut == null) {
            presenter.getAddressList(new GetAddressRequestIn());
            Toast.makeText(this, "地址信息获取中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Starts preselected on a fixed province, city and district, with data taken from the
        // loaded tree.
        MyCityPicker cityPicker = new MyCityPicker.Builder(this)
                .textSize(18)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .dataSource(getAddressRequestOut.getVds())
                .province("山东省")
                .city("济南市")
                .district("历下区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();

        cityPicker.show();
        // The listener is attached after show; a selection only arrives later, when the user
        // confirms.
        cityPicker.setOnCityItemClickListener(new MyCityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Indexes 0, 1 and 2 are province, city and district; the lookups chain, so an
                // unmatched province also leaves city and district null.
                String provinceName = citySelected[0];
                selectProvince = findByProvinceName(provinceName);
                String cityName = citySelected[1];
                selectCity = findByCityName(selectProvince,cityName);
                String districtName = citySelected[2];
                selectDistrict = findByDistrictName(selectCity,districtName);
                // Shows the picked names even when a lookup returned null.
                etUserAddress.setText(provinceName+"-"+cityName+"-"+districtName);
            }
        });

    }


    @OnClick(R.id.ll_belong)
    public void onBelongClick() {
        // The chosen region comes back through onActivityResult, whose requestCode 100 branch sets
        // content and code.
        GetAddressActivity.startAction(this);
    }



    /**
     * Checks name, ID (CheckUtil.isIDCard), region code, province and detail address in that
     * order, and stops at the first failure with a snackbar; the department is not checked here.
     * On success the presenter's reply reaches onCheckUserQualificationSuccess.
     */
    @OnClick(R.id.btn_next)
    public void onNextClick() {
        //必须先资格审查通过后 再进行照片审批
        name = etName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            snackBarAlert("请输入姓名！");
            return;
        }
        IDCard = etID.getText().toString().trim();
        if(!CheckUtil.isIDCard(IDCard)){
            snackBarAlert("请输入合法的身份证号码！");
            return;
        }
        if(TextUtils.isEmpty(code)){
            snackBarAlert("请选择社保所在地！");
            return;
        }
        if(selectProvince==null){
            snackBarAlert("请选择地址");
            return;
        }

        if(TextUtils.isEmpty(etAddress.getText().toString().trim())){
            snackBarAlert("请填写详细地址");
            return;
        }

            // The qualification query carries name, ID, region code and certification type.
            QueryZhimaCertIn queryZhimaCertIn=new QueryZhimaCertIn();
            queryZhimaCertIn.setXm(name);
            queryZhimaCertIn.setSfzhm(IDCard);
            queryZhimaCertIn.setSbszdq(code);
            queryZhimaCertIn.setRzlx(rzlx);
            presenter.checkUserQualification(queryZhimaCertIn);
    }
    /**
     * Repeats the onNextClick checks and adds the department check, then passes every field to
     * CertificateTypeActivity and closes this screen.
     */
    private void intentUploadPhoto(){
        name = etName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            snackBarAlert("请输入姓名！");
            return;
        }
        IDCard = etID.getText().toString().trim();
        if(!CheckUtil.isIDCard(IDCard)){
            snackBarAlert("请输入合法的身份证号码！");
            return;
        }
        if(TextUtils.isEmpty(code)){
            snackBarAlert("请选择社保所在地！");
            return;
        }
         department = etBelongDepartment.getText().toString().trim();
        // The department is required only while its row is visible; a hidden row skips the check.
        if(llBelongDepartment.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(department)){
            snackBarAlert("请选择单位！");
            return;
        }
        if(selectProvince==null){
            snackBarAlert("请选择地址");
            return;
        }

        if(TextUtils.isEmpty(etAddress.getText().toString().trim())){
            snackBarAlert("请填写详细地址");
            return;
        }
            Intent intent = new Intent(this, CertificateTypeActivity.class);
            intent.putExtra("sbszdqList",sbszdqList);
            intent.putExtra("rzlx",rzlx);
            intent.putExtra("IDCard",IDCard);
            intent.putExtra("name",name);
            // "etID" and "etName" repeat the trimmed field text, which here equals IDCard and
            // name.
            intent.putExtra("etID",etID.getText().toString().trim());
            intent.putExtra("etName",etName.getText().toString().trim());
            intent.putExtra("code",code);

            String provincecode=selectProvince.getAdcode();
            String provincename=selectProvince.getProvincename();
            // With no city, the city falls back to the province; with no district, the district
            // falls back to the city, so a province-only pick sends the province code as citycode
            // and districtcode.
            String citycode=(selectCity==null?provincecode:selectCity.getAdcode());//市编码
            String cityname=(selectCity==null?provincename:selectCity.getCityname());//市名称
            String districtcode=(selectDistrict==null?citycode:selectDistrict.getAdcode());//区编码
            String districtname=(selectDistrict==null?cityname:selectDistrict.getDistrictname());//区名称
            String detailAddress=etAddress.getText().toString().trim();//详细
            // Joined without separators, e.g. "山东省"+"济南市"+"历下区"+"XX路1号" gives "山东省济南市历下区XX路1号".
            String address=provincename+cityname+districtname+detailAddress;
            intent.putExtra("provincecode",provincecode);
            intent.putExtra("provincename",provincename);
            intent.putExtra("citycode",citycode);
            intent.putExtra("cityname",cityname);
            intent.putExtra("districtcode",districtcode);
            intent.putExtra("districtname",districtname);
            intent.putExtra("detailAddress",detailAddress);
            intent.putExtra("jtzz",address);

            startActivity(intent);
            // Finishing removes this screen from the back stack once CertificateTypeActivity
            // starts.
            finish();

    }

    /**
     * Decodes the photo at path, makes the RGB_565 copy the detector needs, frees the original and
     * starts detection; it does nothing when the file does not exist.
     */
    private void faceCheck(){
        file = new File(path);
        if(file!=null&&file.exists()){

            Uri uri = Uri.fromFile(file);
            try {
                bitmap= MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (IOException e){
                e.printStackTrace();
            }
            //此处只有RGB565模式才能识别到
            bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, true);
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            detectFace();
        }
    }
    /**
     * Shows loading and marks work in progress before starting the worker; the detector is sized
     * to the bitmap and finds at most one face.
     */
    private void detectFace(){
        showLoading();
        mWorking = true;
        int width = bitmap565.getWidth();
        int height = bitmap565.getHeight();
        myFace = new FaceDetector.Face[1];    //分配人脸数组空间
        myFaceDetect = new FaceDetector(width, height, 1);
        //在子线程中找脸，结果通过EventBus发回
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //myFace是用来存放检测到的人脸
                numberOfFaceDetected = myFaceDetect.findFaces(bitmap565, myFace);//开始找脸
                if(numberOfFaceDetected>0){
                    // Confidence is scaled by 10000 and truncated, so 0.55 gives 5500 and passes
                    // ("1"), while 0.50 gives 5000 and fails ("0").
                    if((int)(myFace[0].confidence() * 10000)>5080){
                        num="1";
                    }else{
                        num="0";
                    }
                }else{
                    num="0";
                }
                // Posted from the worker thread; the MAIN thread mode delivers it to getEventBus
                // on the UI thread.
                EventBus.getDefault().post(new CommonEvent("cernum",num));
            }
        });
        mThread.start();
    }
    /**
     * Interrupts only a thread that is still alive and then drops the reference; mWorking is reset
     * either way.
     */
    private void stopThead(){
        if (mWorking){
            if(mThread != null && mThread.isAlive()){
                mThread.interrupt();
                mThread = null;
            }
            mWorking = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut out) {
        // Kept for the picker and the findBy lookups.
        this.getAddressRequestOut = out;
    }

    @Override
    public void onGetAddressListFail(String tipMessage) {
        Toast.makeText(this, tipMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * These view callbacks have empty bodies, so the results of those requests are ignored on this
     * screen.
     */
    @Override
    public void onUploadIdCardPhotoSuccess(RequestOutBase requestOutBase) {
    }

    @Override
    public void onUploadIdCardPhotoFail(String tipMessage) {

    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    /**
     * The presenter is built with this activity as its view, so its results come back through the
     * callbacks below.
     */
    @Override
    public ICertificatePresenter providePresenter() {
        return new CertificatePresenter(this);
    }

    /**
     * Acts only on resultCode 101 with requestCode 100 and on resultCode 777 with requestCode 1;
     * other pairs are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==101) {//地址页面返回
            if (requestCode == 100) {
                // The name goes to the visible field, and the code is what validation and the
                // requests use.
                content = data.getStringExtra("addressName");
                code = data.getStringExtra("addressCode");
                etBelong.setText(content);
            }

        } else if(resultCode==777) {//拍照页面返回的
            if (requestCode == 1) {//拍照路径
                Intent intent = new Intent(this,UploadImageActivity.class);
                intent.putExtra("rzlx",rzlx);
                intent.putExtra("IDCard",IDCard);
                intent.putExtra("name",name);
                intent.putExtra("etID",etID.getText().toString().trim());
                intent.putExtra("etName",etName.getText().toString().trim());
                intent.putExtra("code",code);
                CertificationInfo certificationInfo=CertificationInfo.getInstance();
                // Cleared first so values from an earlier certification do not stay in the shared
                // singleton.
                certificationInfo.clear();
                certificationInfo.setSfzhm(etID.getText().toString().trim());
                certificationInfo.setXm(etName.getText().toString().trim());
                certificationInfo.setSbszdq(code);

                String provincecode=selectProvince.getAdcode();
                String provincename=selectProvince.getProvincename();
                String citycode=(selectCity==null?provincecode:selectCity.getAdcode());//市编码
                String cityname=(selectCity==null?provincename:selectCity.getCityname());//市名称
                String districtcode=(selectDistrict==null?citycode:selectDistrict.getAdcode());//区编码
                String districtname=(selectDistrict==null?cityname:selectDistrict.getDistrictname());//区名称
                String detailAddress=etAddress.getText().toString().trim();//详细

                // Only the province and city reach the singleton; the district and detail address
                // travel only as extras.
                certificationInfo.setProvincecode(provincecode);
                certificationInfo.setProvincename(provincename);
                certificationInfo.setCitycode(citycode);
                certificationInfo.setCityname(cityname);


                intent.putExtra("provincecode",provincecode);
                intent.putExtra("provincename",provincename);
                intent.putExtra("citycode",citycode);
                intent.putExtra("cityname",cityname);
                intent.putExtra("districtcode",districtcode);
                intent.putExtra("districtname",districtname);
                intent.putExtra("detailAddress",detailAddress);
                // The photo location is taken from the returned intent's "url" extra.
                intent.putExtra("path", data.getStringExtra("url"));
                startActivity(intent);
                finish();
            }
        }


    }

    @Override
    public void onCheckUserQualificationSuccess(RequestOutBase requestOutBase) {
        // Reruns the local checks in intentUploadPhoto before moving on.
        intentUploadPhoto();
    }

    @Override
    public void onCheckUserQualificationFail(String tipMessage) {
        // Shows the presenter's message; the user stays on this screen.
        Toast.makeText(this, tipMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpenCertifyZhimaCertSuccess(OpenCertifyZhimaCertOut out) {
    }

    @Override
    public void onOpenCertifyZhimaCertFail(String tipMessage) {
    }

    @Override
    public void onSaveUploadInfoSuccess(RequestOutBase out) {
    }

    @Override
    public void onSaveUploadInfoFail(String tipMessage) {

    }

    @Override
    public void onUploadHeadPortraitSuccess(UploadHeadPortraitOut out) {
    }

    @Override
    public void onUploadHeadPortraitFail(String tipMessage) {
    }



    /**
     * Linear scan with exact name equality that returns the first match or null; it needs
     * getAddressRequestOut, which the picker only opens with.
     */
    private ProvinceInfoBean findByProvinceName(String provinceName) {
        for (ProvinceInfoBean provinceInfoBean : getAddressRequestOut.getVds()) {
            if (provinceInfoBean.getProvincename().equals(provinceName)) {
                return provinceInfoBean;
            }
        }

        return null;
    }
    private CityInfoBean findByCityName(ProvinceInfoBean provinceInfoBean,String cityName) {
        // A null parent gives null, which is how an unmatched province also nulls the city and
        // district.
        if (provinceInfoBean == null) {
            return null;
        }

        for (CityInfoBean cityInfoBean : provinceInfoBean.getCity()) {
            if (cityInfoBean.getCityname().equals(cityName)) {
                return cityInfoBean;
            }
        }

        return null;
    }


    private DistrictInfoBean findByDistrictName(CityInfoBean cityInfoBean,String districtName) {
        if (cityInfoBean == null) {
            return null;
        }
        for (DistrictInfoBean districtInfoBean : cityInfoBean.getDistrict()) {
            if (districtInfoBean.getDistrictname().equals(districtName)) {
                return districtInfoBean;
            }
        }

        return null;
    }



    /**
     * Hides loading and stops the worker for every event type, but acts only on "cernum"; a value
     * of 1 continues to upload, any other number shows the no-face dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(CommonEvent commonEvent){
        hideLoading();
        stopThead();
        if("cernum".equals(commonEvent.getType())){
            // The bitmap is released before branching so it is dropped on both outcomes.
            bitmap565=null;
            if(Integer.parseInt(commonEvent.getValue())==1){
                Intent intent = new Intent(this,UploadImageActivity.class);
                intent.putExtra("IDCard",IDCard);
                intent.putExtra("name",name);
                intent.putExtra("etID",etID.getText().toString().trim());
                intent.putExtra("etName",etName.getText().toString().trim());
                intent.putExtra("code",code);

                CertificationInfo certificationInfo=CertificationInfo.getInstance();
                certificationInfo.clear();
                certificationInfo.setSfzhm(etID.getText().toString().trim());
                certificationInfo.setXm(etName.getText().toString().trim());
                certificationInfo.setSbszdq(code);
                // Fills the singleton and extras the same way as the photo branch of
                // onActivityResult, with the same city and district fallbacks.
                String provincecode=selectProvince.getAdcode();
                String provincename=selectProvince.getProvincename();
                certificationInfo.setProvincecode(provincecode);
                certificationInfo.setProvincename(provincename);
                String citycode=(selectCity==null?provincecode:selectCity.getAdcode());//市编码
                String cityname=(selectCity==null?provincename:selectCity.getCityname());//市名称
                certificationInfo.setCitycode(citycode);
                certificationInfo.setCityname(cityname);
                String districtcode=(selectDistrict==null?citycode:selectDistrict.getAdcode());//区编码
                String districtname=(selectDistrict==null?cityname:selectDistrict.getDistrictname());//区名称
                String detailAddress=etAddress.getText().toString().trim();//详细

                intent.putExtra("provincecode",provincecode);
                intent.putExtra("provincename",provincename);
                intent.putExtra("citycode",citycode);
                intent.putExtra("cityname",cityname);
                intent.putExtra("districtcode",districtcode);
                intent.putExtra("districtname",districtname);
                intent.putExtra("detailAddress",detailAddress);

                startActivity(intent);
                finish();
            }else{
                // The positive button reopens the front camera and keeps the value returned by
                // PhotoUtils in path, which faceCheck reads.
                DialogUtil.showDialog(this, "提示","未检测到人脸", "取消", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        path=PhotoUtils.cameraPhotoFront(CertificateActivity.this);
                    }
                });
            }
        }

    }

    @Override
    public void onGetAliPayInnerSbszdqSuccess(GetAliPayInnerSbszdqOut out) {
        // Stored for the "sbszdqList" extra in intentUploadPhoto.
        this.sbszdqList=out.getSbszdqlist();
    }

    /**
     * On failure sbszdqList stays "", and that empty string is what gets forwarded.
     */
    @Override
    public void onGetAliPayInnerSbszdqFail(String tipMessage) {

    }
}
