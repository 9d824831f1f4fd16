/*
 * Fills a strip of exactly three cells for a goods item. When the recommend type is not "0", the
 * first cell shows a type icon. Other cells show their service string if it is non-empty. Any
 * failure inside a cell is printed and skipped.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder>{

    private Context mcontext;
    private int listSize;
    /**
     * "0" means no recommendation icon; "1", "2" and "3" choose the new-goods, boutique and
     * recommend icons.
     */
    private String recommendType = "0";
    private ArrayList<String> service = new ArrayList<>();

    public ServiceAdapter(Context mcontext, String type, ArrayList<String> services, int listSize) {
        this.mcontext = mcontext;
        this.recommendType = type;
        this.service = services;
        this.listSize = listSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_image,parent,false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        try{

            // Example: type "2" makes cell 0 show the boutique icon. A type outside "0"–"3" makes
            // the container and icon visible but sets no image.
            if(i==0 && !recommendType.equals("0")) {
                holder.llServicetext.setVisibility(View.VISIBLE);
                holder.ivService.setVisibility(View.VISIBLE);
                if(recommendType.equals("1")){
                    holder.ivService.setImageResource(R.mipmap.icon_new_goods);
                }else if(recommendType.equals("2")){
                    holder.ivService.setImageResource(R.mipmap.icon_boutique);
                }else if(recommendType.equals("3")){
                    holder.ivService.setImageResource(R.mipmap.icon_recommend);
                }

            }else if(service.get(i)!=null && !"".equals(service.get(i))){
                holder.llServicetext.setVisibility(View.VISIBLE);
                holder.tvServicetext.setVisibility(View.VISIBLE);
                holder.tvServicetext.setText(service.get(i));//这个是服务内容
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three whatever the size of the service list, so the list is expected to hold at
        // least three entries.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llServicetext;
        private ImageView ivService;//推荐类型图标
        private TextView tvServicetext;//服务内容


        public ViewHolder(View view) {
            super(view);
            llServicetext = view.findViewById(R.id.ll_servicetext);
            tvServicetext = view.findViewById(R.id.tv_servicetext);
            ivService = view.findViewById(R.id.iv_service_content);

        }
    }

}
