/*
 * Connects the @BindView fields of InvoicePopWindowActivity to views found under a source view,
 * and clears them again. The constructor does every lookup at once. unbind nulls the same nine
 * fields and can run only once per binder.
 */
package cn.com.solvovex.unicornaged.ui.popwindow;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class InvoicePopWindowActivity_ViewBinding implements Unbinder {
  private InvoicePopWindowActivity target;

  /**
   * findRequiredViewAsType throws if the id is not found under source or the view is not of the
   * given class, and the quoted field name goes into that error; one bad id stops the whole
   * binding.
   */
  public InvoicePopWindowActivity_ViewBinding(InvoicePopWindowActivity target, View source) {
    this.target = target;

    target.btnDzInvoice = Utils.findRequiredViewAsType(source, R.id.btn_dz_invoice, "field 'btnDzInvoice'", Button.class);
    target.btnZzsInvoice = Utils.findRequiredViewAsType(source, R.id.btn_zzs_invoice, "field 'btnZzsInvoice'", Button.class);
    target.btnPerson = Utils.findRequiredViewAsType(source, R.id.btn_person, "field 'btnPerson'", Button.class);
    target.btnDepartment = Utils.findRequiredViewAsType(source, R.id.btn_department, "field 'btnDepartment'", Button.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    target.llInvoice = Utils.findRequiredViewAsType(source, R.id.ll_invoice, "field 'llInvoice'", LinearLayout.class);
    target.llInvoiceBg = Utils.findRequiredViewAsType(source, R.id.ll_invoice_bg, "field 'llInvoiceBg'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    InvoicePopWindowActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDzInvoice = null;
    target.btnZzsInvoice = null;
    target.btnPerson = null;
    target.btnDepartment = null;
    target.etPhone = null;
    target.etMail = null;
    target.llInvoice = null;
    target.llInvoiceBg = null;
    target.btnSave = null;
  }
}
