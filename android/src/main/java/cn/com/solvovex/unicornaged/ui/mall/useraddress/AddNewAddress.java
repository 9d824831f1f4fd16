/*
 * Screen for creating or editing one delivery address. onCreate wires the views, attaches the area
 * picker, then reads the intent. Flag "put" fills the form from the address-list entry at the
 * given position and shows the delete button, while flag "post" (as MyAddress sends it) starts
 * with a blank form. Saving validates the four fields and the phone format, builds a parameter map
 * from the form plus either the area picker or the stored entry, and sends either an add or an
 * update request. Deleting sends a request keyed by the entry's aid, and on a reply with code 200
 * the handler closes the screen.
 */
package cn.com.solvovex.unicornaged.ui.mall.useraddress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.UserAddressbean;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.popupwindow.Cityselect;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.RegexUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewAddress extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvsave;
    private EditText etReceiver;
    private EditText etPhonenumber;
    private LinearLayout llArea;
    private EditText etArea;
    private EditText etAddress;
    private Switch aSwitch;
    private Button btndeleteaddress;

    private String name;
    private String phone;
    private String area;
    private String address;

    /**
     * Created anew on every tap of the area field. In edit mode it stays null until the user picks
     * an area, and SaveAddress checks that to decide where the area codes come from.
     */
    Cityselect cityselect;
    /**
     * Either "post" for a new address or "put" for an edit, taken from the intent. Any value other
     * than "post" goes down the update path in SaveAddress.
     */
    private String flag;
    private Successbean successbean;
    /**
     * Whole address list passed in edit mode; only the entry at mposition is ever read.
     */
    private List<UserAddressbean.DataBean> mlist=new ArrayList<>();
    private int mposition;
    /**
     * Default-address toggle, 0 off and 1 on, sent to the server inverted: 1 becomes
     * defaultAddress "0" and 0 becomes "1".
     */
    private int switchflag=0;

    /**
     * Any message closes the screen. The request callbacks post an empty message here after a
     * successful reply.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        // Views must be looked up first because addarea and receivedata both use them.
        initview();
        addarea();
        receivedata();
    }

    private void initview() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvsave=(TextView)findViewById(R.id.tv_right);
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etPhonenumber = (EditText) findViewById(R.id.et_phonenumber);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        etArea = (EditText) findViewById(R.id.et_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        aSwitch=(Switch)findViewById(R.id.switchaddress);
        btndeleteaddress=(Button)findViewById(R.id.btn_deleteaddress);
        aSwitch.setOnClickListener(this);
        // Starts with the off style; receivedata switches to the on style for an existing default
        // address.
        aSwitch.setSwitchTextAppearance(this,R.style.s_false);
        ivLeft.setOnClickListener(this);
        btndeleteaddress.setOnClickListener(this);
        llArea.setOnClickListener(this);
        tvsave.setOnClickListener(this);
        tvTitle.setText("新增收货地址");
        tvsave.setVisibility(View.VISIBLE);
        tvsave.setText("保存");
        tvsave.setTextColor(getResources().getColor(R.color.mainColor_red));
    }

    /**
     * 判断是编辑地址还是添加
     */
    private void receivedata() {
        flag=getIntent().getStringExtra("flag");
        // Only an edit request prefills the form. For "post" the fields stay empty and the title
        // stays as set in initview.
        if("put".equals(flag)){
            btndeleteaddress.setVisibility(View.VISIBLE);
            mlist=(List<UserAddressbean.DataBean>) getIntent().getSerializableExtra("Userbean");
            // Defaults to 0 when no position is passed, so the first entry is edited.
            mposition=getIntent().getIntExtra("position",0);
            if(mlist!=null&&!"".equals(mlist)){
                etReceiver.setText(mlist.get(mposition).getSjrxm());
                etPhonenumber.setText(mlist.get(mposition).getSjrdh());
                // Area text is the three stored names joined with no separator, in the same
                // province, city, area order the picker writes.
                etArea.setText(mlist.get(mposition).getProvincename()+mlist.get(mposition).getCityname()+mlist.get(mposition).getDistrictname());
                etAddress.setText(mlist.get(mposition).getDetailaddress());
                flag="put";
                // The server value "0" marks the default address, so both switchflag and the
                // switch are set to on to match.
                if(mlist.get(mposition).getDefaultAddress().equals("0")){
                    switchflag=1;
                    aSwitch.setChecked(true);
                    aSwitch.setSwitchTextAppearance(this,R.style.s_true);
                }
            }
            tvTitle.setText("编辑地址");
        }
    }

    /**
     * 弹出地区选择框
     */
    private void addarea(){
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the screen behind the popup; the dismiss listener below restores full
                // opacity.
                bgAlpha(0.6f);
                cityselect = new Cityselect(AddNewAddress.this, new Cityselect.onCitySelect() {
                    @Override
                    public void onSelect(String province, String city, String area) {
                        // When the province and city names are equal, the city is left out. For
                        // example, province "X", city "X" and area "Y" give "XY" rather than
                        // "XXY".
                        if(province.equals(city)){
                            etArea.setText(province+area);
                        }else{
                            etArea.setText(province+city+area);
                        }
                    }
                });
                // Anchored to the area row at the bottom of the window with no offset.
                cityselect.showAtLocation(llArea, Gravity.BOTTOM, 0, 0);
                cityselect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });
            }
        });
    }

    //添加黑色半透明背景
    private void bgAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //不是完全透明 还可以看到后面的界面  0.0-1.0
        lp.alpha = f;
        // The changed attributes must be set back on the window for the new alpha to take effect.
        getWindow().setAttributes(lp);
    }

    /**
     * 获取传入的编辑框，确定填写不为空且手机号码正确就提交
     */
    private void geteditext(){
        // Checks run in order and stop at the first failure with one message. The phone format is
        // therefore only tested once every field is known to be filled.
        if(RegexUtils.isEmpty(etReceiver.getText().toString())){
            ToastUtils.showMessage(this,"请输入收件人姓名");
        }else if(RegexUtils.isEmpty(etPhonenumber.getText().toString())){
            ToastUtils.showMessage(this,"请输入收件人电话");
        }else if (RegexUtils.isEmpty(etArea.getText().toString())){
            ToastUtils.showMessage(this,"请选择收件人地址");
        }else if(RegexUtils.isEmpty(etAddress.getText().toString())){
            ToastUtils.showMessage(this,"请输入收件人详细地址");
        }else if(!RegexUtils.isPhoneNumber(etPhonenumber.getText().toString())){
            ToastUtils.showMessage(this,"请输入正确的电话号码格式");
        }
        else{
            // Values are copied into fields only after all checks pass; SaveAddress reads them in
            // the add path.
            name=etReceiver.getText().toString();
            phone=etPhonenumber.getText().toString();
            area=etArea.getText().toString();
            address=etAddress.getText().toString();
            SaveAddress();
        }
    }

    private void SaveAddress(){
        Map<String,String> params=new HashMap<>();
        // Any exception while filling the map is only printed. The request below is still sent
        // with whatever entries were added before it.
        try {
            // Add path: all codes and names come from the picker, and aid, userid, label and
            // selectLabel are sent empty.
            if("post".equals(flag)){
                params.put("aid","");
                params.put("citycode",String.valueOf(cityselect.getCitycode()));
                if(switchflag==0){
                    params.put("defaultAddress","1");
                }else{
                    params.put("defaultAddress","0");
                }
                params.put("detailaddress",address);
                params.put("districtcode",String.valueOf(cityselect.getAreacode()));
                params.put("label","");
                params.put("provincecode",String.valueOf(cityselect.getProvincecode()));
                params.put("selectLabel","");
                params.put("sjrdh",phone);
                params.put("sjrxm",name);
                params.put("userid","");
                params.put("cityname",cityselect.getCity());
                params.put("districtname",cityselect.getArea());
                params.put("provincename",cityselect.getProvince());
            }else{
                // Edit path: a picker that was opened supplies new area codes and names; otherwise
                // the entry's stored ones are sent again unchanged.
                if(cityselect!=null){
                    params.put("provincecode",cityselect.getProvincecode());
                    params.put("districtcode",cityselect.getAreacode());
                    params.put("citycode",cityselect.getCitycode());
                    params.put("cityname",cityselect.getCity());
                    params.put("districtname",cityselect.getArea());
                    params.put("provincename",cityselect.getProvince());
                }else{
                    params.put("provincecode",mlist.get(mposition).getProvincecode());
                    params.put("districtcode",mlist.get(mposition).getDistrictcode());
                    params.put("citycode",mlist.get(mposition).getCitycode());
                    params.put("cityname",mlist.get(mposition).getCityname());
                    params.put("districtname",mlist.get(mposition).getDistrictname());
                    params.put("provincename",mlist.get(mposition).getProvincename());
                }
                // Identity and label fields always come from the stored entry, while the contact
                // details and street come straight from the edit texts.
                params.put("userid",mlist.get(mposition).getUserid());
                params.put("aid",mlist.get(mposition).getAid());
                params.put("sjrdh",etPhonenumber.getText().toString());
                params.put("sjrxm",etReceiver.getText().toString());
                params.put("detailaddress",etAddress.getText().toString());
                params.put("selectLabel",mlist.get(mposition).getSelectLabel());
                params.put("label",mlist.get(mposition).getLabel());
                if(switchflag==0){
                    params.put("defaultAddress","1");
                }else{
                    params.put("defaultAddress","0");
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The same flag test picks the endpoint: add for "post", update for anything else.
        if("post".equals(flag)){
            CommonRequestManager.getInstance(this.getParent()).requestAsyn("https://mall.example:11002/auth-api/v1/member/addShAddress", 7, params, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    Gson gson=new Gson();
                    Successbean successbean=new Successbean();
                    successbean=gson.fromJson(result.toString(),Successbean.class);
                    // Only code 200 counts as success. Otherwise a message appears only when the
                    // server sent a non-empty one.
                    if(successbean.getCode()==200){
                        Toast.makeText(AddNewAddress.this,"添加成功",Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(0);
                    }else{
                        if(!TextUtil.isEmpty(successbean.getMess())){
                            Toast.makeText(AddNewAddress.this,"添加失败"+successbean.getMess(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(AddNewAddress.this,"添加失败",Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            CommonRequestManager.getInstance(this.getParent()).requestAsyn("https://mall.example:11002/auth-api/v1/member/updateShAddress", 6, params, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    Gson gson=new Gson();
                    Successbean successbean=new Successbean();
                    successbean=gson.fromJson(result.toString(),Successbean.class);
                    if(successbean.getCode()==200){
                        Toast.makeText(AddNewAddress.this,"修改成功",Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(0);
                    }else{
                        // Unlike the add path, any non-null message, even an empty one, is shown
                        // as it is.
                        if(successbean.getMess()!=null){
                            Toast.makeText(AddNewAddress.this,successbean.getMess(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(AddNewAddress.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_left){
            finish();
        }else if(v.getId()==R.id.tv_right){
            geteditext();
        }else if(v.getId()==R.id.btn_deleteaddress){
            Map<String,String> params=new HashMap<>();
            // The address id is appended to the path and the parameter map is sent empty; success
            // closes the screen just as a save does.
            CommonRequestManager.getInstance(this.getParent()).requestAsyn("https://mall.example:11002/auth-api/v1/member/deleteShAddress/"+mlist.get(mposition).getAid(),  4,params, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    Gson gson=new Gson();
                    successbean=gson.fromJson(result.toString(),Successbean.class);
                    if(successbean.getCode()==200){
                        handler.sendEmptyMessage(0);
                    }else{
                        if(successbean.getMess()!=null){
                            Toast.makeText(AddNewAddress.this,successbean.getMess(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Toast.makeText(AddNewAddress.this,errorMsg,Toast.LENGTH_SHORT).show();
                }
            });
        }else if(v.getId()==R.id.ll_area){
            // Tapping anywhere on the area row behaves like tapping the area field, which opens
            // the picker.
            etArea.performClick();
        }else if(v.getId()==R.id.switchaddress){
            // Only switchflag and the text style change here. The Switch flips its own checked
            // state on click, so the two stay in step as long as they start in step.
            if(switchflag==0){
                switchflag=1;
                aSwitch.setSwitchTextAppearance(this,R.style.s_true);
            }else{
                switchflag=0;
                aSwitch.setSwitchTextAppearance(this,R.style.s_false);
            }
        }
    }

}
