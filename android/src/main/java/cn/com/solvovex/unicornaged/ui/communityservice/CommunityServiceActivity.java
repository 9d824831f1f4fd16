/*
 * Shows the community service home screen: a time-based greeting, a three-column grid of service
 * sections, a news list and an image banner. onCreate binds the views, then initData posts one
 * request whose callback parses the JSON into a CommunityBean, refills the shared section and news
 * lists, and fills the banner. initView sets up the adapters that the callback later notifies.
 * Tapping a news item opens WebActivity with that item's URL.
 */
package cn.com.solvovex.unicornaged.ui.communityservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.CommunityServiceAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.CommunityServiceMessageAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.adapter.CommunityServiceTypeAdapter;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CommunityServiceActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_service)
    RecyclerView rvService;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tv_regards)
    TextView tvRegards;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    private CommunityServiceAdapter communityServiceAdapter;
    private CommunityServiceTypeAdapter communityServiceTypeAdapter;
    private CommunityServiceMessageAdapter communityServiceMessageAdapter;
    /**
     * A successful response replaces this whole object; the starting instance only exists so the
     * field is never null before the reply arrives.
     */
    CommunityBean communityBean = new CommunityBean();
    /**
     * mlist and newsList are the same list objects given to the adapters, so responses refill them
     * in place instead of assigning new lists.
     */
    List<CommunityBean.SectionBean> mlist = new ArrayList<>();
    List<CommunityBean.NewsBean> newsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        ButterKnife.bind(this);
        // The callback inside initData uses the adapters and the banner that initView sets up; if
        // it fired before initView had run, those adapter fields would still be null.
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText("社区服务");
        tvTitle.setOnClickListener(this);
        String text = "";
        Calendar calendar = Calendar.getInstance();
        int x = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 5 to 11 give the morning greeting and 12 to 17 the afternoon one; any other hour,
        // for example 4 or 20, falls to the evening greeting.
        if (x >= 5 && x < 12) {
            text = "上午好，";
        } else if (x >= 12 && x < 18) {
            text = "下午好，";
        } else {
            text = "晚上好，";
        }
        // Only the first character of the user's name is used, followed by a fixed title: a name
        // with three characters contributes just its first.
        text += UserInfo.getXm().substring(0, 1) + "先生";
        tvRegards.setText(text);
        communityServiceTypeAdapter = new CommunityServiceTypeAdapter(this, mlist);
        // The service sections are laid out three per row.
        rvService.setLayoutManager(new GridLayoutManager(this, 3));
        rvService.setAdapter(communityServiceTypeAdapter);
        communityServiceMessageAdapter = new CommunityServiceMessageAdapter(this, newsList);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(communityServiceMessageAdapter);
        // Each news click opens the web page for the URL the adapter passes, tagged with a fixed
        // type so WebActivity can tell where it came from.
        communityServiceMessageAdapter.setOnItemClickListener(new CommunityServiceMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String url) {
                Intent intent = new Intent(CommunityServiceActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "community_message");
                startActivity(intent);
            }
        });
        // The banner's model is an image URL string; each page loads it with Glide, center-cropped
        // and without a fade animation.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(CommunityServiceActivity.this)
                        .load(model)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });
    }

    @Override
    protected void dealLoginEvent(boolean loginSuccess) {
        //do nothing
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    private void initData() {
        String url = "https://unicornaged.example/unicorn_aged/secure/community/getInfo ";
        HashMap<String, String> map = new HashMap<>();
        // The only request parameter is the operating system value taken from the shared request
        // data.
        map.put("os", SharedData.SharedRequestInData.getOs());
        CommonRequestManager.getInstance(this)
                .requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The raw result is converted with toString and parsed with Gson into a
                        // CommunityBean.
                        communityBean = new Gson().fromJson(result.toString(), CommunityBean.class);
                        // Only an error code of exactly "1" counts as failure and shows the
                        // server's error text; any other code, null included, is handled as
                        // success.
                        if ("1".equals(communityBean.getErrorcode())) {
                            Toast.makeText(CommunityServiceActivity.this, communityBean.getErrortext(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Clearing before addAll keeps the adapters' list objects while
                            // dropping the entries from any earlier response.
                            mlist.clear();
                            mlist.addAll(communityBean.getSection());
                            communityServiceTypeAdapter.notifyDataSetChanged();
                            newsList.clear();
                            newsList.addAll(communityBean.getNews());
                            communityServiceMessageAdapter.notifyDataSetChanged();
                            //轮播图
                            List<String> path = new ArrayList<>();
                            List<String> title = new ArrayList<>();
                            // The image URLs and subtitles are built as parallel lists: with three
                            // banner entries, index 1 of path and index 1 of title come from the
                            // same entry.
                            for (int i = 0; i < communityBean.getBanner().size(); i++) {
                                path.add(communityBean.getBanner().get(i).getImageurl());
                                title.add(communityBean.getBanner().get(i).getSubtitle());
                            }
                            banner.setData(path, title);
                            // Autoplay is turned on only after the banner has data, so it starts
                            // rotating once the pages exist.
                            banner.setAutoPlayAble(true);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request shows the error message as a toast and leaves the lists
                        // and banner unchanged.
                        Toast.makeText(CommunityServiceActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                break;
            default:
                break;
        }
    }
}
