/*
 * Builds a full-width popup window that shows a fixed grid of shortcut entries and closes itself
 * on request. The constructor inflates the layout, applies the window settings, wires the exit
 * icon, and then fills five hard-coded entries into a four-column RecyclerView through
 * MoreFeatureAdapter. The popup can be closed by the exit icon, by a callback from the adapter, or
 * by the window's own outside-touch handling.
 */
package cn.com.solvovex.unicornaged.ui.mall.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.adapter.MoreFeatureAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.Myfunctionbean;

import java.util.ArrayList;
import java.util.List;

public class MoreFeaturePopup extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private TextView tvMoreFeature;
    private ImageView ivExit;
    private MoreFeatureAdapter moreFeatureAdapter;
    private RecyclerView rvMallFeature;
    private Context mcontext;
    private Myfunctionbean myfunctionbean;
    /**
     * Filled only by initAdapter, and each call appends the five entries again, so it holds five
     * items after construction.
     */
    private List<Myfunctionbean.DataBean> mlist = new ArrayList<>();

    public MoreFeaturePopup(Context context) {
        super();
        this.mcontext = context;
        // initview must run first, because initAdapter uses rvMallFeature, which initview looks up
        // from the inflated view.
        initview();
        initAdapter();
    }

    public void initview() {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size comes from setPopupWindow instead.
        mPopView = LayoutInflater.from(mcontext).inflate(R.layout.item_mall_feature, null);
        // Called only after mPopView is inflated, because setPopupWindow installs it as the
        // content view.
        setPopupWindow();
        tvMoreFeature = mPopView.findViewById(R.id.tv_more_feature);
        ivExit = mPopView.findViewById(R.id.iv_exit);
        rvMallFeature = mPopView.findViewById(R.id.rv_mall_feature);
        ivExit.setOnClickListener(this);
    }

    public void initAdapter() {

        Myfunctionbean.DataBean mydata = new Myfunctionbean.DataBean();
        mydata.setName("订单");
        mydata.setImage("icon_feature_order");
        mlist.add(mydata);

        Myfunctionbean.DataBean addressdata = new Myfunctionbean.DataBean();
        addressdata.setName("地址管理");
        addressdata.setImage("icon_feature_address");
        mlist.add(addressdata);

        Myfunctionbean.DataBean footerdata = new Myfunctionbean.DataBean();
        footerdata.setName("我的足迹");
        footerdata.setImage("icon_history");
        mlist.add(footerdata);

        Myfunctionbean.DataBean collectdata = new Myfunctionbean.DataBean();
        collectdata.setName("我的收藏");
        collectdata.setImage("icon_my_collect");
        mlist.add(collectdata);

        Myfunctionbean.DataBean likedata = new Myfunctionbean.DataBean();
        likedata.setName("猜你喜欢");
        likedata.setImage("icon_you_like");
        mlist.add(likedata);

        moreFeatureAdapter = new MoreFeatureAdapter(mcontext, mlist);
        // Four columns, so the five entries lay out as one full row of four and a second row
        // holding one.
        GridLayoutManager layoutManagers = new GridLayoutManager(mcontext, 4);
        rvMallFeature.setLayoutManager(layoutManagers);
        rvMallFeature.setAdapter(moreFeatureAdapter);
        // The adapter calls popDismiss to close this popup from inside its own item handling.
        moreFeatureAdapter.setMoreFeaturePopDismiss(new MoreFeatureAdapter.MoreFeaturePopDismiss() {
            @Override
            public void popDismiss() {
                dismiss();
            }
        });
    }

    /**
     * 设置popWindow的属性
     */
    private void setPopupWindow() {
        // 设置contentView
        this.setContentView(mPopView);
        // 设置弹出窗体是否可点击
        this.setOutsideTouchable(true);
        // Being focusable lets the window take key input such as Back, and with outside touch
        // enabled a tap outside the window closes it.
        this.setFocusable(true);
        this.setTouchable(true);
        // 设置窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.anim_menu_bottombar);
    }


    @Override
    public void onClick(View view) {
        // The exit icon is the only view registered with this listener, so it is the only id
        // handled here.
        switch (view.getId()) {
            case R.id.iv_exit:
                dismiss();
                break;

        }

    }
}
