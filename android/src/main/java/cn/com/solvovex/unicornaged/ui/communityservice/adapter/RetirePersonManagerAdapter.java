/*
 * Shows a list of person records as RecyclerView rows, filling three text views per row from the
 * record's getters and reporting row taps to a caller-supplied listener by position. The
 * constructor keeps the caller's list by reference, so getItemCount always reflects that list's
 * current size. The row at index 1 gets a different background from the rest. Register a listener
 * with setOnItemClickListener before any row can be tapped.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetirePersonManagerBean;

import java.util.List;

public class RetirePersonManagerAdapter extends RecyclerView.Adapter<RetirePersonManagerAdapter.ViewHolder> {

    List<RetirePersonManagerBean.DataBean> mList;
    Context mContext;

    public RetirePersonManagerAdapter(Context context, List<RetirePersonManagerBean.DataBean> mList) {

        this.mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The parent is passed only so the item's layout params resolve against it; attachToRoot
        // is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_retire_person_manager, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvXm.setText(mList.get(position).getUsername());
        holder.tvSfzhm.setText(mList.get(position).getIdnumber());
        holder.tvPhone.setText(mList.get(position).getIdnumber());

        holder.llPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound. The listener is called
                // without a null check, so it must be set before a row is tapped.
                onItemClickListener.onClick( position);
            }
        });

        // Only index 1 gets this drawable. The else branch restores the saved background because a
        // recycled holder that once showed index 1 would otherwise keep it.
        if(1 == position)
        {
            holder.llPerson.setBackgroundResource(R.mipmap.icon_sqfw_live);
        }
        else
        {
            holder.llPerson.setBackground(holder.defaultBackground);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvXm;
        TextView tvSfzhm;
        TextView tvPhone;
        ImageView ivDetail;
        LinearLayout llPerson;
        Drawable defaultBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvXm = itemView.findViewById(R.id.tv_xm);
            tvSfzhm = itemView.findViewById(R.id.tv_sfzhm);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            ivDetail = itemView.findViewById(R.id.iv_detail);
            llPerson = itemView.findViewById(R.id.ll_person);
            // Taken once at creation, before any bind changes it, so onBindViewHolder can put back
            // the layout's own background.
            defaultBackground = llPerson.getBackground();
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
