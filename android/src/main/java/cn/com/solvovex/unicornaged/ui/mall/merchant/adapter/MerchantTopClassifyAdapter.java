/*
 * Renders category rows in a RecyclerView and highlights one selected row. onBindViewHolder writes
 * each row's name, styles the row by comparing its position with selectPosition, and stores that
 * position as the row's tag. One click listener, the adapter itself, is set on every row. It reads
 * the tag back and passes the position to the registered OnItemClickListener. Callers move the
 * highlight through setSelectPosition, which redraws the whole list.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class MerchantTopClassifyAdapter extends RecyclerView.Adapter<MerchantTopClassifyAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before
     * setSelectPosition is ever called.
     */
    private int selectPosition = 0;
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getItemCount
     * and binding read the caller's list directly.
     */
    private List<MerchantClassifyBean.DataBean> classifylist = new ArrayList<>();
    private OnItemClickListener onItemClickListener = null;

    public MerchantTopClassifyAdapter(Context mContext, List<MerchantClassifyBean.DataBean> classifylist) {
        this.mContext = mContext;
        this.classifylist = classifylist;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // notifyDataSetChanged rebinds every row, so the old row loses its highlight while the new
        // one gains it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_list_medical_type, parent, false);

        ViewHolder holder = new ViewHolder(view);

        // Every row shares this one listener; onClick tells rows apart by the tag written in
        // onBindViewHolder, not by the view.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If reading the name throws, the exception is ignored, the row keeps whatever text it had
        // and the styling below still runs.
        try {
            holder.tvType.setText(classifylist.get(position).getCatName());
        } catch (Exception e) {

        }
        // Example: with selectPosition 2, row 2 gets a white background, red text and a visible
        // line, while every other row gets the common background, black text and the line set to
        // GONE.
        if (position == selectPosition) {
            holder.lltype.setBackgroundColor(mContext.getResources().getColor(R.color.White));
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.mainColor_red));
            holder.Verticalline.setVisibility(View.VISIBLE);
        } else {
            holder.lltype.setBackgroundColor(mContext.getResources().getColor(R.color.colorCommonbg));
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            holder.Verticalline.setVisibility(View.GONE);
        }
        // The tag must be an Integer because onClick casts it back with (Integer).
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return classifylist.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops click reports.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;

    }
    public interface OnItemClickListener  {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lltype;
        private TextView tvType;
        private View Verticalline;

        public ViewHolder(View view) {
            super(view);
            lltype = (LinearLayout) view.findViewById(R.id.ll_type);
            Verticalline = view.findViewById(R.id.Verticalline);
            tvType = (TextView) view.findViewById(R.id.tv_type);

        }
    }
}
