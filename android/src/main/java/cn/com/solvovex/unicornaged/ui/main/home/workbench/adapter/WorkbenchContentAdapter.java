/*
 * Displays a flat list of WorkBenchRecyBean rows in a RecyclerView, where each row's viewType
 * selects either a category title or a workbench item. Title rows show the bean's title. Item rows
 * show its name and an image loaded with Glide, and pass clicks and long clicks with their
 * position to an optional OnAllListItemClick listener. The statusListen flag, set through
 * notifydata, shows or hides the move icon on every item row. The adapter keeps the caller's list,
 * not a copy, so the caller must notify it after changing that list.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkBenchRecyBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class WorkbenchContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WorkBenchRecyBean> alllist;
    private boolean statusListen = false;

    public WorkbenchContentAdapter(Context context, List<WorkBenchRecyBean> alllist) {
        this.context = context;
        this.alllist = alllist;
    }

    /**
     * Changes the flag for all rows at once. notifyDataSetChanged rebinds every visible row so the
     * move icons update.
     */
    public void notifydata(boolean statusListen) {
        this.statusListen = statusListen;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's viewType sets the layout: 0 gives a TitleHolder and any other value gives a
        // ChildItemHolder. onBindViewHolder repeats the same test so its casts match.
        return alllist.get(position).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 为 0 时是分类标题，其余为功能项
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_workbench, parent, false);
            return new ChildItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (alllist.get(position).viewType == 0) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tvSecondclassify.setText(alllist.get(position).title);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleHolder.tvSecondclassify.getLayoutParams();
            // setMargins takes pixels, so this is 15px left and bottom whatever the screen
            // density. It is reapplied on every bind.
            params.setMargins(15, 0, 0, 15);//四个参数按顺序分别是左上右下
            titleHolder.tvSecondclassify.setLayoutParams(params);

        } else {
            ChildItemHolder childItemHolder = (ChildItemHolder) holder;
            if (statusListen) {
                childItemHolder.ivMoveToMylist.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so item rows keep the same
                // layout whether the flag is on or off.
                childItemHolder.ivMoveToMylist.setVisibility(View.INVISIBLE);
            }
            // The not-chosen icon is hidden on every item row in this adapter.
            childItemHolder.ivNoChoose.setVisibility(View.GONE);
            childItemHolder.tvWorkbenchName.setText(alllist.get(position).getItemtitle());
            Glide.with(context).load(alllist.get(position).getImgurl()).error(R.mipmap.icon_empty_square).into(childItemHolder.ivWorkbench);

            childItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllListItemClick != null) {
                        // position is the index at bind time. It stays correct only if the list is
                        // rebound after each change to alllist.
                        onAllListItemClick.onItemClick(v, position);
                    }
                }
            });
            childItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onAllListItemClick != null) {
                        onAllListItemClick.onItemLongClick(v, position);
                        // Returning true consumes the long press, so no click follows it. With no
                        // listener the press is left unconsumed.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return alllist.size();
    }

    public static class ChildItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llWorkbench;
        private LinearLayout llOuterWorkbench;
        private ImageView ivWorkbench;
        private ImageView ivMoveToMylist;
        private ImageView ivNoChoose;
        private TextView tvWorkbenchName;

        public ChildItemHolder(View view) {
            super(view);
            llOuterWorkbench = (LinearLayout) view.findViewById(R.id.ll_outer_workbench);
            llWorkbench = (LinearLayout) view.findViewById(R.id.ll_workbench);
            ivWorkbench = (ImageView) view.findViewById(R.id.iv_workbench);
            tvWorkbenchName = (TextView) view.findViewById(R.id.tv_workbench_name);
            ivMoveToMylist = (ImageView) view.findViewById(R.id.iv_move_to_mylist);
            ivNoChoose = (ImageView) view.findViewById(R.id.iv_no_choose);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvSecondclassify;
        private LinearLayout llTaglist;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tvSecondclassify = itemView.findViewById(R.id.tv_secondclassify);
            llTaglist = itemView.findViewById(R.id.ll_taglist);
        }
    }

    public interface OnAllListItemClick {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int position);
    }

    /**
     * Null until setOnAllListItemClick is called. Taps are ignored while it is null.
     */
    private OnAllListItemClick onAllListItemClick;

    public void setOnAllListItemClick(OnAllListItemClick onAllListItemClick) {
        this.onAllListItemClick = onAllListItemClick;
    }
}
