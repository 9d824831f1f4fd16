/*
 * Shows a list of ItemBean content strings, one text row each, and reports which row was tapped,
 * by index, through OnItemClickListener. The list comes from the constructor or from refreshData,
 * and each view holder reads from it by position when bound.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyRelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Never null after construction or refreshData, because null input is replaced by an empty
     * list.
     */
    private List<ItemBean> packages;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private class FamilynumberViewHolder extends RecyclerView.ViewHolder {
        TextView textview;
        FamilynumberViewHolder(View view) {
            super(view);
            textview=view.findViewById(R.id.textview);
        }
        /**
         * The click handler keeps the position passed at bind time, so the index it reports is the
         * one the row had when it was last bound.
         */
        void bind(final int position) {
            textview.setText(packages.get(position).getContent());
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        } }

    /**
     * Replaces the whole list rather than merging, and redraws every row; passing null shows an
     * empty list.
     */
    public void refreshData(List<ItemBean> packages) {

        if (packages == null) {
            this.packages = new ArrayList<>();

        } else {
            this.packages = packages;
        }

        notifyDataSetChanged();

    }

    public FamilyRelationAdapter(Activity mActivity, ArrayList<ItemBean> packages) {

        this.mActivity = mActivity;

        // An empty list is replaced too, so later additions to the list the caller passed in are
        // not seen here; a non-empty list is kept by reference.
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
        View view = mInflater.inflate(R.layout.adapter_familyrelation, parent, false);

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

    @Override
    public long getItemId(int position) {

        // Ids are just the row index, so they do not follow an item that moves to another
        // position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
