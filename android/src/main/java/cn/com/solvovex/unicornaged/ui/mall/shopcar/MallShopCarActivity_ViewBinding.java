/*
 * Connects the shopping-cart activity to its layout. The constructor looks up seventeen views by
 * resource id, casts each one to its expected widget type and stores it in the matching field of
 * the activity. unbind later sets every one of those fields back to null. The binding holds the
 * activity between the two calls so that unbind knows which object to clear, and unbind may run
 * only once.
 */
package cn.com.solvovex.unicornaged.ui.mall.shopcar;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MallShopCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; it becomes null once unbind has run, which is how a second
   * unbind call is detected.
   */
  private MallShopCarActivity target;

  public MallShopCarActivity_ViewBinding(MallShopCarActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root that is searched for the ids; the target only receives the
   * results.
   */
  public MallShopCarActivity_ViewBinding(MallShopCarActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field, through the quoted description, if the id
    // is absent from the layout or the view is not of the given class. So the activity never
    // receives a null or wrongly typed view here.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llCarToobar = Utils.findRequiredViewAsType(source, R.id.ll_car_toobar, "field 'llCarToobar'", LinearLayout.class);
    target.ivShoppingcarEmpty = Utils.findRequiredViewAsType(source, R.id.iv_shoppingcar_empty, "field 'ivShoppingcarEmpty'", ImageView.class);
    target.llShoppingcarEmpty = Utils.findRequiredViewAsType(source, R.id.ll_shoppingcar_empty, "field 'llShoppingcarEmpty'", LinearLayout.class);
    target.cbSelectall = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'cbSelectall'", CheckBox.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.determine = Utils.findRequiredViewAsType(source, R.id.determine, "field 'determine'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.tvAlltotalprice = Utils.findRequiredViewAsType(source, R.id.tv_alltotalprice, "field 'tvAlltotalprice'", TextView.class);
    target.tvTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_totalprice, "field 'tvTotalprice'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    target.rvShopcar = Utils.findRequiredViewAsType(source, R.id.rv_shopcar, "field 'rvShopcar'", RecyclerView.class);
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.relativlayoutCar = Utils.findRequiredViewAsType(source, R.id.relativlayout_car, "field 'relativlayoutCar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MallShopCarActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Dropping the view references means the activity no longer holds on to the views once
    // bindings are cleared.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llCarToobar = null;
    target.ivShoppingcarEmpty = null;
    target.llShoppingcarEmpty = null;
    target.cbSelectall = null;
    target.tvAll = null;
    target.determine = null;
    target.btnDelete = null;
    target.tvAlltotalprice = null;
    target.tvTotalprice = null;
    target.layoutBottom = null;
    target.rvShopcar = null;
    target.elv = null;
    target.refreshLayout = null;
    target.relativlayoutCar = null;
  }
}
