/*
 * Lists the employees of an organization, showing each one's getXm(), getSfzhm() and getEjdwmc()
 * values. A review-status badge is computed per row from two status strings and from the value
 * returned by UserInfo.getYhqx(); it sets the badge text, text color and background. Rejected rows
 * also show a reason button. Tapping it opens a BubblePopupView holding the getJjly() text at the
 * spot where the button was last touched. That spot comes from mRawX and mRawY, fields shared by
 * all rows and written by the button's touch listener just before its click. A tap on the whole
 * row reports the holder's current adapter position.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.utils.BubblePopupView;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> mList = new ArrayList<>();
    private OnClickListener onClickListener;
    private OnJjlyClickListener onJjlyClickListener;
    // last touch position on the reject-reason button, used to place the popup
    float mRawX,mRawY;
    public WorkerAdapter(Context mContext, List<RetireManagerBean.OrgnInfoBean.EmpInfoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_worker,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.tvXm.setText(mList.get(position).getXm());
        holder.tvShbzh.setText(mList.get(position).getSfzhm());
        holder.tvTxdz.setText(mList.get(position).getEjdwmc());
        // The divider is hidden only under the last row. Example: with five employees, position 4
        // hides it and positions 0 to 3 show it. Both cases are set explicitly because holders are
        // recycled.
        if (position == mList.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
        String yjdwshzt = mList.get(position).getYjdwshzt();
        // When getYhqx() returns "3", the getYjdwshzt() value decides first. Empty or null shows
        // not submitted (orange), "0" shows submitted but not reviewed (gray), and "2" shows
        // first-level unit rejected (red) with the reason row. "1" passes the decision to
        // getTxzgshzt(). Any other value sets no badge field in this bind.
        if ("3".equals(UserInfo.getYhqx())){
            // The two checks cover both empty and null. Their order does not matter, because
            // "".equals(null) is false and no method is called on the value.
            if ("".equals(mList.get(position).getYjdwshzt()) || mList.get(position).getYjdwshzt() == null){
                holder.tvShzt.setText("未提交");
                holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.Orange));
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_orange);
                holder.llJjly.setVisibility(View.GONE);
            }else if ("0".equals(mList.get(position).getYjdwshzt())){
                holder.tvShzt.setText("提交未审核");
                holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.colorGray8));
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_gray);
                holder.llJjly.setVisibility(View.GONE);
            }else if ("2".equals(mList.get(position).getYjdwshzt())){
                holder.tvShzt.setText("一级单位不通过");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                holder.tvShzt.setTextColor(Color.RED);
                holder.llJjly.setVisibility(View.VISIBLE);
            }else if ("1".equals(yjdwshzt)){
            if ("1".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("通过");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_green);
                holder.tvShzt.setTextColor(Color.parseColor("#00FF00"));
                holder.llJjly.setVisibility(View.GONE);
            }else if ("2".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("不通过");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                holder.tvShzt.setTextColor(Color.RED);
                holder.llJjly.setVisibility(View.VISIBLE);
            }else if ("9".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("审核中");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_orange);
                holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.Orange));
                holder.llJjly.setVisibility(View.GONE);
            }else {
                holder.tvShzt.setText("未审核");
                holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.colorGray8));
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_gray);
                holder.llJjly.setVisibility(View.GONE);
            }
        }
        }else {
            // For any other getYhqx() value, getTxzgshzt() decides first. "0" shows first-level
            // unit rejected when getYjdwshzt() is "2" and not reviewed otherwise. "1", "2" and "9"
            // map as in the branch above. Any other getTxzgshzt() value, including null, sets no
            // badge field in this bind.
            if ("0".equals(mList.get(position).getTxzgshzt())){
                if ("2".equals(mList.get(position).getYjdwshzt())){
                    holder.tvShzt.setText("一级单位不通过");
                    holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                    holder.tvShzt.setTextColor(Color.RED);
                    holder.llJjly.setVisibility(View.VISIBLE);
                }else {
                    holder.tvShzt.setText("未审核");
                    holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.colorGray8));
                    holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_gray);
                    holder.llJjly.setVisibility(View.GONE);
                }
            }else if ("1".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("通过");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_green);
                holder.tvShzt.setTextColor(Color.parseColor("#00FF00"));
                holder.llJjly.setVisibility(View.GONE);
            }else if ("2".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("不通过");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_red);
                holder.tvShzt.setTextColor(Color.RED);
                holder.llJjly.setVisibility(View.VISIBLE);
            }else if ("9".equals(mList.get(position).getTxzgshzt())){
                holder.tvShzt.setText("审核中");
                holder.tvShzt.setBackgroundResource(R.drawable.shzt_bg_orange);
                holder.tvShzt.setTextColor( UIUtils.getResources().getColor(R.color.Orange));
                holder.llJjly.setVisibility(View.GONE);
            }
        }

        // The touch listener stores raw screen coordinates and returns false, so the button still
        // gets its click. The click handler then reads these coordinates to place the popup.
        holder.btnJjly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                return false;
            }
        });

        // The popup takes a list with a single entry: the reason text, or a placeholder meaning
        // that no reason was entered when the value is empty or null.
        final List alist = new ArrayList<>();
        String jjly = mList.get(position).getJjly();
        if ("".equals(jjly) || jjly ==null){
            jjly = "拒绝理由未录入";
        }
        alist.add(jjly);
        // A new popup is built on every tap. It gets half the screen height in pixels, e.g. 1920
        // becomes 960.0, along with the position, the last touch coordinates and the one-entry
        // list.
        holder.btnJjly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 创建popWindow的时候将View引用传进去
                BubblePopupView view = new BubblePopupView(v.getContext());

                view.setShowTouchLocation(false);

                // 自定义设置弹窗的高度值：屏幕高度的一半
                view.setmReversalHeight((float) (mContext.getResources().getDisplayMetrics().heightPixels / 2.0));

                // 设置数据，展示
                view.showPopupListWindow
                        (v, position, mRawX, mRawY, alist, new BubblePopupView.PopupListListener() {
                            @Override
                            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                return true;
                            }

                            @Override
                            public void onPopupListClick(View contextView, int contextPosition, int position) {
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        if (mList == null){
            return 0;
        }
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvXm;
        TextView tvShbzh;
        TextView tvTxdz;
        View line;
        TextView tvShzt;
        LinearLayout llJjly;
        Button btnJjly;


        public ViewHolder(View itemView) {
            super(itemView);
            tvXm = (TextView) itemView.findViewById(R.id.tv_xm);
            tvShbzh = (TextView) itemView.findViewById(R.id.tv_shbzh);
            tvTxdz = (TextView) itemView.findViewById(R.id.tv_txdz);
            line = itemView.findViewById(R.id.line);
            tvShzt = (TextView) itemView.findViewById(R.id.tv_shzt);
            llJjly = (LinearLayout) itemView.findViewById(R.id.ll_jjly);
            btnJjly = (Button) itemView.findViewById(R.id.btn_jjly);
            // Set once per holder. getAdapterPosition reports the row's current position, which
            // RecyclerView may give as NO_POSITION (-1) when it can't be determined.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public void setJjlyOnClickListener(OnJjlyClickListener onJjlyClickListener) {
        this.onJjlyClickListener = onJjlyClickListener;
    }

    public interface OnJjlyClickListener {
        void onJjlyClick(int position);
    }
}
