/*
 * Lists top-level organizations, one title row each, showing the organization's trimmed getDwmc()
 * text. A tap on the title bar is reported as the row's current adapter position. The list passed
 * in is kept as given and read on each bind, so changes to it appear once the caller notifies the
 * adapter.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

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
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;

import java.util.ArrayList;
import java.util.List;

public class UnitWorkerAdapter extends RecyclerView.Adapter<UnitWorkerAdapter.ViewHolder> {

    private Context mContext;
    List<RetireManagerBean.OrgnInfoBean> mList = new ArrayList<>();
    private OnClickListener onClickListener;

    public UnitWorkerAdapter(Context mContext, List<RetireManagerBean.OrgnInfoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_unit_worker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).getDwmc().trim());
        // A new listener is set on every bind and replaces whatever a recycled holder carried.
        holder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position rather than one captured
                // at bind time, so it stays right after inserts or moves. RecyclerView may return
                // NO_POSITION (-1) when the position can't be determined, such as just after
                // notifyDataSetChanged.
                onClickListener.onClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // One title row per organization in mList.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivJianTouYou;
        ImageView ivJianTouXia;
        RecyclerView rvPerson;
        LinearLayout llTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            ivJianTouYou = (ImageView) itemView.findViewById(R.id.jiantouyou);
            ivJianTouXia = (ImageView) itemView.findViewById(R.id.jiantouxia);
            rvPerson = (RecyclerView) itemView.findViewById(R.id.rv_person);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
