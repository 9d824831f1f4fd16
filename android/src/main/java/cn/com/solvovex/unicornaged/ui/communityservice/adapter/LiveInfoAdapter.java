/*
 * Lists the retiree groups of the live-info block, each row showing a group title above a
 * two-column grid of key/value entries from RetirePersonInfoAdapter. A span lookup lets each entry
 * take a full line or half a line according to its rows field. RetirePersonDetailAdapter nests
 * this adapter in its live-info row.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetireBean;

import java.util.List;

/**
 * 就居信息---增加一级目录
 */
public class LiveInfoAdapter extends RecyclerView.Adapter<LiveInfoAdapter.ViewHolder> {

    private Context mContext;
    List<RetireBean> mList;

    public LiveInfoAdapter(Context mContext, List<RetireBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_live_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).getTitle());

        // Layout manager and nested adapter are rebuilt on each bind, so a recycled holder shows
        // only the current group.
        RetirePersonInfoAdapter detailAdapter = new RetirePersonInfoAdapter(mContext, mList.get(position).getPersons());
        GridLayoutManager detailLayoutManager = new GridLayoutManager(mContext, 2); //一行两个，纵向每个占满一行
        /**
         * 设置自定义SpanSizeLookup 跨度
         */
        detailLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int spanSize = 0;
                int rows = 0;
                // rows stays 0 for a null or empty value; "".equals(null) is false, so a null
                // value reaches the null test without an exception. A non-numeric value makes
                // Integer.parseInt throw.
                if ("".equals(mList.get(position).getPersons().get(i).getRows()) == false && mList.get(position).getPersons().get(i).getRows() != null) {
                    rows = Integer.parseInt(mList.get(position).getPersons().get(i).getRows());
                }

                // Only rows "1" spans both columns; anything else takes one. Example: rows "1",
                // "2", "2" give spans 2, 1, 1, so the first entry fills a line and the next two
                // share one.
                if (rows == 1) {
                    spanSize = 2;
                } else {
                    spanSize = 1;
                }
                return spanSize;
            }
        });
        holder.rvLive.setLayoutManager(detailLayoutManager);
        holder.rvLive.setAdapter(detailAdapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvLive;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            rvLive = view.findViewById(R.id.rv_live);
        }
    }
}
