/*
 * Shows retiree details as key/value rows and makes the divider visible only on the entry whose
 * key is the postal-code label. LiveInfoAdapter and RetirePersonDetailAdapter both place it in a
 * two-column grid, where the span of each entry is set by those callers.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.RetireBean;

import java.util.List;

/**
 * 退休人员信息详细列表
 */
public class RetirePersonInfoAdapter extends RecyclerView.Adapter<RetirePersonInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Entries are held by reference and read by position on each bind.
     */
    private List<RetireBean.PersonBean> mList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvKey;
        private TextView tvValue;
        private View divideLine;


        public ViewHolder(View view) {
            super(view);
            tvKey = view.findViewById(R.id.tv_person_key);
            tvValue = view.findViewById(R.id.tv_person_value);
            divideLine = view.findViewById(R.id.divide_line);
        }
    }

    public RetirePersonInfoAdapter(Context context, List<RetireBean.PersonBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_retire_person_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvKey.setText(mList.get(position).getKey());
        holder.tvValue.setText(mList.get(position).getValue());
        // Visibility is set in both branches because holders are recycled; without the else, a
        // holder that once showed the postal-code entry would keep its divider on another key.
        if("邮政编码".equals(mList.get(position).getKey())){
            holder.divideLine.setVisibility(View.VISIBLE);
        }else{
            holder.divideLine.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
