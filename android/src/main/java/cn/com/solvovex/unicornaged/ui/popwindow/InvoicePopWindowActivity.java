/*
 * Shows a popup for entering invoice details, with invoice-type buttons, person and department
 * buttons, phone and mail fields and a save button; the view fields are filled by
 * InvoicePopWindowActivity_ViewBinding. initPopWindow makes the popup focusable and dismissable by
 * outside touches, and reads the default display and screen density through mContext. onClick
 * treats the two invoice-type buttons as a pair that highlights one choice at a time.
 */
package cn.com.solvovex.unicornaged.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;

public class InvoicePopWindowActivity extends PopupWindow   implements View.OnClickListener{
    private Context mContext;
    @BindView(R.id.btn_dz_invoice)
    Button btnDzInvoice;
    @BindView(R.id.btn_zzs_invoice)
    Button btnZzsInvoice;
    @BindView(R.id.btn_person)
    Button btnPerson;
    @BindView(R.id.btn_department)
    Button btnDepartment;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_mail)
    EditText etMail;
    @BindView(R.id.ll_invoice)
    LinearLayout llInvoice;
    @BindView(R.id.ll_invoice_bg)
    LinearLayout llInvoiceBg;
    @BindView(R.id.btn_save)
    Button btnSave;
    private Display display;

    private float density = 1f;
    View view;
    public InvoicePopWindowActivity(View contentView, int width, int height) {
        super(contentView, width, height);
    }
    private void initPopWindow(){
        // Outside-touchable together with a non-null background drawable lets a touch outside the
        // popup reach PopupWindow's dismiss handling.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        // Density is the dp-to-pixel factor, e.g. 3.0 on a screen where 10dp spans 30 pixels.
        density = mContext.getResources().getDisplayMetrics().density;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // The clicked type gets red_bg_circle and the other gets gray_bg_circle, so exactly one of
        // the pair looks selected; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_zzs_invoice:
                btnZzsInvoice.setBackgroundResource(R.drawable.red_bg_circle);
                btnDzInvoice.setBackgroundResource(R.drawable.gray_bg_circle);
                break;
            case R.id.btn_dz_invoice:
                btnDzInvoice.setBackgroundResource(R.drawable.red_bg_circle);
                btnZzsInvoice.setBackgroundResource(R.drawable.gray_bg_circle);
                break;
                default:
                break;
        }
    }
}
