/*
 * Shows the functions of one community service section in a three-column grid. The caller passes
 * those functions as a JSON array string in the "data" intent extra; onCreate parses it with
 * fastjson into FunctionBean objects before initView hands the list to the adapter.
 */
package cn.com.solvovex.unicornaged.ui.communityservice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.CommunityServiceDetailAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CommunityServiceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    private CommunityServiceDetailAdapter communityServiceDetailAdapter;
    List<CommunityBean.SectionBean.FunctionBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service_detail);
        ButterKnife.bind(this);
        // The list has to be parsed before initView runs, because the adapter is built from it.
        String data = getIntent().getStringExtra("data");
        // Each element of the JSON array becomes one FunctionBean, and each bean is one grid cell.
        list = JSON.parseArray(data, CommunityBean.SectionBean.FunctionBean.class);
        initView();
    }

    private void initView() {
        // The title text is cleared here and nothing sets it again.
        tvTitle.setText("");
        communityServiceDetailAdapter = new CommunityServiceDetailAdapter(this, list);
        rvDetail.setLayoutManager(new GridLayoutManager(this, 3));
        rvDetail.setAdapter(communityServiceDetailAdapter);
    }

    @Override
    protected void dealLoginEvent(boolean loginSuccess) {

    }

    @Override
    public IBasePresenter providePresenter() {
        // No presenter is supplied; this screen shows only the data passed in the intent.
        return null;
    }
}
