/*
 * Renders one table row as horizontal cells, one cell per entry of the row's text list. Each
 * cell's width style comes from the column title at the same index. A click or long press on any
 * cell goes to the row-level listener without a cell index, so the receiver only learns that the
 * row was touched. RightAdapter supplies both lists and sets both listeners for every row it
 * binds.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

import java.util.List;

/**
 * One table row: list holds the cell texts and listTitle the column titles, matched by index. listTitle
 * needs at least as many entries as list.
 */
public class RightContentAdapter extends RecyclerView.Adapter<RightContentAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private List<String> listTitle;
    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    public RightContentAdapter(Context context, List<String> list,List<String> listTitle) {
        this.context = context;
        this.list = list;
        this.listTitle=listTitle;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_right_content, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Both containers exist in every inflated cell, and exactly one is made visible on each bind.
     * Recycled cells need this because they may have shown the other style before. Example: a
     * two-character title uses llContent; a five-character title, or the unit-name title, uses
     * llContentLong. Cell text is trimmed before it is shown.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // short column titles use the narrow cell, long ones and the unit name use the wide cell
        if (listTitle.get(position).length()<=4 && !"单位名称".equals(listTitle.get(position))){
            holder.llContentLong.setVisibility(View.GONE);
            holder.llContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText((list.get(position)).trim());
        }else {
            holder.llContentLong.setVisibility(View.VISIBLE);
            holder.llContent.setVisibility(View.GONE);
            holder.tvContentLong.setText((list.get(position)).trim());
        }

    }

    /**
     * There is one cell per entry of list. listTitle is read only at the same index, so extra
     * titles beyond the row's length are ignored.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private LinearLayout llContent;

        private TextView tvContentLong;
        private LinearLayout llContentLong;


        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContentLong = (TextView) itemView.findViewById(R.id.tv_content_long);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            llContentLong = (LinearLayout) itemView.findViewById(R.id.ll_content_long);
            // Listeners are attached once per holder and read the adapter's field when a tap
            // happens. A listener set after the cells were created still receives taps, and a tap
            // does nothing while none is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so Android does not also deliver a
                    // normal click for it.
                    onLongClickListener.onLongClick();
                    return true;
                }
            });
        }
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
        public interface OnLongClickListener {
        void onLongClick();
    }
    }
