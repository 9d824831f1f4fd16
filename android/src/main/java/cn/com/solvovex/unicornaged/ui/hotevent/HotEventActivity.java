/*
 * Lists popular activities fetched from the server in a RecyclerView and reacts to taps based on
 * each activity's id and status. initView creates the adapter over the list field. initData later
 * refills that same list in place and notifies the adapter, so the adapter and the click handler
 * always see the same items. Taps on ids "001" and "002" either start the activity through ZJUtils
 * or show a not-started or ended toast. Other ids, or statuses other than "0", "1" and "2", do
 * nothing.
 */
package cn.com.solvovex.unicornaged.ui.hotevent;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.ui.hotevent.adapter.HotEventAdapter;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.PopListBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotEventActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_event)
    RecyclerView rvEvent;

    HotEventAdapter hotEventAdapter;

    List<PopListBean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_event);
        // Binding happens before initView, which uses tvTitle and rvEvent.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("热门活动");
        rvEvent.setLayoutManager(new LinearLayoutManager(this));
        hotEventAdapter = new HotEventAdapter(this, list);
        rvEvent.setAdapter(hotEventAdapter);
        hotEventAdapter.setOnItemClickListener(new HotEventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Status "1" starts the activity, "0" means not started yet and "2" means ended,
                // each with its own message.
                if ("001".equals(list.get(pos).getActid())) {
                    if ("1".equals(list.get(pos).getStatus())) {
                        // 进行中
                        ZJUtils.intentLoveSport(HotEventActivity.this);
                    } else if ("0".equals(list.get(pos).getStatus())) {
                        // 未开始
                        Toast.makeText(HotEventActivity.this, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(list.get(pos).getStatus())) {
                        // 已结束
                        Toast.makeText(HotEventActivity.this, "该活动已结束", Toast.LENGTH_SHORT).show();
                    }
                } else if ("002".equals(list.get(pos).getActid())) {
                    // The "002" activity uses the same status codes as "001", but its in-progress
                    // case goes through a different ZJUtils call.
                    if ("1".equals(list.get(pos).getStatus())) {
                        // 进行中
                        ZJUtils.getParameterOfLoveSportsData(HotEventActivity.this);
                    } else if ("0".equals(list.get(pos).getStatus())) {
                        // 未开始
                        Toast.makeText(HotEventActivity.this, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(list.get(pos).getStatus())) {
                        // 已结束
                        Toast.makeText(HotEventActivity.this, "该活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    private void initData() {
        //查询热门活动列表
        String url = "https://api.example/unicorn_aged/secure/queryPopActivityList ";
        HashMap<String, String> map = new HashMap<String, String>();
        // The only request parameter is the os value from the shared request data.
        map.put("os", SharedData.SharedRequestInData.getOs());
        CommonRequestManager.getInstance(this).requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The result is turned into text with toString and parsed as JSON into
                // PopListBean.
                PopListBean bean = new Gson().fromJson(result.toString(), PopListBean.class);
                // An errorcode of "1" shows the server's error text and leaves the list unchanged.
                // Any other code is treated as success.
                if ("1".equals(bean.getErrorcode())) {
                    Toast.makeText(HotEventActivity.this, bean.getErrortext(), Toast.LENGTH_SHORT).show();
                } else {
                    // The list is cleared before adding, so a repeated load replaces the items
                    // instead of appending duplicates. The list object itself is kept because the
                    // adapter holds it.
                    list.clear();
                    list.addAll(bean.getList());
                    hotEventAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only shows the message, and the list keeps its previous
                // contents.
                Toast.makeText(HotEventActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void dealLoginEvent(boolean loginState) {

    }

    @Override
    public IBasePresenter providePresenter() {
        // The screen makes its request directly through CommonRequestManager rather than through a
        // presenter.
        return null;
    }
}
