/*
 * Builds the selected page of the life tab. The view is a bare ListView; once it exists, an
 * adapter is bound to a shared list and the channel request is sent. On success the response is
 * parsed, checked and turned into up to three channel blocks of at most four article rows each,
 * which replace the list's contents before the adapter redraws. Failure only logs.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.solvovex.unicornaged.ui.main.life.adapter.LifeParentAdapter;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

/**
 * Description : 精选 - the first page of the life tab: a block per channel of the "selected" tab, each
 * with up to four articles.
 */
public class SelectedFragment extends Fragment {
    private ListView listView;
    private LifeParentAdapter lifeParentAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private final List<ParentEntity> plist = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, after onCreateView, because it needs that ListView; queryData runs after it
        // so the callback finds an adapter.
        lifeParentAdapter = new LifeParentAdapter(getActivity(), plist);
        listView.setAdapter(lifeParentAdapter);
        queryData();
    }

    private void queryData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_id", "selected");
        CommonRequestManager.getInstance(getActivity()).requestAsyn("https://content-service.example/unicorn_aged/common/content/getChannelList", 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                LifeJsonbean bean = new Gson().fromJson(result.toString(), LifeJsonbean.class);
                if (bean == null) {
                    return;
                }
                if (!"0".equals(bean.getErrorcode())) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), bean.getErrortext(), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                // Cleared only after a good response, so an error reply or a failed request keeps
                // the blocks already shown.
                plist.clear();
                // The order of these calls is the order of the blocks on screen; a null channel or
                // one without articles adds nothing.
                add(bean.getData().getChannel_1015());
                add(bean.getData().getChannel_1016());
                add(bean.getData().getChannel_1017());
                lifeParentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.d("selectquery", "失败");
            }
        });
    }

    private void add(LifeJsonbean.DataBean.ChannelBean channel) {
        if (channel == null || channel.getArticles() == null) {
            return;
        }
        ParentEntity pe = new ParentEntity();
        pe.settitle(channel.getChannelname());
        pe.setChannelid(channel.getChannelid());
        // With 6 articles the flag is "1" and four rows are built; with exactly 4 it is "0", since
        // only a surplus beyond the shown rows counts.
        pe.setFlag(channel.getArticles().size() > 4 ? "1" : "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        // An empty article list gives a block with a title and no rows.
        for (int i = 0; i < Math.min(4, channel.getArticles().size()); i++) {
            LifeJsonbean.DataBean.ChannelBean.ArticlesBean a = channel.getArticles().get(i);
            Map<String, Object> row = new HashMap<>();
            row.put("title", a.getArticletitle() + "");
            row.put("time", a.getUtime() + "");
            row.put("url", a.getArticleid() + "");
            row.put("imageurl", a.getThumbnail_url() + "");
            rows.add(row);
        }
        pe.setChildList(rows);
        plist.add(pe);
    }
}
