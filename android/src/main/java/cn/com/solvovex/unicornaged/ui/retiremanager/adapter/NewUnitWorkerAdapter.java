/*
 * Binds a sectioned list of workers. Header rows show a title. Each worker row shows three text
 * fields plus a review-status badge, chosen from the item's status code. The status cell's
 * original text colors are kept in its tag from the first bind, so a reused row can get them back
 * for code "0". Tapping a worker row's ll_txdb area copies the item's dsbm code into the shared
 * DataHolder singleton, clears it on the item, and starts RetireManagerActivity with the item as
 * the "data" extra.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.NewUnitWorkerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewUnitWorkerAdapter extends BaseSectionQuickAdapter<NewUnitWorkerBean, BaseViewHolder> {

    /**
     * Used both to build the intent and to start the activity when a row is tapped.
     */
    private Context mContext;
    boolean titleClicked = false;
    private OnClickListener onClickListener;
    public NewUnitWorkerAdapter(Context context,int layoutResId, int sectionHeadResId, List<NewUnitWorkerBean> data) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = context;
    }

    public interface OnClickListener{
        void onClick(int position,int childPosition);
    }
    @Override
    protected void convertHead(BaseViewHolder helper, NewUnitWorkerBean item) {
        // Header entries carry their text in item.header, while worker entries carry their payload
        // in item.t, as the library's section entities do.
        helper.setText(R.id.title, item.header);
        helper.setOnClickListener(R.id.ll_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("","");
                titleClicked = true;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, NewUnitWorkerBean item) {
        RetireManagerBean.OrgnInfoBean.EmpInfoBean mData = item.t;
        helper.setText(R.id.tv_xm,mData.getXm());
        helper.setText(R.id.tv_shbzh,mData.getSfzhm());
        helper.setText(R.id.tv_txdz,mData.getTxdz());

        TextView tvShzt = helper.getView(R.id.tv_shzt);
        // The tag is set only while it is still null, so it holds the ColorStateList from the
        // layout before any status color was applied. Code "0" can then restore the default color
        // after the view was reused for a green, red or orange row.
        if (tvShzt.getTag() == null){
            tvShzt.setTag(tvShzt.getTextColors());
        }
        // Comparing as "0".equals(...) means a null status matches no branch instead of throwing.
        if ("0".equals(mData.getTxzgshzt())){
            helper.setText(R.id.tv_shzt,"未审核");
            helper.setBackgroundRes(R.id.tv_shzt,R.drawable.shzt_bg_gray);
            tvShzt.setTextColor((ColorStateList) tvShzt.getTag());
        }else if ("1".equals(mData.getTxzgshzt())){
            helper.setText(R.id.tv_shzt,"通过");
            helper.setBackgroundRes(R.id.tv_shzt,R.drawable.shzt_bg_green);
            helper.setTextColor(R.id.tv_shzt, Color.parseColor("#00FF00"));
        }else if ("2".equals(mData.getTxzgshzt())){
            helper.setText(R.id.tv_shzt,"不通过");
            helper.setBackgroundRes(R.id.tv_shzt,R.drawable.shzt_bg_red);
            helper.setTextColor(R.id.tv_shzt, Color.parseColor("#FF0000"));
        }else if ("9".equals(mData.getTxzgshzt())){
            helper.setText(R.id.tv_shzt,"审核中");
            helper.setBackgroundRes(R.id.tv_shzt,R.drawable.shzt_bg_orange);
            // Orange comes from a color resource, unlike the parsed hex colors used for codes "1"
            // and "2".
            helper.setTextColor(R.id.tv_shzt, UIUtils.getResources().getColor(R.color.Orange));
        }
        helper.setOnClickListener(R.id.ll_txdb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("",""+helper.getAdapterPosition()+helper.getLayoutPosition());
                Intent intent = new Intent(mContext,RetireManagerActivity.class);

                // keep the previously held code when the item has none
                if ("".equals(mData.getDsbm()) || mData.getDsbm() == null){
                    DataHolder.getInstance().setDsbm(DataHolder.getInstance().getDsbm());
                }else{
                    DataHolder.getInstance().setDsbm(mData.getDsbm());
                }
                // Because the code is cleared after it is copied, a second tap on the same row
                // takes the empty branch and keeps whatever DataHolder already holds. The item put
                // in the intent carries the empty code.
                mData.setDsbm("");

                intent.putExtra("data",mData);
                mContext.startActivity(intent);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
