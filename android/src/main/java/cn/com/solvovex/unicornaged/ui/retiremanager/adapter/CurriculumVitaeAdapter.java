/*
 * Supplies a RecyclerView with twenty rows. Each row is inflated from the item_list_curr_vitae_new
 * layout and wrapped in a plain ViewHolder.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

public class CurriculumVitaeAdapter extends RecyclerView.Adapter<CurriculumVitaeAdapter.ViewHolder> {
    /**
     * Context used only to obtain a LayoutInflater for new rows.
     */
    Context mContext;

    public CurriculumVitaeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CurriculumVitaeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_curr_vitae_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CurriculumVitaeAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 20;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);


        }
    }
}
