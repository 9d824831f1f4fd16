/*
 * Shows a list of DbRecordBean.DataBean records as timeline rows in a RecyclerView, inflating one
 * item_list_db_record row per entry. onBindViewHolder fills in the photo, a success or failure
 * label and icon taken from cert_result, and three formatted forms of create_time. It also colours
 * and hides the connector lines above and below each row. The list is stored by reference, not
 * copied, so a caller that changes it must notify the adapter. Tapping a row's detail text opens
 * DbQueryDetailActivity with the adapter's type and that row's record.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.dbquery.DbRecordBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.utils.view.RoundImageView;

import java.util.List;

public class DbRecordAdapter extends RecyclerView.Adapter<DbRecordAdapter.ViewHolder> {
    Context mContext;
    List<DbRecordBean.DataBean> mList;
    /**
     * Passed unchanged as the "type" extra to the detail screen.
     */
    String mType;
    public DbRecordAdapter(Context context, List<DbRecordBean.DataBean> list, String type ) {
        this.mContext = context;
        this.mList = list;
        mType = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_db_record, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //头像
        ImageUtil.imageLoadHearPhoto(mContext,mList.get(position).getPhoto_url(),viewHolder.ivPhoto);

        //认证结果
        String flag = mList.get(position).getCert_result();
        // Set on every bind because holders are reused across rows.
        viewHolder.ivState.setScaleType(ImageView.ScaleType.CENTER);
        // Only the exact string "0" counts as a failure; for example "1", an empty string or null
        // all show the success text and icon.
        if ("0".equals(flag)) {
            viewHolder.tvResult.setText("认证失败");
            viewHolder.ivState.setImageResource(R.mipmap.icon_db_error);

        } else {
            viewHolder.tvResult.setText("认证成功");
            viewHolder.ivState.setImageResource(R.mipmap.icon_db_true);
        }

        // A value of "1" colours the line red; anything else, including null, colours it cyan.
        // Both branches set a colour, so a recycled holder never keeps the previous row's colour.
        if ("1".equals(mList.get(position).getLineTop())) {
            viewHolder.lineTop.setBackgroundColor(mContext.getResources().getColor(R.color.Red));
        } else {
            viewHolder.lineTop.setBackgroundColor(mContext.getResources().getColor(R.color.colorCyan));
        }
        if ("1".equals(mList.get(position).getLineBottom())) {
            viewHolder.lineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.Red));
        } else {
            viewHolder.lineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.colorCyan));
        }
        // The same create_time goes through three ZJUtils formatters: one for the date column, one
        // for the hour column and one for the "时间:" line.
        viewHolder.tvCertTime.setText(ZJUtils.timeToString(mList.get(position).getCreate_time()));
        viewHolder.tvCertTimeHour.setText(ZJUtils.timeToStringB(mList.get(position).getCreate_time()));
        viewHolder.tvState.setText("状态:"+mList.get(position).getContent());
        viewHolder.tvTime.setText("时间:"+ZJUtils.timeToStringA(mList.get(position).getCreate_time()));

        // The first row hides its top line and the last row hides its bottom line, so a one-item
        // list hides both. INVISIBLE keeps the line's space, so row layout stays the same.
        if (position == 0) {
            viewHolder.lineTop.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
        }
        if (position == mList.size()-1) {
            viewHolder.lineBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind, capturing the position the row was bound at.
        viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DbQueryDetailActivity.class);
                intent.putExtra("type",mType);
                // Sending the record as an extra requires DataBean to be Serializable or
                // Parcelable.
                intent.putExtra("dbinfo", mList.get(position));
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivPhoto;
        TextView tvCertTime;
        TextView tvCertTimeHour;
        TextView tvResult;
        TextView tvState;
        TextView tvTime;
        TextView tvDetail;
        View lineTop;
        View lineBottom;
        ImageView ivState;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvCertTime = itemView.findViewById(R.id.tv_cert_time);
            tvCertTimeHour = itemView.findViewById(R.id.tv_cert_time_hour);
            tvResult = itemView.findViewById(R.id.tv_result);
            tvState = itemView.findViewById(R.id.tv_state);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDetail = itemView.findViewById(R.id.tv_deatil);
            lineTop = itemView.findViewById(R.id.line_top);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            ivState = itemView.findViewById(R.id.iv_state);
        }
    }
}
