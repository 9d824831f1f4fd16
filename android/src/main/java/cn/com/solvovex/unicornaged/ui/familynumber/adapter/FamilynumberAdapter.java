/*
 * Lists FamilyInfoBean entries, showing for each the Xm value, the relation in full-width
 * brackets, the phone and, when present, the Bz remark. Taps on the edit icon, the delete icon or
 * the phone text all go to one OnItemClickListener callback with the row position, an action code,
 * and the entry's user id and phone. Data arrives through the constructor or refreshData, and
 * getItem lets a caller fetch the entry behind a reported position.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FamilynumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<FamilyInfoBean> packages;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class FamilynumberViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvRelation,tvRemark,tvPhone;
        ImageView ivEdit,ivDelete;
        FamilynumberViewHolder(View view) {
            super(view);
            tvName=view.findViewById(R.id.tv_name);
            tvRelation=view.findViewById(R.id.tv_relation);
            ivEdit=view.findViewById(R.id.iv_edit);
            ivDelete=view.findViewById(R.id.iv_delete);
            tvPhone=view.findViewById(R.id.tv_phone);
            tvRemark=view.findViewById(R.id.tv_remark);
        }
        void bind(final int position) {
            tvName.setText(packages.get(position).getXm());
            // For a relation of X the text becomes （X）; a null relation gives （null）.
            tvRelation.setText("（"+packages.get(position).getRelation()+"）");
            tvPhone.setText(packages.get(position).getPhone());
            // TextUtils.isEmpty counts both null and an empty string as empty, and the remark row
            // is then removed from the layout.
            if (TextUtils.isEmpty(packages.get(position).getBz())) {
                tvRemark.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE again is needed because holders are reused; a row that had no
                // remark would otherwise keep the remark hidden for the next entry bound to it.
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(packages.get(position).getBz());
            }

            // action 0: edit, 1: delete, 2: phone tapped
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The user id and phone are read again from the list at click time, using
                        // the position captured when the row was bound.
                        listener.onItemClick(position,0,packages.get(position).getUserid(),packages.get(position).getPhone());
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemClick(position,1,packages.get(position).getUserid(),packages.get(position).getPhone());
                }
            });
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemClick(position,2,packages.get(position).getUserid(),packages.get(position).getPhone());
                }
            });

        } }

    /**
     * Swaps in the given list and redraws all rows; null becomes an empty list.
     */
    public void refreshData(List<FamilyInfoBean> packages) {

        if (packages == null) {
            this.packages = new ArrayList<>();

        } else {
            this.packages = packages;
        }

        notifyDataSetChanged();

    }


    public FamilynumberAdapter(Activity mActivity, ArrayList<FamilyInfoBean> packages) {

        this.mActivity = mActivity;

        // Both null and empty input get a fresh empty list, while a non-empty list is kept by
        // reference, not copied.
        if (null == packages || packages.size() == 0) {
            this.packages = new ArrayList<>();
        }else{
            this.packages = packages;
        }

        this.mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = mInflater.inflate(R.layout.adapter_familynumber, parent, false);

        vh = new FamilynumberViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilynumberViewHolder){
            ((FamilynumberViewHolder)holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount minus one.
     */
    public FamilyInfoBean getItem(int position) {
        return packages.get(position);
    }
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    public interface OnItemClickListener {

        /**
         * The int argument is the action code set in bind, and the last two arguments carry the
         * entry's user id and phone.
         */
        void onItemClick(int position, int i, String Userid, String telno);
    }
}
