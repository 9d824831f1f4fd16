/*
 * Binds a list of FamilyInfoBean records to a RecyclerView, one row per record inflated from
 * adapter_selectfamily, showing getXm, the relation and the phone. The list lives in packages,
 * which the constructor sets and refreshData replaces before calling notifyDataSetChanged so every
 * row is bound again. onBindViewHolder passes the position to the holder's bind, which reads the
 * record from packages. A tap on a row body sends the position, a type of 0, the user id and the
 * phone to the listener set through setOnItemClickListener.
 */
package cn.com.solvovex.unicornaged.ui.vip.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SelectFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<FamilyInfoBean> packages;
    private Activity mActivity;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * A null list is turned into an empty one, so getItemCount and bind never read a null field. A
     * non-null list is kept by reference, and the adapter reads that same list object.
     */
    public void refreshData(List<FamilyInfoBean> packages) {
        if (packages == null) {
            this.packages = new ArrayList<>();
        } else {
            this.packages = packages;
        }
        notifyDataSetChanged();
    }


    public SelectFamilyAdapter(Activity activity,
                               ArrayList<FamilyInfoBean> packages) {
        this.mActivity = activity;
        // Null and empty input both end as a new ArrayList, so an empty list from the caller is
        // not shared with the adapter.
        if (packages == null || packages.size() == 0) {
            this.packages = new ArrayList<>();
        } else {
            this.packages = packages;
        }
        mInflater = LayoutInflater.from(activity);

    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the one adapter_selectfamily layout, so a single view type of 0 is
        // enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FamilynumberViewHolder(mInflater.inflate(R.layout.adapter_selectfamily,parent,false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilynumberViewHolder) {
            ((FamilynumberViewHolder) holder).bind(position);
        }

    }

    private class FamilynumberViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRelation;
        TextView tvPhone;
        LinearLayout layoutBody;


        FamilynumberViewHolder(final View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvRelation = view.findViewById(R.id.tv_relation);
            tvPhone = view.findViewById(R.id.tv_phone);
            layoutBody = view.findViewById(R.id.layout_body);

        }

        void bind(final int position) {

            tvName.setText(packages.get(position).getXm());
            // The relation is wrapped in full-width parentheses, so "Father" shows as "（Father）".
            tvRelation.setText("（"+packages.get(position).getRelation()+"）");
            tvPhone.setText(packages.get(position).getPhone());

            // A new click handler is set on each bind and captures that bind's position, so a
            // recycled row reports the record it now shows.
            layoutBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,0,packages.get(position).getUserid(),packages.get(position).getPhone());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so an id follows the slot, not the record.
        return position;
    }

    public FamilyInfoBean getItem(int position) {
        return packages.get(position);
    }

    /**
     * This adapter always passes 0 for type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type,String userID,String phone);
    }

}
