/*
 * Shows a fixed two rows of the item_list_szbt_zxqs layout; no list is held and onBindViewHolder
 * sets nothing, so both rows display only what the inflated layout itself contains.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

/**
 * 殡葬丧仪补贴
 */
public class FuneralSubsidyAdapter extends RecyclerView.Adapter<FuneralSubsidyAdapter.ViewHolder> {

    Context mContext;


    public class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View view){
            super(view);


        }

    }


    public FuneralSubsidyAdapter(Context context){
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_szbt_zxqs,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count depends on no data and is always two.
        return 2;
    }



}
