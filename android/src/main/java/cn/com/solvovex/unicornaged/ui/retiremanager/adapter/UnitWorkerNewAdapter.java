/*
 * Lists the sub-units of one organization by reusing the worker row layout. Each row shows the
 * sub-unit's getEjdwmc() and getEjdwbh() values, and its third line shows the parent organization
 * name held in mDwmc, which is the same on every row. updateData swaps the list and the parent
 * name together and then redraws all rows. A tap on the llTxdb area reports the row's bound
 * position to the listener set through setOnClickListener.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;

import java.util.ArrayList;
import java.util.List;

public class UnitWorkerNewAdapter extends RecyclerView.Adapter<UnitWorkerNewAdapter.ViewHolder> {

    private Context mContext;
    private List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> mList = new ArrayList<>();
    /**
     * Parent organization name shown on every row; set by the constructor and by updateData.
     */
    private String mDwmc;
    private OnClickListener onClickListener;

    public UnitWorkerNewAdapter(Context mContext, List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> mList, String dwmc) {
        this.mContext = mContext;
        this.mList = mList;
        this.mDwmc = dwmc;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_worker,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // reuses the worker layout to show sub-unit data
        holder.tvXm.setText(mList.get(position).getEjdwmc());
        holder.tvShbzh.setText(mList.get(position).getEjdwbh());
        holder.tvTxdz.setText(mDwmc);
        // The three labels are rewritten on every bind because WorkerAdapter shares this layout
        // and keeps the layout's own label text. The labels read second-level unit name,
        // second-level unit number and first-level unit name.
        holder.tvXmText.setText("二级单位名称：");
        holder.tvShbzhText.setText("二级单位编号：");
        holder.tvTxdzText.setText("一级单位名称：");
        // Sub-unit rows carry no review status, so the status row is hidden.
        holder.llShzt.setVisibility(View.GONE);

        // position is the value captured at bind time. It stays right as long as the list changes
        // only through updateData, because notifyDataSetChanged rebinds every row.
        holder.llTxdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvXm;
        private TextView tvXmText;
        private TextView tvShbzh;
        private TextView tvShbzhText;
        private TextView tvTxdz;
        private TextView tvTxdzText;
        private LinearLayout llShzt;
        private LinearLayout llTxdb;


        public ViewHolder(View itemView) {
            super(itemView);
            tvXm = (TextView) itemView.findViewById(R.id.tv_xm);
            tvXmText = (TextView) itemView.findViewById(R.id.tv_xm_text);
            tvShbzh = (TextView) itemView.findViewById(R.id.tv_shbzh);
            tvShbzhText = (TextView) itemView.findViewById(R.id.tv_shbzh_text);
            tvTxdz = (TextView) itemView.findViewById(R.id.tv_txdz);
            tvTxdzText = (TextView) itemView.findViewById(R.id.tv_txdz_text);
            llShzt = (LinearLayout) itemView.findViewById(R.id.ll_shzt);
            llTxdb = (LinearLayout) itemView.findViewById(R.id.ll_txdb);

        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * From here on the new list is the one read by getItemCount and by each bind.
     */
    public void updateData(List<RetireManagerBean.OrgnInfoBean.SubOrgnBean> mList,String dwmc) {
        this.mList = mList;
        this.mDwmc = dwmc;
        notifyDataSetChanged();
    }


}
