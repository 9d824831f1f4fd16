/*
 * Builds the retiree detail outer list: each row has a title over a nested list, and row 2 is
 * reserved for the live-info block from LiveBean. Ordinary rows nest RetirePersonInfoAdapter in a
 * two-column grid with the same span rule as LiveInfoAdapter, while the live row nests
 * LiveInfoAdapter in a vertical list. getItemCount, getItemViewType and the index shift in
 * onBindViewHolder must agree on position 2, so moving the reserved slot means changing all three
 * together.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.LiveBean;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetireBean;

import java.util.List;

/**
 * 退休详细信息及就居信息详细---外层列表
 */
public class RetirePersonDetailAdapter extends RecyclerView.Adapter<RetirePersonDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<RetireBean> mList;
    /**
     * Must be non-null whenever mList has two or more entries, because row 2 then exists and reads
     * its title and groups.
     */
    private LiveBean mLiveBean;
    /**
     * Differs from the default type 0 that super returns for other rows; both types inflate the
     * same layout, so the type only picks the bind branch and keeps recycled holders of the two
     * kinds apart.
     */
    private static final int TYPE_LIVE = 2;//条目类型：就居信息

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvCommon;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_text);
            rvCommon = view.findViewById(R.id.rv_common);
        }
    }

    public RetirePersonDetailAdapter(Context context, List<RetireBean> list, LiveBean liveBean) {
        this.mContext = context;
        this.mList = list;
        this.mLiveBean = liveBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_retire_detail_common, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The row at position 2 shows the live-info block as a vertical list of LiveInfoAdapter
        // rows. Positions before it read mList at the same index, positions after it one index lower.
        if (getItemViewType(position) == TYPE_LIVE) {
            holder.tvTitle.setText(mLiveBean.getTitle());

            LiveInfoAdapter liveInfoAdapter = new LiveInfoAdapter(mContext, mLiveBean.getRetireBeans());//嵌套展示
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            holder.rvCommon.setLayoutManager(linearLayoutManager);
            holder.rvCommon.setAdapter(liveInfoAdapter);

        } else {
            // Example with three entries: positions 0 and 1 read indexes 0 and 1, and position 3
            // reads index 2. index is final because the span lookup below captures it.
            final int index = position > 2 ? position - 1 : position;
            holder.tvTitle.setText(mList.get(index).getTitle());

            RetirePersonInfoAdapter detailAdapter = new RetirePersonInfoAdapter(mContext, mList.get(index).getPersons());
            GridLayoutManager detailLayoutManager = new GridLayoutManager(mContext, 2); //一行两个，纵向每个占满一行
            /**
             * 设置自定义SpanSizeLookup 跨度
             */
            detailLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int spanSize = 0;
                    int rows = 0;
                    // Same rule as LiveInfoAdapter: rows "1" spans both columns, while null, empty
                    // or any other number takes one.
                    if ("".equals(mList.get(index).getPersons().get(i).getRows()) == false && mList.get(index).getPersons().get(i).getRows() != null) {
                        rows = Integer.parseInt(mList.get(index).getPersons().get(i).getRows());
                    }

                    if (rows == 1) {
                        spanSize = 2;
                    } else {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            holder.rvCommon.setLayoutManager(detailLayoutManager);
            holder.rvCommon.setAdapter(detailAdapter);
        }

    }

    /**
     * With one entry the count stays 1 and row 2 never appears; with two entries it becomes 3, so
     * the live row comes last.
     */
    @Override
    public int getItemCount() {
        // Adds one row for the live-info block when mList has at least two entries.
        return mList.size() >= 2 ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {


        if (position == 2) {    //就居信息固定在位置2
            return TYPE_LIVE;

        } else {
            return super.getItemViewType(position);
        }
    }
}
