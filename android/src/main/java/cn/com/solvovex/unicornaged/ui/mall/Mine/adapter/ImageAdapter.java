/*
 * Feeds a RecyclerView with one picture row per string in the given list, passing each string to
 * Glide and falling back to an empty-square icon when a load fails. The list is kept by reference,
 * so a caller that changes it must notify the adapter itself.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context mcontext;

    /**
     * The constructor replaces this initial empty list, and the new value may be null. In that
     * case getItemCount reports zero rows, so onBindViewHolder never reads from a null list.
     */
    private List<String> goodsList = new ArrayList<>();
public ImageAdapter(Context context,List<String> mlist){
    this.mcontext = context;
    this.goodsList = mlist;
}

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View view = inflater.inflate(R.layout.item_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.llImage.setVisibility(View.VISIBLE);
        if (goodsList!=null ){
            // The string at this position is handed to Glide unchanged as the load source. A
            // failed load puts the empty-square icon into the picture view.
            Glide.with(mcontext).load(goodsList.get(position)).error(R.mipmap.icon_empty_square)
                    .into(holder.ivGoods);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        if (goodsList!=null)
            return goodsList.size();
        return 0;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivGoods;
        private CardView cvImage;
        private LinearLayout llImage;
        public ViewHolder(View itemView) {
            super(itemView);
            llImage= itemView.findViewById(R.id.ll_image);
            cvImage=itemView.findViewById(R.id.cv_image);
            ivGoods = itemView.findViewById(R.id.iv_goods);
        }
    }
}
