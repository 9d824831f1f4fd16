/*
 * Shows the user's family numbers, lets them add, delete or dial one, and pushes the list to the
 * paired device after each load. getList clears the filtered list and asks the presenter for data.
 * onGetFamilyInfoSuccess keeps each entry whose role is not "myself", takes the device IMEI from
 * the "myself" entry, and picks one of three sync paths by device type and model. A delete or an
 * add event from the add screen calls getList again, so the list and the device stay in step.
 * Presenter callbacks chain the sync steps: phone upload then SOS upload, or one slot write after
 * another.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.savebrphone.SaveBrPhoneIn;
import cn.com.solvovex.unicornaged.ui.familynumber.FamilynumberListPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberListPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberListView;
import cn.com.solvovex.unicornaged.ui.familynumber.adapter.FamilynumberAdapter;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoOut;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SosBean;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.view.MDialogUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class FamilynumberManagerActivity extends BaseActivity<IFamilynumberListPresenter> implements IFamilynumberListView, FamilynumberAdapter.OnItemClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.rv_recycler)
    RecyclerView rvRecycler;
    @BindView(R.id.layout_none)
    RelativeLayout layoutNone;


    private boolean showList = true;
    private Gson mGson;

    private FamilynumberAdapter familynumberAdapter;

    /**
     * Family members other than the user, in server order; slot numbers and SOS order follow this
     * order.
     */
    private List<FamilyInfoBean> filterFamilyInfoBeans = new ArrayList<FamilyInfoBean>();
    private boolean isSave;
    /**
     * Number of device phone-book slots written by deal, numbered 1 to 10.
     */
    private final int MAX_COUNT = 10;
    /**
     * IMEI taken from the "myself" entry; while empty, saveBrPhone writes no slots.
     */
    private String imei = "";
    /**
     * Next zero-based slot for deal; reset to 0 on each successful load.
     */
    private int itemPositon;

    /**
     * Content type for the JSON body sent by uploadTwoSOS.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_familynumber_manager);
        ButterKnife.bind(this);
        bindViews();
        // Registered here and unregistered in onDestroy, so reminderEvent receives add events for
        // as long as the screen exists.
        EventBus.getDefault().register(this);
        tvTitle.setText("亲情号管理");
        ivRight.setImageResource(R.mipmap.icon_add);


        familynumberAdapter = new FamilynumberAdapter(this, null);
        familynumberAdapter.setOnItemClickListener(this);
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        rvRecycler.setAdapter(familynumberAdapter);
        getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The limit notice is hidden each time the screen comes to the front, for example after
        // returning from the add screen.
        layoutInfo.setVisibility(View.GONE);
    }

    private void getList() {
        // Cleared before the request because onGetFamilyInfoSuccess appends to this list rather
        // than replacing it.
        filterFamilyInfoBeans.clear();
        presenter.getFamliyInfo(new GetFamilyInfoIn());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // With entries, the list and the top-right add icon are shown; with none, the empty layout
        // is shown and the icon is hidden.
        if (filterFamilyInfoBeans.size() > 0) {
            layoutList.setVisibility(View.VISIBLE);
            layoutNone.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            layoutList.setVisibility(View.GONE);
            layoutNone.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
        }

        familynumberAdapter.refreshData(filterFamilyInfoBeans);

    }


    @Override
    public IFamilynumberListPresenter providePresenter() {
        return new FamilynumberListPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean logined) {

    }


    @OnClick({R.id.layout_list, R.id.btn_add, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
            case R.id.btn_add:
                // More than five entries shows the info layout instead of opening the add screen;
                // for example, six entries block the add, while five still allow one more.
                if (filterFamilyInfoBeans.size() > 5) {
                    layoutInfo.setVisibility(View.VISIBLE);
                } else {
                    layoutInfo.setVisibility(View.GONE);
                    startActivity(new Intent(this, FamilnumberAddActivity.class));
                }
                break;
            case R.id.layout_list:
                // Tapping the list area dismisses that info layout.
                layoutInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * type  0：添加  1：删除  2：拨号
     *
     * @param position
     * @param type
     * @param userId
     * @param phone
     */
    @Override
    public void onItemClick(final int position, int type, final String userId, final String phone) {
        // Type 0 opens the add screen directly, without the count check used by the header
        // buttons.
        if (type == 0) {
            startActivity(new Intent(this, FamilnumberAddActivity.class));

        } else if (type == 1) {
            // Deletion waits for confirmation in a dialog.
            showPop(userId);
        } else if (type == 2) {

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }


    private void showPop(final String userId) {

        MDialogUtils.showOKAndCancelDialog(this, "温馨提示", "确定要删除亲情号吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on the confirming button; the result lands in
                // onDeleteFamilyInfoSuccess or onDeleteFamilyInfoFail.
                presenter.deleteFamilyInfo(new DeleteFamilyInfoIn(userId));
            }
        });
    }


    @Override
    public void onGetFamilyInfoSuccess(GetFamilyInfoOut response) {

        List<FamilyInfoBean> familyInfoBeans = response.getVds();
        // A null list leaves the screen as it was, skipping both the sync and initView.
        if (familyInfoBeans == null)
            return;
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            FamilyInfoBean familyInfoBean = familyInfoBeans.get(i);
            if (!"myself".equals(familyInfoBean.getRole())) {
                filterFamilyInfoBeans.add(familyInfoBean);
            } else {
                // If several entries have the role "myself", the last one's IMEI is kept.
                imei = familyInfoBean.getImei();
            }
        }
        // Slot writing restarts from the first slot for this load.
        itemPositon = 0;

        // Device type "2" with a model uploads through the presenter; type "2" without a model
        // sends the SOS numbers directly on a background thread; any other type writes phone-book
        // slots.
        if (!TextUtils.isEmpty(UserInfo.getModel()) && "2".equals(UserInfo.getDeviceType()))
            uploadPhone();
        else if ("2".equals(UserInfo.getDeviceType()))
            new Thread() {
                @Override
                public void run() {
                    // call.execute inside blocks until the server answers, so this runs off the
                    // main thread.
                    uploadTwoSOS();
                }
            }.start();
        else
            saveBrPhone();

        // Runs right after the sync starts, so the list appears without waiting for the device
        // replies.
        initView();
    }

    private void saveBrPhone() {

        if (TextUtils.isEmpty(imei))
            return;
        deal();
    }

    /**
     * Writes one slot per call and advances itemPositon; saveBrPhoneSuccess and saveBrPhoneFail
     * each call it again, so slots are written one after another until ten have been sent. For
     * example, with three contacts, slots 1 to 3 get names and numbers and slots 4 to 10 get clear
     * commands.
     */
    private void deal() {
        // Ends the chain after slot 10, so contacts past the tenth are not written.
        if (itemPositon >= MAX_COUNT) {
            return;
        }
        if (null != filterFamilyInfoBeans && itemPositon < filterFamilyInfoBeans.size() && null != filterFamilyInfoBeans.get(itemPositon)) {
            SaveBrPhoneIn dialParam = new SaveBrPhoneIn();
            dialParam.setName(filterFamilyInfoBeans.get(itemPositon).getXm());
            dialParam.setNum(filterFamilyInfoBeans.get(itemPositon).getPhone());
            dialParam.setDial_flag("1");
            presenter.saveBrPhone(imei, String.valueOf(itemPositon + 1), dialParam);
        } else {
            //没有亲情号的位置传清空
            SaveBrPhoneIn dialParam = new SaveBrPhoneIn();
            // The clear value is the same 1-based slot number that is passed as the slot argument.
            dialParam.setClear(itemPositon + 1 + "");
            presenter.saveBrPhone(imei, String.valueOf(itemPositon + 1), dialParam);
        }
        itemPositon++;
    }

    /**
     * 上传亲情号电话列表
     */
    private void uploadPhone() {
        // Builds one Name and Number object for every filtered contact, in list order.
        JSONArray jsonArray = new JSONArray();
        for (FamilyInfoBean familyInfoBean :
                filterFamilyInfoBeans) {
            JSONObject jsob = new JSONObject();
            try {
                jsob.put("Name", familyInfoBean.getXm());
                jsob.put("Number", familyInfoBean.getPhone());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsob);
        }
        String contactParam = "";
        if (jsonArray.length() > 0)
            contactParam = jsonArray.toString().replace("\"", "\\\"");
        LogUtils.d(contactParam);
        presenter.uploadPhone(UserInfo.getDeviceID(), UserInfo.getModel(), contactParam);
    }

    /**
     * 上传前三个亲情号为sos号码
     */
    private void uploadSOS() {
        // Always sends exactly three entries: the first three contacts, padded with blank Name and
        // Number when there are fewer. For example, one contact gives one filled entry and two
        // blank ones.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < 3; i++) {
            if (i < filterFamilyInfoBeans.size()) {
                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("Name", filterFamilyInfoBeans.get(i).getXm());
                    jsob.put("Number", filterFamilyInfoBeans.get(i).getPhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jsob);
            } else {
                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("Name", "");
                    jsob.put("Number", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsob);
            }
        }
        // Escaped the same way as in uploadPhone.
        String contactParam = jsonArray.toString().replace("\"", "\\\"");
        LogUtils.d(contactParam);
        // Reached only from uploadPhoneSuccess, so the SOS upload follows a successful phone
        // upload.
        presenter.uploadSOS(UserInfo.getDeviceID(), UserInfo.getModel(), contactParam);
    }

    /**
     * 保存sos电话到二型设备
     */
    private void uploadTwoSOS(){
        // Unlike uploadSOS there is no blank padding: at most the first three contacts are sent,
        // and fewer when the list is shorter.
        List<SosBean.SosListBean> params = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        for (int i=0;i<3;i++){
            if(i<filterFamilyInfoBeans.size()){
                SosBean.SosListBean sosListBean = new SosBean.SosListBean();
                try {
                    sosListBean.setName(filterFamilyInfoBeans.get(i).getXm());
                    sosListBean.setMobileNo(filterFamilyInfoBeans.get(i).getPhone());
                    params.add(sosListBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The body is a JSON object holding the IMEI and the SOS list, serialized by Gson.
        map.put("imei",imei);
        map.put("sosList",params);
        String json = new Gson().toJson(map);

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,json);
        // Sent as an HTTP PUT with a JSON content type and the IMEI repeated as a header.
        Request request = new Request.Builder().url("http://api.jiai.pro:8080/jiai/sos").header("Content-Type","application/json").header("cpid","YOUR_CPID").header("key","YOUR_API_KEY").header("imei",imei).put(body).build();
        Call call = okHttpClient.newCall(request);
        //执行Call
        Response response = null;
        try {
            response = call.execute();
            // Reading the body consumes it; its text is only printed.
            System.out.println(response.body().string());
            // A non-success status is reported through uploadSosFail on the UI thread, for example
            // "网络错误 500"; success shows nothing.
            if (!response.isSuccessful()) {
                final int code = response.code();
                runOnUiThread(() -> uploadSosFail("网络错误 " + code));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // This method runs on the worker thread started in onGetFamilyInfoSuccess, so the
            // error is passed back to the UI thread.
            runOnUiThread(() -> uploadSosFail("网络错误！"));
        }
    }
    @Override
    public void onGetFamilyInfoFail(String msg) {
        snackBarAlertLong(msg);
    }

    @Override
    public void onDeleteFamilyInfoSuccess(DeleteFamilyInfoOut response) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        isSave = true;
        // Reloads from the server so the list and the device sync reflect the deletion.
        getList();
    }

    @Override
    public void onDeleteFamilyInfoFail(String msg) {
        snackBarAlertLong(msg);
    }

    @Override
    public void uploadPhoneSuccess() {
        uploadSOS();//电话上传成功后再上传sos
    }

    @Override
    public void uploadPhoneFail(String msg) {
        snackBarAlertLong(msg);
    }

    /**
     * sos上传成功
     */
    @Override
    public void uploadSosSuccess() {

    }

    @Override
    public void uploadSosFail(String msg) {
        snackBarAlertLong(msg);
    }


    @Override
    public void saveBrPhoneSuccess() {
        // Each finished slot write triggers the next one.
        deal();
    }

    @Override
    public void saveBrPhoneFail(String msg) {
        snackBarAlertLong(msg);
        // A failed slot still moves on to the next, so one error does not stop the remaining
        // slots.
        deal();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reminderEvent(CommonEvent event) {
        // Only the add screen's event type triggers a reload; other CommonEvent types are ignored.
        if ("familynumber_add".equals(event.getType())) {
            isSave = true;
            getList();
        }
    }
}
