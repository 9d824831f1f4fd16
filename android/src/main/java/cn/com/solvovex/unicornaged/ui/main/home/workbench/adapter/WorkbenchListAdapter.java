/*
 * Binds workbench items into rows of item_workbench, each showing a title and an image loaded by
 * Glide. notifydata switches an edit flag and rebinds every row, which then shows or hides the
 * "not chosen" marker according to is_default. Taps and long taps are passed, with the position
 * from that bind, to the one listener set through setOnItemClick. With no listener set, taps do
 * nothing. The adapter reads the caller's list directly, so changes to it appear only after a
 * notify call.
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
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single-layout list of the user's own workbench items.
 */
public class WorkbenchListAdapter extends RecyclerView.Adapter<WorkbenchListAdapter.ViewHolder> {
    private Context context;
    private List<WorkbenchListBean> mylist = new ArrayList<>();
    /**
     * Edit-mode flag, false until notifydata sets it, and read on every bind.
     */
    private boolean statusListen = false;

    public WorkbenchListAdapter(Context context, List<WorkbenchListBean> mylist) {
        this.context = context;
        // Replaces the initial empty list with the caller's list, without copying. A null argument
        // makes getItemCount throw.
        this.mylist = mylist;
    }

    /**
     * Stores the flag, then calls notifyDataSetChanged so every visible row is bound again with
     * the new value. The item data itself is not changed.
     */
    public void notifydata(boolean statusListen) {
        this.statusListen = statusListen;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_workbench, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // In edit mode only items whose is_default is not "1" show the "not chosen" marker. A
            // null is_default counts as not "1".
            if (statusListen && !"1".equals(mylist.get(position).getIs_default())) {
                holder.ivNoChoose.setVisibility(View.VISIBLE);
            } else {
                holder.ivNoChoose.setVisibility(View.INVISIBLE);
            }
            // The move-to-list icon is hidden on every row of this list.
            holder.ivMoveToMylist.setVisibility(View.GONE);
            holder.tvWorkbenchName.setText(mylist.get(position).getItemtitle());
            // If the image fails to load, Glide shows icon_empty_square instead.
            Glide.with(context).load(mylist.get(position).getImgurl()).error(R.mipmap.icon_empty_square).into(holder.ivWorkbench);
        } catch (Exception e) {
            // Any exception while binding, such as a null item, is printed and reported by a
            // toast. Views set before the failure keep their new values, and the rest keep what
            // the recycled row showed.
            e.printStackTrace();
            ToastUtils.showShort(context, "我的应用出错.");
        }
        // Set outside the try, so a row stays clickable even when its binding failed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Passes the position captured when this row was bound, not a value looked up
                    // at tap time.
                    onItemClick.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemLongClick(v, position);
                    return true;
                }
                // Returns false only when no callback ran.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mylist.size();
    }

    /**
     * Looks up the row's views once, so each bind reuses them without calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llWorkbench;
        private LinearLayout llOuterWorkbench;
        private ImageView ivWorkbench;
        private ImageView ivMoveToMylist;
        private ImageView ivNoChoose;
        private TextView tvWorkbenchName;

        public ViewHolder(@NonNull View view) {
            super(view);

            llOuterWorkbench = (LinearLayout) view.findViewById(R.id.ll_outer_workbench);
            llWorkbench = (LinearLayout) view.findViewById(R.id.ll_workbench);
            ivMoveToMylist = (ImageView) view.findViewById(R.id.iv_move_to_mylist);
            ivNoChoose = (ImageView) view.findViewById(R.id.iv_no_choose);
            ivWorkbench = (ImageView) view.findViewById(R.id.iv_workbench);
            tvWorkbenchName = (TextView) view.findViewById(R.id.tv_workbench_name);
        }
    }

    public interface OnItemClick {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int position);
    }

    /**
     * Only one listener is held. It is null until setOnItemClick is called, and a later call
     * replaces the earlier one.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
