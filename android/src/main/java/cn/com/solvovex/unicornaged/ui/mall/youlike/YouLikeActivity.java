/*
 * Shows a fixed first page of recommended goods in a vertical list. onCreate sets up the title,
 * back button and RecyclerView, then sends one asynchronous request; the callback parses the JSON
 * with Gson and, on success, refills the backing list and notifies the adapter. Every failure path
 * only shows a toast and leaves the list as it was.
 */
package cn.com.solvovex.unicornaged.ui.mall.youlike;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.adapter.GoodsSimpleDisplayAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsListBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.ApiUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

/**
 * 猜你喜欢: the goods the shop picks for the user (ApiUtil.YOU_LIKE), in the goods list's rows; a row
 * opens the goods page.
 */
public class YouLikeActivity extends AppCompatActivity {

    /**
     * Final, so results are put into it with clear and addAll rather than by swapping in a new
     * list.
     */
    private final List<GoodsSimpleBean> goodslist = new ArrayList<>();
    private GoodsSimpleDisplayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_like);
        ((TextView) findViewById(R.id.tv_title)).setText("猜你喜欢");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_goodslist);
        // Status 1 matches the LinearLayoutManager, as in GoodsListActivity.
        adapter = new GoodsSimpleDisplayAdapter(this, goodslist, 1);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        querydata();
    }

    private void querydata() {
        HashMap<String, String> map = new HashMap<>();
        // Only page 1 with a size of 20 is ever requested; no goods beyond the first 20 are
        // loaded.
        map.put("page", "1");
        map.put("size", "20");
        CommonRequestManager.getInstance(this).requestAsyn("http://shop-api.example:11002" + ApiUtil.YOU_LIKE, 0, map,
                new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        try {
                            GoodsListBean bean = new Gson().fromJson(result.toString(), GoodsListBean.class);
                            // Any code other than 200 counts as an error; the server message is
                            // shown only when it is non-empty.
                            if (bean.getCode() != 200) {
                                if (!TextUtil.isEmpty(bean.getMess())) {
                                    ToastUtils.showShort(YouLikeActivity.this, bean.getMess());
                                }
                            } else if (bean.getData().getTotal() == 0) {
                                ToastUtils.showMessage(YouLikeActivity.this, "没有此类商品");
                            } else {
                                goodslist.clear();
                                // A null data block or result list throws here and ends in the
                                // catch below, which shows the read-error toast.
                                goodslist.addAll(bean.getData().getResult());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(YouLikeActivity.this, "读取商品信息出错");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showShort(YouLikeActivity.this, "查询服务器数据失败");
                    }
                });
    }
}
