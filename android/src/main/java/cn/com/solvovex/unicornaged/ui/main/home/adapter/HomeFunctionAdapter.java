/*
 * Shows the user's chosen workbench functions as a grid with at most 12 cells, where the last cell
 * is always a fixed "More" entry. getItemCount returns the list size plus one, capped at 12, and
 * onBindViewHolder treats either index 11 or an index equal to the list size as the "More" cell.
 * Clicking "More" opens WorkBenchActivity with both the checked and unchecked lists serialized
 * into the intent. Clicking any other cell hands that entry to WorkbenchToClass.JumpToClass.
 */
package cn.com.solvovex.unicornaged.ui.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.WorkBenchActivity;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.WorkbenchToClass;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.UncheckBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This holds the functions the user has not chosen. It is never drawn here, only forwarded
     * when "More" is clicked.
     */
    private List<UncheckBean> uncheckBean = new ArrayList<>();
    private List<WorkbenchListBean> myFunctionList = new ArrayList<>();

    public HomeFunctionAdapter(Context mContext, List<UncheckBean> uncheckBean, List<WorkbenchListBean> myFunctionList) {
        this.mContext = mContext;
        this.uncheckBean = uncheckBean;
        this.myFunctionList = myFunctionList;
    }

    @Override
    public HomeFunctionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_workbench, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is printed and reported with a short toast, and the click
        // listener below is still attached.
        try {
            // The item_workbench layout is shared, and its move-to-list icon is always hidden on
            // the home grid.
            holder.ivMoveToMylist.setVisibility(View.GONE);
            // For example, with 5 functions the count is 6, so index 5 is "More". With 20
            // functions the count is capped at 12, so indices 0 to 10 show functions and 11 shows
            // "More". With 11 functions, both tests match index 11.
            if (position == 11 || position == myFunctionList.size()) {//最后一个还是显示更多
                holder.ivWorkbench.setImageResource(R.mipmap.icon_function_more);
                holder.tvWorkbenchName.setText("更多");
            } else {
                holder.tvWorkbenchName.setText(myFunctionList.get(position).getItemtitle());
                Glide.with(mContext)
                        .load(myFunctionList.get(position).getImgurl())
                        .error(R.mipmap.icon_empty_square)
                        .into(holder.ivWorkbench);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(mContext, "读取应用列表出错");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same test as binding, so the cell drawn as "More" is also the one
                // that opens the full list.
                if (position == 11 || position == myFunctionList.size()) {//最后一个固定是更多 点击到 办事大厅
                    Intent intent = new Intent(mContext, WorkBenchActivity.class);
                    //传值
                    Bundle bundle = new Bundle();
                    // The casts need both lists to be Serializable, such as an ArrayList; any
                    // other List type would throw ClassCastException here.
                    bundle.putSerializable("checkedList", (Serializable) myFunctionList);
                    bundle.putSerializable("unCheckedList", (Serializable) uncheckBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {//其它直接跳转到对应的模块
                    WorkbenchToClass.JumpToClass(mContext, myFunctionList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int i = myFunctionList.size() + 1;//最后一个显示更多
        // The cap of 12 leaves room for 11 functions plus the "More" cell, which matches the index
        // 11 test used above.
        if (i > 12) {//超出个数规定个数再加1
            return 12;//限制功能显示个数
        } else {
            return i;
        }
    }


    /**
     * The holder looks up each child view once when it is created, so rebinding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llOuterWorkbench;
        private LinearLayout llWorkbench;
        private ImageView ivWorkbench;
        private TextView tvWorkbenchName;
        private ImageView ivMoveToMylist;
        private ImageView ivNoChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            llOuterWorkbench = itemView.findViewById(R.id.ll_outer_workbench);
            llWorkbench = itemView.findViewById(R.id.ll_workbench);
            ivWorkbench = itemView.findViewById(R.id.iv_workbench);
            tvWorkbenchName = itemView.findViewById(R.id.tv_workbench_name);
            ivMoveToMylist = itemView.findViewById(R.id.iv_move_to_mylist);
            ivNoChoose = itemView.findViewById(R.id.iv_no_choose);
        }
    }
}
