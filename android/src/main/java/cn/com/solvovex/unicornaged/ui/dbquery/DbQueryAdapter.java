/*
 * Binds each DbQueryInfo to a list row, filling in a result badge, a formatted recent time, a
 * photo, an ID number and a name. The base adapter calls convert for each row it binds. The result
 * badge keeps its layout-default background and text colours in its view tag, so that later
 * bindings can return to that default style.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.dbquery.DbQueryInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.utils.view.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 代办查询适配器
 **/
public class DbQueryAdapter extends BaseQuickAdapter<DbQueryInfo, BaseViewHolder> {
    Bitmap bitmap;

    public DbQueryAdapter(int layoutResId, List<DbQueryInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Maps the result code to a label. "5" means passed and "6" means under review. Anything else,
     * including null, counts as failed.
     */
    @Override
    protected void convert(BaseViewHolder helper, DbQueryInfo item) {
        String result = "";
        TextView tvResult = helper.getView(R.id.tv_result);
        // Rows are reused, so a badge may still be blue or red from a previous item. Its default
        // background and colours are captured only on the first bind, before any branch changes
        // them, so the "6" branch has a clean style to restore.
        if (tvResult.getTag() == null) {
            tvResult.setTag(new Object[]{tvResult.getBackground(), tvResult.getTextColors()});
        }
        // Only the passed and failed branches set the badge background and colour. The "6" branch
        // restores the badge's original layout style.
        if ("5".equals(item.getResult())) {
            helper.setBackgroundRes(R.id.tv_result, R.drawable.bg_ll_biankuang_blue);
            helper.setTextColor(R.id.tv_result, mContext.getResources().getColor(R.color.colorCyan));
            result = "通过";
        } else if ("6".equals(item.getResult())) {
            // The tag is never null here, because the check above fills it earlier in this same
            // call.
            Object[] original = (Object[]) tvResult.getTag();
            tvResult.setBackground((Drawable) original[0]);
            tvResult.setTextColor((ColorStateList) original[1]);
            result = "审核中";
        } else {
            helper.setBackgroundRes(R.id.tv_result, R.drawable.bg_ll_biankuang_red);
            helper.setTextColor(R.id.tv_result, mContext.getResources().getColor(R.color.Red));
            result = "不通过";
        }
        String time = "--";
        // A null or empty timestamp shows "--" instead of being formatted.
        if (!"".equals(item.getTimestmp()) && item.getTimestmp() != null) {
            // The check above tests against the empty string first and null second, so the
            // formatter only receives a non-empty value.
            time = ZJUtils.timeToString(item.getTimestmp());
        }
        RoundImageView photo = helper.getView(R.id.iv_photo);
        ImageUtil.imageLoadHearPhoto(mContext, item.getPhotourl(), photo);
        helper.setText(R.id.tv_time, "近期办理：" + time);
        helper.setText(R.id.tv_result, result);
        helper.setText(R.id.tv_card, item.getIdnumber());
        helper.setText(R.id.tv_name, "姓名:" + item.getUsername());
    }
}
