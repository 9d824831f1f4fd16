/*
 * Lists the user's delivery addresses and lets the user add one or, when opened from an order or
 * goods detail screen, pick one. onCreate binds the views, sets up the adapter over addresslist
 * and loads the list; onRestart reloads it, so returning from AddNewAddress shows the change. Each
 * load reply is parsed into userAddressbean. On code 200 the handler copies its data into
 * addresslist, refreshes the adapter and shows the empty view when the list is empty.
 */
package cn.com.solvovex.unicornaged.ui.mall.useraddress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.ui.mall.bean.UserAddressbean;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.adapter.UserAddressAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddress extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @BindView(R.id.loading_right)
    StateView loadingRight;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.tv_sub_tips)
    TextView tvSubTips;
    @BindView(R.id.iv_mall_empty)
    ImageView ivMallEmpty;
    @BindView(R.id.ll_address_empty)
    LinearLayout llAddressEmpty;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps working on the same list object.
     */
    List<UserAddressbean.DataBean> addresslist=new ArrayList<>();
    UserAddressbean userAddressbean;
    UserAddressAdapter useraddress;
    /**
     * Replaced in initview by the intent's "source" extra, which is null when none was passed.
     */
    private String flag=" ";

    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, posted after a 200 reply, refreshes the list, using the most
            // recently parsed response.
            if(msg.what==1){
                /*当返回列表为空时，显示没有收货地址*/
                if(userAddressbean.getData().size()==0){
                    llAddressEmpty.setVisibility(View.VISIBLE);
                }else{
                    llAddressEmpty.setVisibility(View.GONE);
                }
                /*获取请求到的收货地址列表*/
                addresslist.clear();
                addresslist.addAll(userAddressbean.getData());
                useraddress.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ButterKnife.bind(this);
        initview();
        initlist();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        queryaddress();
    }

    private void initview(){
        ivLeft.setOnClickListener(this);
        llAddAddress.setOnClickListener(this);
        tvTitle.setText("地址管理");
        rvAddress.setNestedScrollingEnabled(false);
        useraddress = new UserAddressAdapter(MyAddress.this, addresslist);
        LinearLayoutManager manager=new LinearLayoutManager(MyAddress.this);
        rvAddress.setLayoutManager(manager);
        rvAddress.setAdapter(useraddress);
        /**
         * 接收跳转来源，为 order 或 goodsdetail 时点击条目返回所选收货地址
         */
        flag=getIntent().getStringExtra("source");
        ivMallEmpty.setImageResource(R.mipmap.icon_empty_two);
        tvEmptyTips.setText("一个地址也没有");
        tvSubTips.setText("快去添加收货地址，买买买吧");
        useraddress.setOnItemClickListener(new UserAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // From any other source a tap does nothing. From order or goods detail, the tapped
                // address id and the whole entry go back to the caller with RESULT_OK.
                if(flag!=null&&(flag.equals("order")||flag.equals("goodsdetail"))){
                    Intent intent=new Intent();
                    intent.putExtra("addressid",addresslist.get(position).getAid());
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("addressbean",addresslist.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void initlist(){
        queryaddress();
    }

    private void queryaddress(){
        Map<String,String> params=new HashMap<>();
        // The map holds a single entry with an empty key and an empty value.
        params.put("","");
        CommonRequestManager.getInstance(this).requestAsyn("https://mall.example:11002/auth-api/v1/member/getShAddress",0,params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try{
                    Gson gson=new Gson();
                    userAddressbean=gson.fromJson(result.toString(),UserAddressbean.class);
                    // A non-200 code or a parse failure shows the empty view and leaves the
                    // current list as it was.
                    if(userAddressbean.getCode()==200){
                        mHandler.sendEmptyMessage(1);
                    }else{
                        llAddressEmpty.setVisibility(View.VISIBLE);
                        if(userAddressbean.getMess()!=null){
                            ToastUtils.showShort(MyAddress.this,userAddressbean.getMess());
                        }
                    }
                }catch (Exception e){
                    llAddressEmpty.setVisibility(View.VISIBLE);
                    Log.d("MyAddress", "onReqSuccess: "+e.toString());
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                llAddressEmpty.setVisibility(View.VISIBLE);
                ToastUtils.showShort(MyAddress.this,"连接服务器失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_left){
            finish();
        }else if(v.getId()==R.id.ll_add_address){
            Intent intent = new Intent(this,AddNewAddress.class);
            // "post" makes AddNewAddress start with a blank form and send an add request.
            intent.putExtra("flag","post");
            startActivity(intent);
        }
    }


}
