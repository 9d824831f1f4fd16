/*
 * Shows a list of function entries, each an icon and a name, using an item layout shared with
 * goods rows. Each icon is found by looking up the entry's image string as a mipmap resource name.
 * setdata supplies order records whose unpaid count becomes a badge on the entry whose image is
 * "wdgm_icon_daizhifu". The adapter itself is the click listener for every row: binding stores the
 * position in the row's tag, and onClick reads it back for the OnItemClick callback.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Myfunctionbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Recordsbean;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class MineFunctionAdapter extends RecyclerView.Adapter<MineFunctionAdapter.ViewHolder> implements View.OnClickListener {
    private Context mcontext;
    private List<Myfunctionbean.DataBean> mlist = new ArrayList<>();
    /**
     * Starts as a fresh Recordsbean, so a bind before setdata sees a non-null object.
     */
    private Recordsbean recordsbean =new Recordsbean();
    private OnItemClick onItemclick=null;

    public MineFunctionAdapter(Context mcontext, List<Myfunctionbean.DataBean> mlist) {
        this.mcontext = mcontext;
        this.mlist = mlist;
    }

    public void setdata(Recordsbean recordsbean){
        this.recordsbean = recordsbean;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_list_goods,parent,false);
        ViewHolder holder = new ViewHolder(view);
        // The listener goes on the row's root view, the same view whose tag onBindViewHolder sets.
        // onClick depends on that tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The shared item layout also has a goods section, which is hidden so only the
            // function section shows.
            holder.llGoods.setVisibility(View.GONE);
            holder.llFunction.setVisibility(View.VISIBLE);

            holder.tvFunction.setText(mlist.get(position).getName());
            holder.ivFunction.setPadding(10, 5, 5, 5);
            // getIdentifier returns 0 when no mipmap has that name. Glide then loads whatever id
            // was found, with disk caching off and the empty-square image on error.
            int picId = UIUtils.getResources().getIdentifier(mlist.get(position).getImage(), "mipmap", ContextUtil.getPackageName());
            Glide.with(mcontext).load(picId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.icon_empty_square)
                    .into(holder.ivFunction);

            // The badge changes only when records are present, the code is 200 and this row's
            // image is the unpaid icon. For example, unpaid 3 shows "3" and unpaid 0 hides the
            // badge.
            if (recordsbean !=null&&recordsbean.getCode()==200
                    &&"wdgm_icon_daizhifu".equals(mlist.get(position).getImage())){
                if (recordsbean.getData().getUnpaid()!=0){
                    holder.llordernumber.setVisibility(View.VISIBLE);
                    holder.tvordernumber.setText(String.valueOf(recordsbean.getData().getUnpaid()));
                }else {
                    holder.llordernumber.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Any exception in binding is logged and the rest of the try is skipped. The tag below
            // is still set, so the row stays clickable.
            Log.d("MineFunctionAdapter", "onBindViewHolder: "+e.toString());
        }
        // Stored as a boxed Integer, which onClick casts back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (mlist !=null){
            return mlist.size();
        }else {
            return 0;
        }
    }

    //为RecycleView子item绑定点击事件
    @Override
    public void onClick(View view) {
        // With no listener registered, taps are ignored.
        if (onItemclick !=null){
            //注意；这里的position已经setTag，所以getTag并且强转为int
            onItemclick.onItemClick(view,(int)view.getTag());
        }
    }

    public void setOnItemclick(OnItemClick onItemclick){
        this.onItemclick = onItemclick;
    }

    public interface OnItemClick{
        public void onItemClick(View view,int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llFunction;
        private ImageView ivFunction;
        private TextView tvFunction;
        private LinearLayout llGoods;
        private CardView cvgoodspic;
        private TextView tvordernumber;
        private LinearLayout llordernumber;

        public ViewHolder(View itemView) {
            super(itemView);
            llGoods = (LinearLayout)itemView.findViewById(R.id.ll_goods);
            llFunction = (LinearLayout) itemView.findViewById(R.id.ll_function);
            ivFunction = (ImageView) itemView.findViewById(R.id.iv_function);
            tvFunction = (TextView) itemView.findViewById(R.id.tv_function);
            cvgoodspic = (CardView)itemView.findViewById(R.id.cv_goodspic);
            tvordernumber = (TextView)itemView.findViewById(R.id.tv_ordernumber);
            llordernumber =(LinearLayout)itemView.findViewById(R.id.ll_ordernumber);
        }
    }
}
