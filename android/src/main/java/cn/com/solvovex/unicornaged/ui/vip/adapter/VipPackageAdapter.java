/*
 * Shows PackageInfoBean packages in a RecyclerView, one card per item inflated from
 * adapter_vip_item. The list lives in packages, which the constructor sets and refreshData
 * replaces. bind sizes each card from the display size and styles it by position. Position 0 uses
 * the hj resources and color_hj, and position 1 uses the by resources. Any later position uses the
 * jc backgrounds with the color_by text colour. Each card has two buttons. Each button writes "gm"
 * or "xf" into its item through setGmxy before the item and its position go to the listener, so
 * the listener can tell from the bean which button was pressed.
 */
package cn.com.solvovex.unicornaged.ui.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.PackageInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VipPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<PackageInfoBean> packages;
    private Activity mActivity;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * A null list becomes an empty one, so getItemCount never reads a null field. Any other list
     * is kept by reference, and notifyDataSetChanged makes every card bind again.
     */
    public void refreshData(List<PackageInfoBean> packages) {
        if (packages == null) {
            this.packages = new ArrayList<>();
        } else {
            this.packages = packages;
        }
        notifyDataSetChanged();
    }


    public VipPackageAdapter(Activity activity,
                             ArrayList<PackageInfoBean> packages) {
        this.mActivity = activity;
        // Null and empty input both end as a new ArrayList, so an empty caller list is not shared
        // with the adapter.
        if (packages == null || packages.size() == 0) {
            this.packages = new ArrayList<>();
        } else {
            this.packages = packages;
        }
        mInflater = LayoutInflater.from(activity);

    }


    @Override
    public int getItemViewType(int position) {


        // All cards use the one adapter_vip_item layout, so a single view type of 0 is returned.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VipPackageViewHolder(mInflater.inflate(R.layout.adapter_vip_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipPackageViewHolder) {
            ((VipPackageViewHolder) holder).bind(position);
        }

    }


    /**
     * Looks up each card view once when the holder is created, so bind only sets content and
     * styling on cached references.
     */
    private class VipPackageViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPackage;
        RelativeLayout rlPackage;
        ImageView ivPackageTitle;
        TextView tvPackageName;

        TextView tvTcsm;
        TextView tvSbbh;
        TextView tvTcXf;
        TextView tvSn;
        TextView tvXf;

        LinearLayout llPackage;

        LinearLayout llPackageTwo;

        Button btnTcje;
        Button btnXfje;
        View SnLine;
        View XfLine;

        VipPackageViewHolder(final View view) {
            super(view);
            rlPackage = view.findViewById(R.id.rl_package);
            tvPackageName = view.findViewById(R.id.tv_package_name);
            tvTcsm = view.findViewById(R.id.tcsm);
            tvSbbh = view.findViewById(R.id.sbbh);
            tvTcXf = view.findViewById(R.id.tc_xufei);
            tvSn = view.findViewById(R.id.shounian);
            tvXf = view.findViewById(R.id.xufei);
            SnLine = view.findViewById(R.id.shounian_line);
            XfLine = view.findViewById(R.id.xufei_line);
            btnTcje = view.findViewById(R.id.btn_tcje);
            btnXfje = view.findViewById(R.id.btn_xfje);
            ivPackage = view.findViewById(R.id.iv_package);
            ivPackageTitle = view.findViewById(R.id.iv_package_title);
            llPackage = view.findViewById(R.id.ll_package);
            llPackageTwo = view.findViewById(R.id.ll_package_two);

        }

        void bind(final int position) {
            //设置高度
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

            Display d = wm.getDefaultDisplay();
            ViewGroup.LayoutParams lp_ll = rlPackage.getLayoutParams();

            // Sizes are in pixels from the default display. On a 1080 by 1920 display the card is
            // 1080 - 24 = 1056 wide and (1920 - 46 - 25) / 2 = 924 high, because integer division
            // drops the half pixel from 924.5.
            lp_ll.width = d.getWidth() - 24;
            lp_ll.height = (d.getHeight() - 46 - 25) / 2;

            rlPackage.setLayoutParams(lp_ll);
            // The nested conditionals map position 0 to hj, position 1 to by, and every position
            // from 2 up to jc.
            llPackage.setBackgroundResource(position == 0 ? R.mipmap.hj_bg : position == 1 ? R.mipmap.by_bg : R.mipmap.jc_bg);
            ivPackageTitle.setBackgroundResource(position == 0 ? R.mipmap.hj_icon : position == 1 ? R.mipmap.by_icon : R.mipmap.jc_icon);
            // This second setBackgroundResource on llPackage replaces the mipmap set two lines
            // above, so llPackage ends with the bg_*_tc drawable.
            llPackage.setBackgroundResource(position == 0 ? R.drawable.bg_hj_tc : position == 1 ? R.drawable.bg_by_tc : R.drawable.bg_jc_tc);
            ivPackage.setBackgroundResource(position == 0 ? R.mipmap.hj_bg : position == 1 ? R.mipmap.by_bg : R.mipmap.jc_bg);
            llPackageTwo.setBackgroundResource(position == 0 ? R.drawable.bg_hj_tc : position == 1 ? R.drawable.bg_by_tc : R.drawable.bg_jc_tc);
            // Text colour has only two cases. Position 0 gets color_hj, and every other position,
            // the jc cards included, gets color_by.
            tvSn.setTextColor(position == 0 ? mActivity.getResources().getColor(R.color.color_hj) : mActivity.getResources().getColor(R.color.color_by));
            tvXf.setTextColor(position == 0 ? mActivity.getResources().getColor(R.color.color_hj) : mActivity.getResources().getColor(R.color.color_by));
            SnLine.setBackgroundResource(position == 0 ? R.color.color_hj : R.color.color_by);
            XfLine.setBackgroundResource(position == 0 ? R.color.color_hj : R.color.color_by);
            // getItem returns the element held in packages, so the setGmxy calls below change the
            // bean stored in the list.
            final PackageInfoBean packageInfoBean = getItem(position);

            // Shows the first four characters of tcmc. A name shorter than four characters is shown
            // whole.
            tvPackageName.setText(packageInfoBean.getTcmc().substring(0, Math.min(4, packageInfoBean.getTcmc().length())));
            tvTcsm.setText(packageInfoBean.getTcsm());
            tvSbbh.setText(packageInfoBean.getSbbh());
            tvTcXf.setTextColor(position == 0 ? mActivity.getResources().getColor(R.color.color_hj) : mActivity.getResources().getColor(R.color.color_by));
            tvTcsm.setTextColor(position == 0 ? mActivity.getResources().getColor(R.color.color_hj) : mActivity.getResources().getColor(R.color.color_by));
            tvSbbh.setTextColor(position == 0 ? mActivity.getResources().getColor(R.color.color_hj) : mActivity.getResources().getColor(R.color.color_by));
            btnTcje.setText(packageInfoBean.getTcje());
            btnXfje.setText(packageInfoBean.getXfje());
            // packageInfoBean and position are final so the anonymous handlers can capture the
            // item bound at this moment.
            btnTcje.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing and gmxy is left unchanged.
                    if (listener != null) {
                        packageInfoBean.setGmxy("gm");
                        listener.onItemClick(packageInfoBean, position);
                    }
                }
            });

            // Sets the same item to "xf" instead. The last button tapped decides what gmxy holds,
            // because both buttons write to one bean.
            btnXfje.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        packageInfoBean.setGmxy("xf");
                        listener.onItemClick(packageInfoBean, position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it belongs to the slot rather than to a package.
        return position;
    }

    public PackageInfoBean getItem(int position) {
        return packages.get(position);
    }

    /**
     * The bean passed here already carries "gm" or "xf" from the button that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(PackageInfoBean packageInfoBean, int position);
    }

}
