/*
 * Binds each HisNameBean name into an item_image row and shows a delete icon beside it. The icon's
 * visibility comes from one adapter-wide flag that setIvDelete toggles, and a long press or click
 * can also reveal it on a single row. Taps on a name and on its icon are forwarded, with the bound
 * position, to the one listener registered through setOnItemClickListener.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows history names as chips. It keeps the very list it is given, the same one SearchActivity
 * mutates, so any change to that list must be followed by a notify call.
 */
public class NameHisAdapter extends RecyclerView.Adapter<NameHisAdapter.ViewHolder> {
    private Context mcontext;
    /**
     * This empty list is replaced by the constructor's argument, so it only matters if that
     * argument is null.
     */
    private List<HisNameBean> beans = new ArrayList<>();
    /**
     * Read on every bind, so it applies to all rows at once; a row revealed by a tap keeps its
     * icon only until that row is bound again.
     */
    private boolean ivDeleteShow = false;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llText;
        private ImageView ivdelete;
        private TextView tvHistory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llText = itemView.findViewById(R.id.ll_text);
            tvHistory = itemView.findViewById(R.id.tv_history);
            ivdelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public NameHisAdapter(Context context, List<HisNameBean> beans) {
        mcontext = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_image, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Each call flips ivDeleteShow and rebinds every item.
     */
    public void setIvDelete(){
        if (!ivDeleteShow){
            ivDeleteShow = true;
        }else {
            ivDeleteShow = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Both visibilities are reset on each bind because holders are recycled, and an icon
        // revealed on one row would otherwise carry over to whatever row reuses its views.
        holder.llText.setVisibility(View.VISIBLE);
        holder.ivdelete.setVisibility(ivDeleteShow ? View.VISIBLE : View.GONE);

        holder.tvHistory.setText(beans.get(position).getName());
        // Reveals the icon on this row only and does not notify the listener. Returning true
        // consumes the press, so the click listener below does not also fire.
        holder.tvHistory.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("NameHis", "onLongClick: 我长按了");
                holder.ivdelete.setVisibility(View.VISIBLE);
                return true;
            }
        });
        holder.tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain click also reveals the delete icon, then passes the position to the
                // listener.
                holder.ivdelete.setVisibility(View.VISIBLE);
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null)
                    onItemClickListener.onItemClick(v, position);

            }
        });
        holder.ivdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (position != RecyclerView.NO_POSITION && onItemClickListener!=null){
                    onItemClickListener.DeleteClick(v,position);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so its size at layout time decides how many rows exist.
        return beans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v,int position);
        void onItemLongClick(View v,int position);
        void DeleteClick(View v,int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
