/*
 * Renders IntegralActivity's flat month/day list with two layouts, chosen by each item's view
 * type. A month row shows a year-month heading with the points gained and spent. A day row shows
 * the reason, the time and a signed amount.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import android.app.Activity;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralDayBean;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralMonthBean;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IntegralAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * convert casts each item by these view types. Month items must therefore report TYPE_MONTH
     * and day items TYPE_DAY, or the cast fails.
     */
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_DAY = 1;

    private Activity context;

    public IntegralAdapter(Activity context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_MONTH, R.layout.item_integral_month);
        addItemType(TYPE_DAY, R.layout.item_integral_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        LogUtils.D("REAdapter,helper", helper.getItemViewType() + "");
        switch (helper.getItemViewType()) {
            case TYPE_MONTH:
                IntegralMonthBean item1 = (IntegralMonthBean) item;
                // Fields Y, M, G and S produce "Y年M月     共获取： G     共消费：S".
                helper.setText(R.id.tv_desc, new StringBuffer()
                        .append(item1.getChangeyear())
                        .append("年")
                        .append(item1.getChangemonth())
                        .append("月     " + "共获取： ")
                        .append(item1.getHqjf())
                        .append("     ")
                        .append("共消费：")
                        .append(item1.getSyjf())
                        .toString());
                break;
            case TYPE_DAY:
                IntegralDayBean item2 = (IntegralDayBean) item;
                helper.setText(R.id.tv_integral_desc, item2.getChangereason());
                helper.setText(R.id.tv_time, item2.getChangetime());
                // A change type of exactly "1" shows addnumber with a plus sign. Any other value,
                // including null, shows reducenumber with a minus sign.
                if ("1".equals(item2.getChangetype())) {
                    helper.setText(R.id.tv_integral, "+" + item2.getAddnumber());
                } else {
                    helper.setText(R.id.tv_integral, "-" + item2.getReducenumber());
                }
                break;
        }
    }


}
