/*
 * Butter Knife binding for VipDetailActivity that looks up 21 views under the given root, assigns
 * them to the activity's fields, and wires six of them to click handlers. The clickable views are
 * also kept in fields of their own so that unbind can remove their listeners. unbind nulls every
 * activity field and every kept view, and it throws on a second call. Several views share a
 * handler: both address views call onAddressClick and both invoice views call onInvoiceClick.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class VipDetailActivity_ViewBinding implements Unbinder {
    private VipDetailActivity target;

    /**
     * The six clickable views are kept here so unbind can still reach them and detach their
     * listeners after the activity's own fields are nulled.
     */
    private View etInvoiceView;
    private View rlUserAddressView;
    private View etUserAddressView;
    private View tvPackagePayView;
    private View etChooseView;
    private View rlInvoiceView;

    public VipDetailActivity_ViewBinding(VipDetailActivity target) {
        // The one-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it. They call the activity directly
     * rather than through this.target.
     */
    public VipDetailActivity_ViewBinding(final VipDetailActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        // view is reused for each clickable lookup. findRequiredView fetches the view, castView
        // checks its type for the field, and that same object then receives the listener.
        View view;
        // The description strings name the field and method involved, for the error raised when
        // the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.et_invoice, "field 'etInvoice' and method 'onInvoiceClick'");
        target.etInvoice = Utils.castView(view, R.id.et_invoice, "field 'etInvoice'", EditText.class);
        etInvoiceView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap on the
        // invoice field fires onInvoiceClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvoiceClick();
            }
        });
        target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
        // The address row and the address field below both call onAddressClick, so a tap on either
        // one behaves the same.
        view = Utils.findRequiredView(source, R.id.rl_user_address, "field 'rlUserAddress' and method 'onAddressClick'");
        target.rlUserAddress = Utils.castView(view, R.id.rl_user_address, "field 'rlUserAddress'", RelativeLayout.class);
        rlUserAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_user_address, "field 'etUserAddress' and method 'onAddressClick'");
        target.etUserAddress = Utils.castView(view, R.id.et_user_address, "field 'etUserAddress'", EditText.class);
        etUserAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClick();
            }
        });
        target.etUserDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_user_detail_address, "field 'etUserDetailAddress'", EditText.class);
        target.tvPackageMoney = Utils.findRequiredViewAsType(source, R.id.tv_package_money, "field 'tvPackageMoney'", TextView.class);
        // The pay button's taps go to onPayClick through the same debouncing listener.
        view = Utils.findRequiredView(source, R.id.tv_package_pay, "field 'tvPackagePay' and method 'onPayClick'");
        target.tvPackagePay = Utils.castView(view, R.id.tv_package_pay, "field 'tvPackagePay'", TextView.class);
        tvPackagePayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClick();
            }
        });
        // etChoose is bound as a TextView despite its prefix, so any TextView subclass in the
        // layout passes the cast. Its taps go to onViewClicked.
        view = Utils.findRequiredView(source, R.id.et_choose, "field 'etChoose' and method 'onViewClicked'");
        target.etChoose = Utils.castView(view, R.id.et_choose, "field 'etChoose'", TextView.class);
        etChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.layoutRole = Utils.findRequiredViewAsType(source, R.id.layout_role, "field 'layoutRole'", RelativeLayout.class);
        // The invoice row and the invoice field both route to onInvoiceClick, in the same way as
        // the address pair.
        view = Utils.findRequiredView(source, R.id.rl_invoice, "field 'rlInvoice' and method 'onInvoiceClick'");
        target.rlInvoice = Utils.castView(view, R.id.rl_invoice, "field 'rlInvoice'", RelativeLayout.class);
        rlInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvoiceClick();
            }
        });
        // The remaining views are display-only and get no listeners.
        target.llPackageName = Utils.findRequiredViewAsType(source, R.id.ll_package_name, "field 'llPackageName'", LinearLayout.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPriceMember = Utils.findRequiredViewAsType(source, R.id.tv_price_member, "field 'tvPriceMember'", TextView.class);
        target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    }

    @Override
    public void unbind() {
        VipDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target first marks the binding as cleared, so a later unbind call hits the
        // check above and throws.
        this.target = null;

        target.titleTv = null;
        target.tvPackageName = null;
        target.tvService = null;
        target.etUserName = null;
        target.etInvoice = null;
        target.etUserPhone = null;
        target.rlUserAddress = null;
        target.etUserAddress = null;
        target.etUserDetailAddress = null;
        target.tvPackageMoney = null;
        target.tvPackagePay = null;
        target.etChoose = null;
        target.layoutRole = null;
        target.rlInvoice = null;
        target.llPackageName = null;
        target.layoutContent = null;
        target.tvGoodsName = null;
        target.tvPrice = null;
        target.tvPriceMember = null;
        target.layoutGoods = null;
        target.tvIntegral = null;

        // Listeners are removed from the kept views because the anonymous listeners still hold the
        // activity even after its fields are nulled.
        etInvoiceView.setOnClickListener(null);
        etInvoiceView = null;
        rlUserAddressView.setOnClickListener(null);
        rlUserAddressView = null;
        etUserAddressView.setOnClickListener(null);
        etUserAddressView = null;
        tvPackagePayView.setOnClickListener(null);
        tvPackagePayView = null;
        etChooseView.setOnClickListener(null);
        etChooseView = null;
        rlInvoiceView.setOnClickListener(null);
        rlInvoiceView = null;
    }
}
