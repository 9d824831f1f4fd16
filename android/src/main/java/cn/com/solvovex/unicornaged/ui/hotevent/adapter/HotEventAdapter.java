/*
 * Binds a list of event entries into RecyclerView rows. Each row gets an image loaded with Glide,
 * a status icon chosen from the entry's status string, and a title that is set but then hidden.
 * Clicks on a row's item view go to the single listener given by setOnItemClickListener, which
 * receives the row's adapter position. The adapter keeps the list it was given rather than making
 * its own.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.hotevent.bean.PopListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 在配合RecyclerView 编写 adapter 以及 viewHolder 时，没有“当条目被点击时”的监听
 * 需要自己写代码去实现
 */
public class HotEventAdapter extends RecyclerView.Adapter<HotEventAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read on every bind and for the row count, so it must not be null.
     */
    List<PopListBean.ListBean> mList;
    private OnItemClickListener onItemClickListener;

    public HotEventAdapter(Context context, List<PopListBean.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    /**
     * 定义（声明）ViewHolder
     * 实例化view中控件，并设置条目点击监听
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //条目中使用到的控件实例
        private ImageView ivImage;
        private TextView tvTitle;
        private ImageView ivState;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivState = itemView.findViewById(R.id.iv_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, not when the holder is built,
                    // so it only needs to be set before the first click. getAdapterPosition can be
                    // NO_POSITION (-1) while rows are changing.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置是哪一个布局文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_hot_event, parent, false);
        // The item view's click listener is attached once here, in the holder constructor, and
        // holders are reused, so it is not set again on each bind.
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvTitle.setText(mList.get(position).getActname());
        // GONE hides the title and also removes its space in the row layout.
        holder.tvTitle.setVisibility(View.GONE);

        // Status "0", "1" and "2" each pick one icon. Any other value, or null, leaves the
        // holder's current image, which may come from an earlier row that used this recycled
        // holder.
        if ("0".equals(mList.get(position).getStatus())) {
            holder.ivState.setImageResource(R.mipmap.icon_run_wks);
        } else if ("1".equals(mList.get(position).getStatus())) {
            holder.ivState.setImageResource(R.mipmap.icon_run_jxz);
        } else if ("2".equals(mList.get(position).getStatus())) {
            holder.ivState.setImageResource(R.mipmap.icon_run_yjs);
        }

        // Both the memory cache and the disk cache are turned off, so the image is fetched from
        // getImgurl() again on each bind.
        Glide.with(mContext)
                .load(mList.get(position).getImgurl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivImage);
    }

    /**
     * 总共有多少条
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callback for a tapped row. pos is the adapter position at the moment of the tap.
     */
    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
