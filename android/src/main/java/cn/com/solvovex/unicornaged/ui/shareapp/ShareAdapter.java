/*
 * RecyclerView adapter that shows a list of CommonBean entries as icon-and-label items and reports
 * taps by position. Each VH receives the adapter's listener when onCreateViewHolder builds it, so
 * setmItemClickListener must be called before holders exist; a later call does not reach holders
 * already built. onBindViewHolder hands the entry at a position to its holder, which shows getKey1
 * as an image resource and getKey2 as text. The listener gets the tapped view and the adapter
 * position, and the caller maps that position back to its own list.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.model.CommonBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.VH> {

    private List<CommonBean> functions;

    public ItemClickListener mItemClickListener;

    ShareAdapter(List<CommonBean> functions) {
        this.functions = functions;
    }

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_function, parent, false);
        VH vh = new VH(itemView, mItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        CommonBean function = functions.get(position);
        holder.bindFunction(function);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no items instead of failing.
        return functions == null ? 0 : functions.size();
    }

    class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CommonBean function;

        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_name)
        TextView nameTv;


        private ItemClickListener mListener;

        public VH(View itemView, ItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the entry and redraws both views, so a recycled holder shows the new position's
         * data.
         */
        void bindFunction(CommonBean function) {
            this.function = function;
            setData(function);
        }

        void setData(CommonBean function) {
            iconIv.setImageResource(function.getKey1());
            nameTv.setText(function.getKey2());
        }

        @Override
        public void onClick(View v) {

            if (mListener == null) {
                return;
            }

            if (mListener == null || functions.size() <= 0) {
                return;
            }
            // NO_POSITION comes back while the item is being removed or the adapter is mid-update;
            // such taps are dropped rather than sent with an invalid index.
            int position = getAdapterPosition();

            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            mListener.onItemCLick(v, position);
        }
    }
}
