/*
 * Shows the health tab: a banner built from one channel above a collapsible list built from
 * another, both taken from a single reply. onViewCreated starts the request and binds a
 * LifeParentAdapter to pe, whose child list is the shared list field; the success callback parses
 * with Gson, fills list and listbanner through datainsert, resets pe's flag, then builds the
 * banner. datainsert writes into the list it is given, so both targets stay the instances the
 * adapter and banner() read.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.life.adapter.LifeChildAdapter;
import cn.com.solvovex.unicornaged.ui.main.life.adapter.LifeParentAdapter;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 健康关怀
 */

public class HealthFragment extends Fragment {
    private ListView listView;
    private LifeJsonbean lifeJsonbean;
    private LifeParentAdapter lifeParentAdapter;
    private LifeChildAdapter lifeChildAdapter;
    private Banner banner;

    /**
     * Single parent entry of the list; its title, channel id and more-flag are set from the reply.
     */
    ParentEntity pe = new ParentEntity();
    String url = new String();
    List<LifeJsonbean.DataBean.ChannelBean.ArticlesBean> articles = new ArrayList<>();
    List<Map<String, Object>> list = new ArrayList<>();
    Map<String, Object> map = new HashMap<>();
    List<LifeJsonbean.DataBean.ChannelBean.ArticlesBean> articlesbanner = new ArrayList<>();
    Map<String, Object> mapbanner = new HashMap<>();
    /**
     * Banner rows filled from getChannel_1015; banner() reads image URLs and click targets from it
     * by position.
     */
    List<Map<String, Object>> listbanner = new ArrayList<>();
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_health, container, false);
        listView = view.findViewById(R.id.listview_health);
        banner = view.findViewById(R.id.healthbanner);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // plist is local here, so each view creation builds a fresh one-entry list around the same
        // pe.
        List<ParentEntity> plist = new ArrayList<>();
        queryData();
        pe.setChildList(list);
        plist.add(pe);
        lifeParentAdapter = new LifeParentAdapter(getActivity(), plist);
        listView.setAdapter(lifeParentAdapter);
        lifeParentAdapter.notifyDataSetChanged();
    }

    private void banner() {
        List<String> listimage = new ArrayList<>();
        // Image URLs are collected in listbanner order so a click position maps back to the same
        // row; datainsert caps the rows at four, so the banner shows at most four images.
        int size = listbanner.size();
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < size; i++) {
            listimage.add(listbanner.get(i).get("imageurl") + "");
        }
        // The listener looks up listbanner by position at click time, reading whatever rows the
        // field holds then.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String, Object> data = new HashMap<>();
                data = listbanner.get(position);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Values are read with + "", so a missing key is sent as the text "null".
                intent.putExtra("url", data.get("url") + "");//文章id
                intent.putExtra("title", data.get("title") + "");//文章title
                intent.putExtra("type", "article");//页面类型
                startActivity(intent);
            }
        });
        //设置图片加载器
        banner.setImageLoader(new ImageLoaderGlide());
        //设置图片集合
        banner.setImages(listimage);
        banner.setClipToOutline(true);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void queryData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_id", "healthcare");
        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://content-service.example/unicorn_aged/common/content/getChannelList", 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                url = result.toString();
                Gson gson = new Gson();
                lifeJsonbean = gson.fromJson(url, LifeJsonbean.class);
                // Stops when the body parsed to nothing; for errorcode "1" the errortext Toast is
                // shown only while the fragment is attached.
                if (lifeJsonbean == null) {
                    return;
                }
                if ("1".equals(lifeJsonbean.getErrorcode())) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), lifeJsonbean.getErrortext(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Without data nothing is updated; inside the try, a missing channel throws
                    // and the catch prints it, skipping only the steps after the failing one.
                    if (lifeJsonbean.getData() != null) {
                        try {
                            articles = lifeJsonbean.getData().getChannel_1016().getArticles();
                            // The field map is named explicitly because inside this callback a
                            // plain map would resolve to queryData's local request-parameter map.
                            datainsert(articles, list, HealthFragment.this.map);
                            pe.settitle(lifeJsonbean.getData().getChannel_1016().getChannelname());
                            pe.setChannelid(lifeJsonbean.getData().getChannel_1016().getChannelid());
                            // Notified before the banner part, so a missing banner channel still
                            // leaves the list filled and redrawn.
                            lifeParentAdapter.notifyDataSetChanged();
                            articlesbanner = lifeJsonbean.getData().getChannel_1015().getArticles();
                            datainsert(articlesbanner, listbanner, mapbanner);
                            // Uses datainsert's own threshold: 7 list articles and 2 banner
                            // articles leave "0" from the banner call, and this line puts back
                            // "1".
                            pe.setFlag(articles.size() > 4 ? "1" : "0");
                            // Built last, after listbanner is filled, because banner() reads it
                            // once to collect the images.
                            banner();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.d("selectquery", "失败");
            }
        });
    }

    /**
     * Fills data with up to four rows, using maps for the first row. 7 articles give 4 rows and
     * flag "1". pe's flag is written on every call, so queryData sets it again for the list after
     * the banner call.
     */
    private void datainsert(List<LifeJsonbean.DataBean.ChannelBean.ArticlesBean> l, List<Map<String, Object>> data, Map<String, Object> maps) {
        // Cleared in place so the same instance stays shared with pe or with banner().
        data.clear();
        int k = 0;
        if (l.size() > 4) {
            k = 4;
            pe.setFlag("1");
        } else {
            k = l.size();
            pe.setFlag("0");
        }
        for (int i = 0; i < k; i++) {
            try {
                maps.put("title", l.get(i).getArticletitle() + "");
                maps.put("time", l.get(i).getUtime() + "");
                maps.put("url", l.get(i).getArticleid() + "");
                maps.put("imageurl", l.get(i).getThumbnail_url() + "");
                // The map object itself is stored, hence a new one per row; the caller's map field
                // keeps pointing at the first row's map.
                data.add(maps);
            } catch (Exception e) {
                Log.d("selectquery", "datainsert: 大纬生活接口读取失败");
                // Returning keeps the rows already added and skips the rest.
                return;
            }
            maps = new HashMap<String, Object>();
        }
    }
}
