/*
 * Feeds a RecyclerView of category names, each row a plain TextView built in code. The row at
 * selectPosition gets red text on white, the others the grey pair. Taps don't change the selection
 * here; they go to the registered listener with the holder's current position. The highlight moves
 * only through setSelectPosition, which rebinds every row.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Catbean;

/**
 * The left column of the classify page: the top categories, the selected one highlighted.
 */
public class MallTypeAdapter extends RecyclerView.Adapter<MallTypeAdapter.ViewHolder> {
    private final Context context;
    private final List<Catbean.DataBean.ResultBean> list;
    /**
     * Starts at 0, so the first category is highlighted before any selection is set; a value out
     * of range highlights none.
     */
    private int selectPosition;
    private OnItemClickListener onItemClickListener;

    public MallTypeAdapter(Context context, List<Catbean.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // The whole list is redrawn because both the old row and the new row must change colours.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams with match-parent width, so each row spans the column and its
        // full width takes taps.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        boolean selected = position == selectPosition;
        holder.name.setText(list.get(position).getCatName());
        holder.name.setTextColor(selected ? ContextCompat.getColor(context, R.color.mainColor_red) : ContextCompat.getColor(context, R.color.colorBlack3));
        holder.name.setBackgroundColor(selected ? Color.WHITE : ContextCompat.getColor(context, R.color.colorCommonbg));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The adapter position is read at tap time, not the bound position, so the
                    // index stays right if rows have moved since binding; it can be NO_POSITION
                    // (-1) during a pending update.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
