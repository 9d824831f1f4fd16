/*
 * Shows each string of the list as one row by putting it in the tv_year text view, which is also
 * made clickable.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

import cn.com.solvovex.unicornaged.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectMonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectMonthAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_year, item);
        // Taps on the label reach the item-child click listener that the host sets on the adapter.
        helper.addOnClickListener(R.id.tv_year);
    }
}
