/*
 * Fills one RecyclerView row per AgedBean.DatasBean from the constructor's list, inflating
 * item_list_card_detail and binding four TextViews held by ViewHolder. Every amount arrives as a
 * string, is parsed with Double.parseDouble and then formatted by StringUtils.twoPoint. So each
 * row's dwjfe and grjfe, plus the base field picked by mType, must hold numeric text. The mType
 * string chosen at construction decides which field feeds the base line.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.socialsecurity.bean.AgedBean;
import cn.com.solvovex.unicornaged.utils.StringUtils;

import java.util.List;

/**
 * 查询详情页适配器
 */

public class CardDetailAdapter extends RecyclerView.Adapter<CardDetailAdapter.ViewHolder> {
    Context mContext;
    List<AgedBean.DatasBean> mList;
    /**
     * Compared against fixed strings in onBindViewHolder, and a null or unmatched value leaves
     * tvJfjs unset.
     */
    String mType;

    public CardDetailAdapter(Context context, List<AgedBean.DatasBean> list, String type) {
        mContext = context;
        // The list is stored by reference, so getItemCount follows its current size, and a caller
        // who changes it must notify the adapter.
        mList = list;
        mType = type;
    }

    @Override
    public CardDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_card_detail, parent, false);
        CardDetailAdapter.ViewHolder holder = new CardDetailAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardDetailAdapter.ViewHolder holder, int position) {
        holder.tvJfe.setText("单位缴费额：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getDwjfe())) + "    个人缴费额：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getGrjfe())));
        // Sum of the two parsed amounts; for example, "100.5" and "20.25" give 120.75 before
        // twoPoint formats it.
        double total = Double.parseDouble(mList.get(position).getDwjfe()) + Double.parseDouble(mList.get(position).getGrjfe());
        holder.tvCount.setText(StringUtils.twoPoint(total));
        String jfny = mList.get(position).getJfny();
        // Only a value longer than five characters is sliced, and the characters at index 4 and 5
        // plus 月 become the text; shorter values leave tvMonth as it was.
        if (jfny.length() > 5) {
            holder.tvMonth.setText(jfny.substring(4, 6) + "月");
        }
        // "aged" and "hospital" read dwjfjs, while "injury", "unemployment" and "born" read jfjs.
        if ("aged".equals(mType)) {
            holder.tvJfjs.setText("缴费基数：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getDwjfjs())));
        } else if ("hospital".equals(mType)) {
            holder.tvJfjs.setText("缴费基数：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getDwjfjs())));
        } else if ("injury".equals(mType)) {
            holder.tvJfjs.setText("缴费基数：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getJfjs())));
        } else if ("unemployment".equals(mType)) {
            holder.tvJfjs.setText("缴费基数：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getJfjs())));
        } else if ("born".equals(mType)) {
            holder.tvJfjs.setText("缴费基数：" + StringUtils.twoPoint(Double.parseDouble(mList.get(position).getJfjs())));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth, tvJfjs, tvJfe, tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvJfe = itemView.findViewById(R.id.tv_jfe);
            tvJfjs = itemView.findViewById(R.id.tv_jfjs);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
