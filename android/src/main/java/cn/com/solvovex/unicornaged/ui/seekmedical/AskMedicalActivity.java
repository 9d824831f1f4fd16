/*
 * Lists pharmacies near the location passed in the starting intent, with a two-image banner as the
 * list header, and opens PharmacyDetailActivity for a tapped entry. onCreate reads six location
 * strings from the intent. initView builds the adapter over the shared list, and initData packs
 * the strings into a PharmacyIn and asks the presenter for pharmacies. The presenter answers
 * through onGetPharmacyListSuccess, which refills list in place and notifies the adapter.
 * loginExternalAccount logs in to NemoSDK, places a call from the login success callback, and
 * opens XYCallAcitivity once the call connects.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.adapter.AskMedicalAdapter;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyInfo;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.detail.PharmacyDetailActivity;
import cn.com.solvovex.unicornaged.ui.xiaoyu.XYCallAcitivity;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.bigkoo.convenientbanner.ConvenientBanner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AskMedicalActivity extends BaseActivity<IAskMedicalPresenter> implements IAskMedicalView, BGABanner.Adapter<ImageView, String> {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.img_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_pharmacy)
    RecyclerView rvPharmacy;
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.search)
    EditText search;
    /**
     * Banner inside the inflated list header, separate from the bound bannerGuideContent, which
     * initView hides.
     */
    BGABanner mBanner;
    final String TAG = "";
    AskMedicalAdapter askMedicalAdapter;
    private ConvenientBanner convenientBanner;
    private GpsStatus gpsStatus;
    private LocationManager locationManager;
    private GpsStatus.Listener statusListener;
    private String state;
    private String city;
    private String sublocality;
    private String street;
    private String strlatitude;
    private String strlongitude;

    List<String> urls;
    private ArrayList<Integer> localImages = new ArrayList<>();
    /**
     * Backing list shared with askMedicalAdapter. onGetPharmacyListSuccess clears and refills this
     * same instance, so assigning a new list here would leave the adapter showing the old one.
     */
    List<PharmacyInfo> list = new ArrayList<>();


    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    private NemoSDK nemoSDK = NemoSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_medical);
        ButterKnife.bind(this);
        // Each extra is null when the starter did not supply it; initData passes such nulls into
        // PharmacyIn unchanged.
        state = getIntent().getStringExtra("state");
        city = getIntent().getStringExtra("city");
        sublocality = getIntent().getStringExtra("sublocality");
        street = getIntent().getStringExtra("street");
        strlatitude = getIntent().getStringExtra("strlatitude");
        strlongitude = getIntent().getStringExtra("strlongitude");
        // initView runs first so that askMedicalAdapter exists before any list result from
        // initData's request reaches onGetPharmacyListSuccess.
        initView();
        initData();
    }

    private void initView() {
        bannerGuideContent.setVisibility(View.GONE);
        tvTitle.setText("送药上门");
        tvRight.setVisibility(View.GONE);
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        PharmacyInfo p1 = new PharmacyInfo();
        p1.setDistance("2.1km");
        p1.setTelphone("0531-88888888");
        p1.setName("漱玉平民");
        p1.setAddress("示例省示例市示例区示例路1号");
        LayoutInflater mInflater = LayoutInflater.from(this);
        askMedicalAdapter = new AskMedicalAdapter(this, list, urls);
        rvPharmacy.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with rvPharmacy as parent but not attached, so it gets the
        // RecyclerView's layout params while the adapter decides where it is placed.
        View headView = mInflater.inflate(R.layout.ask_mebicel_banner,
                rvPharmacy, false);
        mBanner = headView.findViewById(R.id.banner);
        mBanner.setAdapter(this);
        mBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP,
                R.mipmap.qywy_banner1, R.mipmap.qywy_banner2);
        askMedicalAdapter.setHeaderView(headView);
        rvPharmacy.setAdapter(askMedicalAdapter);
        // The adapter supplies jgbh, qybh and name for the tapped row, and they are forwarded
        // unchanged as extras of the same names.
        askMedicalAdapter.setOnItemClickListener(new AskMedicalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String jgbh, String qybh, String name) {
                Intent intent = new Intent(AskMedicalActivity.this, PharmacyDetailActivity.class);
                intent.putExtra("jgbh", jgbh);
                intent.putExtra("qybh", qybh);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        PharmacyIn pharmacyIn = new PharmacyIn();
        pharmacyIn.setState(state);
        pharmacyIn.setCity(city);
        pharmacyIn.setSublocality(sublocality);
        pharmacyIn.setStreet(street);
        pharmacyIn.setStrlatitude(strlatitude);
        pharmacyIn.setStrlongitude(strlongitude);
        // The result comes back through the presenter as onGetPharmacyListSuccess or
        // onGetPharmacyListFail.
        presenter.getPharmacyList(pharmacyIn);
    }

    @Override
    public IAskMedicalPresenter providePresenter() {
        // The presenter is given this activity as its view, so its callbacks land in the methods
        // below.
        return new AskMedicalPresenter(this);
    }

    @Override
    public void onGetPharmacyListSuccess(PharmacyOut out) {
        // The list is cleared first. An empty result only shows a long toast, and
        // notifyDataSetChanged runs only in the non-empty branch.
        list.clear();
        if (out.getResult().size() == 0) {
            Toast.makeText(this, "未获取到药店数据", Toast.LENGTH_LONG).show();

        } else {
            for (int i = 0; i < out.getResult().size(); i++) {
                // Six fields of each result are copied into a fresh PharmacyInfo in the order
                // received; for example, three results give three rows after the header.
                PharmacyInfo pharmacyInfo = new PharmacyInfo();
                pharmacyInfo.setTelphone(out.getResult().get(i).getTelphone());
                pharmacyInfo.setAddress(out.getResult().get(i).getAddress());
                pharmacyInfo.setName(out.getResult().get(i).getName());
                pharmacyInfo.setDistance(out.getResult().get(i).getDistance());
                pharmacyInfo.setJgbh(out.getResult().get(i).getJgbh());
                pharmacyInfo.setQybh(out.getResult().get(i).getQybh());
                list.add(pharmacyInfo);
            }
            askMedicalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPharmacyListFail(String msg) {

    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * Decodes the resource into a Bitmap and writes it into the shared image store with an empty
     * title and description. It returns the resulting content Uri as a string, and every call
     * inserts a new image. If insertImage fails, it returns null and Uri.parse then throws.
     */
    private String mipmapToUrl(int id) {
        //获得Bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        //获得Uri
        Uri resUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", ""));
        //将Uri转化为Url
        return resUri.toString();
    }

    @Override
    protected void dealLoginEvent(boolean connected) {

    }

    private void loginExternalAccount() {
        try {
            // Logs in with a fixed display name and external id. Every toast is posted through
            // runOnUiThread so it shows on the main thread, whichever thread delivers the
            // callback.
            nemoSDK.loginExternalAccount("测试用户", "00000000000", new ConnectNemoCallback() {
                @Override
                public void onSuccess(LoginResponseData loginResponeData, boolean needStartNetworkDetection) {

                    L.i(TAG, "匿名登录成功，号码为：" + loginResponeData);
                    try {

                        String tips = "匿名登录成功";
                        if (needStartNetworkDetection) {
                            tips += ", 需要探测网络";
                        }
                        final String tips2show = tips;
                        AskMedicalActivity.this.runOnUiThread(() -> Toast.makeText(AskMedicalActivity.this, tips2show, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                    String number = "0000000000";
                    // The call is placed only from inside the login success callback. The same
                    // number is handed to XYCallAcitivity as the "number" extra once the call
                    // connects.
                    NemoSDK.getInstance().makeCall(number, "", new MakeCallResponse() {
                        @Override
                        public void onCallSuccess() {
                            L.i(TAG, "success go XyCallActivity");
                            hideLoading();
                            Intent intent = new Intent(AskMedicalActivity.this, XYCallAcitivity.class);
                            intent.putExtra("number", number);
                            startActivity(intent);
                        }

                        @Override
                        public void onCallFail(int errorCode, String str) {
                            // Observable.just with observeOn(mainThread) serves only to move onto
                            // the main thread; the emitted value is ignored.
                            Observable.just(0)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer ignore) throws Exception {
                                            hideLoading();
                                            Toast.makeText(AskMedicalActivity.this, "Error Code: " + errorCode + ", msg: " + str, Toast.LENGTH_SHORT).show();;
                                        }
                                    });
                        }
                    });
                    NemoSDK.getInstance().getRecordingUri("0000000000");
                }

                @Override
                public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponeData) {

                    L.i(TAG, "net detect onNetworkTopologyDetectionFinished 1");
                    try {

                        AskMedicalActivity.this.runOnUiThread(() -> Toast.makeText(AskMedicalActivity.this, "探测完成", Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {

                    L.e(TAG, "匿名登录失败，错误码：" + errorCode);
                    try {
                        AskMedicalActivity.this.runOnUiThread(() -> Toast.makeText(AskMedicalActivity.this, "匿名登录失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show());
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while loginExternalAccount itself runs, not
            // those inside the callbacks, which have their own try blocks.
            e.printStackTrace();
        }
    }
}
