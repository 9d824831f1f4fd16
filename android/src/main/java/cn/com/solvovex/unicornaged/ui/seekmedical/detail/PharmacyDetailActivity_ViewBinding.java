/*
 * Connects each view field of PharmacyDetailActivity to its view by id and clears the fields again
 * on unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one searches any given root. Each lookup throws an exception naming the field if the id is
 * missing or the view has a different type. unbind nulls the same twelve fields and can succeed
 * only once.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class PharmacyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the bindings as cleared.
   */
  private PharmacyDetailActivity target;

  public PharmacyDetailActivity_ViewBinding(PharmacyDetailActivity target) {
    // The decor view contains the content set by setContentView, so binding must happen after that
    // call for the lookups to find the views.
    this(target, target.getWindow().getDecorView());
  }

  public PharmacyDetailActivity_ViewBinding(PharmacyDetailActivity target, View source) {
    this.target = target;

    // Each lookup is independent, so order does not matter; a missing view stops binding at that
    // field, leaving the fields after it unset.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pharmacyLayout = Utils.findRequiredViewAsType(source, R.id.pharmacy_layout, "field 'pharmacyLayout'", LinearLayout.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.ivGuanggao = Utils.findRequiredViewAsType(source, R.id.iv_guanggao, "field 'ivGuanggao'", ImageView.class);
    target.mImageViewShopCat = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'mImageViewShopCat'", ImageView.class);
    target.mImageViewShopCatGray = Utils.findRequiredViewAsType(source, R.id.iv_car_gray, "field 'mImageViewShopCatGray'", ImageView.class);
    target.rvMedical = Utils.findRequiredViewAsType(source, R.id.rv_medical, "field 'rvMedical'", RecyclerView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    PharmacyDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pharmacyLayout = null;
    target.rvType = null;
    target.ivGuanggao = null;
    target.mImageViewShopCat = null;
    target.mImageViewShopCatGray = null;
    target.rvMedical = null;
    target.ivLeft = null;
    target.submit = null;
    target.tvNum = null;
    target.llNum = null;
    target.ivRight = null;
  }
}
