/*
 * Shows the diet tab as one collapsible channel of articles. onViewCreated starts the request,
 * wraps the shared rows list in a single ParentEntity and binds it to a LifeParentAdapter; the
 * success callback parses the reply with Gson, refills that same list through datainsert and
 * notifies the adapter. pe, list and map are state shared between these steps, so list is refilled
 * in place, never replaced.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.life.adapter.LifeParentAdapter;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 饮食频道
 */

public class DietFragment extends Fragment {
    private ListView listView;
    private LifeParentAdapter lifeParentAdapter;
    private TextView title;
    private TextView tv_moredata;
    private LifeJsonbean jsonRootBean;
    List<LifeJsonbean.DataBean.ChannelBean.ArticlesBean> articles = new ArrayList<>();
    /**
     * Rows for the adapter, each a map with title, time, url and imageurl keys; this instance is
     * handed to pe once and refilled in place.
     */
    List<Map<String, Object>> list = new ArrayList<>();
    Map<String, Object> map = new HashMap<>();
    List<ParentEntity> plist = new ArrayList<>();
    ParentEntity pe = new ParentEntity();
    String url = new String();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_diet, container, false);
        listView = view.findViewById(R.id.listview_diet);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        queryData();
        pe.setChildList(list);
        // plist is a field, so it is cleared first to keep exactly one parent entry if the view is
        // created again.
        plist.clear();
        plist.add(pe);
        lifeParentAdapter = new LifeParentAdapter(getActivity(), plist);
        listView.setAdapter(lifeParentAdapter);
        lifeParentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void queryData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_id","diet");
        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://content-service.example/unicorn_aged/common/content/getChannelList", 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                url = result.toString();
                Gson gson = new Gson();
                jsonRootBean = gson.fromJson(url, LifeJsonbean.class);
                // Stops when the fragment is detached or the body parsed to nothing, so neither
                // the Toast nor the adapter is touched then.
                if (getActivity() == null || jsonRootBean == null) {
                    return;
                }
                // An errorcode of "1" shows the server's errortext; any other value, including
                // null, is handled as success.
                if ("1".equals(jsonRootBean.getErrorcode())) {
                    Toast.makeText(getActivity(), jsonRootBean.getErrortext(), Toast.LENGTH_LONG).show();
                } else {
                    // A missing data or channel object throws inside this block; the catch only
                    // prints it, leaving the previous rows and title as they were.
                    try {
                        articles = jsonRootBean.getData().getChannel_1017().getArticles();
                        pe.settitle(jsonRootBean.getData().getChannel_1017().getChannelname());
                        pe.setChannelid(jsonRootBean.getData().getChannel_1017().getChannelid());
                        datainsert(articles);
                        // Runs after datainsert so the adapter redraws with the refilled rows, the
                        // new title and the flag.
                        lifeParentAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.d("selectquery", "失败");
            }
        });
    }

    private void datainsert(List<LifeJsonbean.DataBean.ChannelBean.ArticlesBean> l) {
        // Rebuilds list from at most six articles and records in pe's flag whether more exist: 10
        // articles give 6 rows and flag "1", 3 articles give 3 rows and flag "0".
        list.clear();
        int k = 0;
        if (l.size()>6){
            k=6;
            pe.setFlag("1");
        }else {
            k=l.size();
            pe.setFlag("0");
        }
        for (int i = 0; i < k; i++) {
            try {
                // Appending "" turns each value into a string, so a null field becomes the text
                // "null" rather than failing.
                map.put("title", l.get(i).getArticletitle() + "");
                map.put("time", l.get(i).getUtime() + "");
                map.put("url", l.get(i).getArticleid() + "");
                map.put("imageurl", l.get(i).getThumbnail_url() + "");
                list.add(map);
            } catch (Exception e) {
                Log.d("selectquery", "datainsert: 大纬生活接口读取失败");
                // Returning here keeps the rows added so far and drops the remaining articles.
                return;
            }
            // A fresh map per row is needed because list stores the map object itself; reusing one
            // would make every row show the last article.
            map = new HashMap<String, Object>();
        }
    }
}
