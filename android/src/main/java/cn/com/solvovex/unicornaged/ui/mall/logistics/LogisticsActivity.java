/*
 * Shows a parcel's tracking details passed in by the launching Intent: goods name and image, a
 * delivery-state label, a carrier label with the tracking number, and a vertical list of trace
 * entries. onCreate binds the views, then initView reads the extras, builds the list adapter over
 * the shared traces list and, when a bean arrived, calls UpdateUI to map codes to labels and fill
 * that list. mHandler gives a second route into UpdateUI through message 1.
 */
package cn.com.solvovex.unicornaged.ui.mall.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.adapter.LogisticsAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.LogisticsBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsActivity extends AppCompatActivity implements View.OnClickListener {

    LogisticsBean logisticsBean = new LogisticsBean();

    @BindView(R.id.rv_logistics)
    RecyclerView rvLogistics;
    @BindView(R.id.iv_logistics_goods)
    ImageView ivLogisticsGoods;
    @BindView(R.id.tv_logistics_goodsname)
    TextView tvLogisticsGoodsname;
    @BindView(R.id.tv_logistics_state)
    TextView tvLogisticsState;
    @BindView(R.id.tv_logistics_name)
    TextView tvLogisticsName;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    LogisticsAdapter logisticsAdapter;
    private String goodsName;
    private String ImageUrl;
    private List<LogisticsBean.DataBean.TracesBean> traces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Binding must come before initView, since every view field used there is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivLeft.setOnClickListener(this);
        tvTitle.setText("物流信息");
        Intent intent = getIntent();
        // This replaces the default bean set at the field; if the "Logistics" extra is absent it
        // becomes null and UpdateUI is skipped, so only the name and image are shown.
        logisticsBean = (LogisticsBean) intent.getSerializableExtra("Logistics");
        goodsName = intent.getStringExtra("GoodsName");
        ImageUrl = intent.getStringExtra("ImageUrl");
        if (!TextUtils.isEmpty(goodsName)) {
            tvLogisticsGoodsname.setText(goodsName);
        }
        if (!TextUtils.isEmpty(ImageUrl)) {
            // If the image fails to load, icon_empty_square is shown instead.
            Glide.with(this)
                    .load(ImageUrl)
                    .error(R.mipmap.icon_empty_square)
                    .into(ivLogisticsGoods);
        }
        // The adapter holds the traces list itself, so UpdateUI only changes that list and calls
        // notifyDataSetChanged; the adapter must exist before UpdateUI runs.
        logisticsAdapter = new LogisticsAdapter(this, traces);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLogistics.setLayoutManager(linearLayoutManager);
        rvLogistics.setAdapter(logisticsAdapter);

        if (logisticsBean != null) {
            UpdateUI();
        }

    }

    public void UpdateUI() {
        /**
         * 物流状态: 0-暂无轨迹信息,1-已揽收,2-在途中,3-签收,4-问题件
         */
        String state = logisticsBean.getData().getState();
        // Codes outside 0 to 4 fall to the empty default and leave the state text as it was; a
        // null state makes the string switch throw NullPointerException.
        switch (state) {
            case "0":
                tvLogisticsState.setText("暂无轨迹信息");
                break;
            case "1":
                tvLogisticsState.setText("已揽收");
                break;
            case "2":
                tvLogisticsState.setText("在途中");
                break;
            case "3":
                tvLogisticsState.setText("已签收");
                break;
            case "4":
                tvLogisticsState.setText("问题件");
                break;
            default:
        }
        String shipperCode = logisticsBean.getData().getShipperCode();
        // Known carrier codes put a carrier name before the number, e.g. "ZTO" with number 123
        // shows "中通快递 123"; any other code shows "快递单号 123".
        switch (shipperCode) {
            case "YTO":
                tvLogisticsName.setText("圆通快递 " + logisticsBean.getData().getLogisticCode());
                break;
            case "ZTO":
                tvLogisticsName.setText("中通快递 " + logisticsBean.getData().getLogisticCode());
                break;
            case "STO":
                tvLogisticsName.setText("申通快递 " + logisticsBean.getData().getLogisticCode());
                break;
            default:
                tvLogisticsName.setText("快递单号 " + logisticsBean.getData().getLogisticCode());
        }

        // Each call appends without clearing and then reverses the whole list, so traces [A, B, C]
        // from the bean display as C, B, A.
        traces.addAll(logisticsBean.getData().getTraces());
        Collections.reverse(traces);
        logisticsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }

    /**
     * Message what 1 reruns UpdateUI; other values are ignored.
     */
    android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UpdateUI();
                    break;
                default:
            }
        }
    };
}
