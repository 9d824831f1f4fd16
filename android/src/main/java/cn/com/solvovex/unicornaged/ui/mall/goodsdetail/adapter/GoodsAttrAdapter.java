/*
 * Lists one row per spec group of a goods item, with the group's key and its values as labels. The
 * values of the SKU at the given index are preselected. When the first holder is created, that
 * SKU's JSON spec string is parsed into defaultAttr and copied into choosedAttr. Clicking a label
 * toggles that row's entry in choosedAttr. The click then reaches the OnItemClick listener, which
 * gets the shared list and the row index through the item view's tags.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsAttrBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttrAdapter extends RecyclerView.Adapter<GoodsAttrAdapter.ViewHolder> implements View.OnClickListener {
    private Context mcontext;
    private Goodsbean.DataBean goodInfo;
    /**
     * This one list object is handed to the listener on every click. onLabelClick reads it by row
     * position, so the SKU's spec list needs at least as many entries as there are rows, in the
     * same order.
     */
    private List<GoodsAttrBean> choosedAttr = new ArrayList<>();
    /**
     * After dealDefaultAttr, choosedAttr holds the same entry objects as this list. A value set on
     * a chosen entry therefore also changes the entry here, which onBindViewHolder reads to
     * preselect labels.
     */
    private List<GoodsAttrBean> defaultAttr = new ArrayList<>();
    private List<Goodsbean.DataBean.GoodsSpecFormatList> goodsAttrBean;
    /**
     * Index into getGoodsSkuList of the SKU whose spec values are selected at first.
     */
    private int attrPosition=0;

    public GoodsAttrAdapter(Context mcontext, Goodsbean.DataBean goodInfo, int position){
        this.mcontext = mcontext;
        this.goodInfo = goodInfo;
        this.attrPosition = position;
    }

    @Override
    public GoodsAttrAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item's root are not applied.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_textview,null);
        // Fills choosedAttr with the SKU defaults only while it is still empty, so later holders
        // keep the user's picks. The list object stays the same for any listener holding it.
        if (choosedAttr.isEmpty()) {
            dealDefaultAttr();
        }

        ViewHolder viewHolder = new ViewHolder(view);
        // bind later marks itemView not clickable, so this listener is mostly reached through the
        // direct onClick call in onLabelClick.
        view.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Not inside a try: an out-of-range attrPosition or malformed JSON throws straight out of
     * onCreateViewHolder. Clearing and refilling keeps the same list instance for any listener
     * that already holds it.
     */
    public void dealDefaultAttr() {
        Gson gson = new Gson();
        defaultAttr = gson.fromJson(goodInfo.getGoodsSkuList().get(attrPosition).getSkuSpecFormat(), new TypeToken<List<GoodsAttrBean>>(){}.getType());
        choosedAttr.clear();
        choosedAttr.addAll(defaultAttr);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int mposition) {
        // Any failure while building the row is only logged, which can leave labels partly set;
        // the tags below are still written.
        try {
            final String keyName = goodInfo.getGoodsSpecFormatList().get(mposition).getKey();
            ArrayList<String> list = new ArrayList<>();
            for(int i=0;i<goodInfo.getGoodsSpecFormatList().get(mposition).getValue().size();i++){
                list.add(goodInfo.getGoodsSpecFormatList().get(mposition).getValue().get(i).getValue());
            }
            holder.labels.setLabels(list);//给标签设置内容
            holder.itemView.setClickable(false);//设置父布局不能点击。标签能点击
            holder.llTaglist.setVisibility(View.VISIBLE);
            holder.tvSecondclassify.setText(keyName);
            // Example: if the row's key is "color", the default is color "red" and the labels are
            // [red, blue], then label 0 is selected.
            for(int i=0;i<defaultAttr.size();i++){
                if(keyName.equals(defaultAttr.get(i).getKey())){
                    for(int j=0;j<list.size();j++){
                        if(list.get(j).equals(defaultAttr.get(i).getValue())){
                            holder.labels.getChildAt(j).setSelected(true);
                        }
                    }
                }
            }
            holder.labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    //点击某个标签执行的操作
                    String choose = data.toString();
                    choosedAttr.get(mposition).setKey(keyName);
                    // Clicking the value that is already chosen clears it to an empty string; any
                    // other value replaces it. For example, clicking "red" twice leaves "".
                    if(choosedAttr.get(mposition).getValue()!=null && choosedAttr.get(mposition).getValue().equals(choose)){
                        choosedAttr.get(mposition).setValue("");
                    }else{
                        choosedAttr.get(mposition).setValue(choose);
                    }
                    // Passes itemView so onClick can read the list and row index from its tags.
                    onClick(holder.itemView);
                }
            });
        } catch (Exception e) {
            Log.d("GoodsAttrAdapter", "onBindViewHolder: "+e.toString());
        }

        // onClick only receives a view, so these tags carry the shared list and the row index to
        // it.
        holder.itemView.setTag(R.id.mall_attr_list,choosedAttr);
        holder.itemView.setTag(R.id.mall_attr_position,mposition);
    }

    @Override
    public int getItemCount() {
        return goodInfo.getGoodsSpecFormatList().size();
    }

    /**
     * 在子项目的点击事件中 调用接口的方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (onItemClick != null) {
            // Needs bind to have set both tags. A missing position tag is a null Integer, and
            // unboxing it into the int parameter throws.
            onItemClick.onItemClick(v,(List<GoodsAttrBean>) v.getTag(R.id.mall_attr_list),(Integer)v.getTag(R.id.mall_attr_position));
        }
    }

    public interface OnItemClick {
        void onItemClick(View view, List<GoodsAttrBean> getList,int clickPosition);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvSecondclassify;//二级分类名称
        private LinearLayout llTaglist;//二级分类下的标签
        private LabelsView labels;//标签view


        public ViewHolder(View view) {
            super(view);
            tvSecondclassify = view.findViewById(R.id.tv_secondclassify);
            llTaglist = view.findViewById(R.id.ll_taglist);
            labels = view.findViewById(R.id.labels);
            tvSecondclassify.setEnabled(false);
        }
    }
}
