/*
 * Wires the view fields of PayResultActivity to the views of its layout and the finish button to
 * onFinishClick, and undoes that on unbind. The one-argument constructor searches the window's
 * decor view, while the two-argument one accepts any root view. Every lookup is required, so a
 * missing id or a wrongly typed view fails during binding rather than leaving a null field.
 * Bindings can be cleared once: a second unbind throws because target is already null.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    /**
     * Kept so unbind can detach the click listener after the target reference has been cleared.
     */
    private View tvFinishView;

    public PayResultActivity_ViewBinding(PayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        target.ivResultIcon = Utils.findRequiredViewAsType(source, R.id.iv_result_icon, "field 'ivResultIcon'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvFailTip = Utils.findRequiredViewAsType(source, R.id.tv_fail_tip, "field 'tvFailTip'", TextView.class);
        target.tvFailReturn = Utils.findRequiredViewAsType(source, R.id.tv_fail_return, "field 'tvFailReturn'", TextView.class);
        target.llSuccess = Utils.findRequiredViewAsType(source, R.id.ll_success_tip, "field 'llSuccess'", LinearLayout.class);
        target.llSuccessGoods = Utils.findRequiredViewAsType(source, R.id.ll_success_goods, "field 'llSuccessGoods'", LinearLayout.class);
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
        target.tvPackageMoney = Utils.findRequiredViewAsType(source, R.id.tv_package_money, "field 'tvPackageMoney'", TextView.class);
        target.tvPackageData = Utils.findRequiredViewAsType(source, R.id.tv_package_data, "field 'tvPackageData'", TextView.class);
        View view;
        // The finish view is first found untyped, so the same instance can be cast into the field
        // and also given the listener.
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onFinishClick'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        tvFinishView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps does not
        // start several screens through onFinishClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClick();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    }

    @Override
    public void unbind() {
        PayResultActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivResultIcon = null;
        target.tvResult = null;
        target.tvFailTip = null;
        target.tvFailReturn = null;
        target.llSuccess = null;
        target.llSuccessGoods = null;
        target.tvPackageName = null;
        target.tvPackageMoney = null;
        target.tvPackageData = null;
        target.tvFinish = null;
        target.tvName = null;
        target.tvPay = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
