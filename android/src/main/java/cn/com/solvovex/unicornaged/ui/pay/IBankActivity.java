/*
 * Stands between its caller and two other screens. onCreate opens WebPayActivity. onActivityResult
 * asks the presenter for the order state. The presenter's answer opens PayResultActivity and
 * closes this screen. The order details come from the launching intent and are passed along
 * unchanged.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import android.content.Intent;
import android.os.Bundle;

import cn.com.solvovex.unicornaged.base.BaseActivity;

/**
 * Payment through the bank: opens the bank's page (WebPayActivity) with the order's "url"; when it
 * comes back, asks the server for the state of the order "payId" and shows the result
 * (PayResultActivity) with the order's "type", "tvName" and "tvPay".
 */
public class IBankActivity extends BaseActivity<IBankPresenter> implements IBankView {
    private static final int REQUEST_BANK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation opens the bank page; after a recreation the pending result still
        // arrives through onActivityResult.
        if (savedInstanceState == null) {
            Intent bank = new Intent(this, WebPayActivity.class);
            bank.putExtra("url", getIntent().getStringExtra("url"));
            startActivityForResult(bank, REQUEST_BANK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BANK) {
            // Any result code is handled, including a cancel; with no data or no "paytype" extra,
            // "ibank" is sent.
            String paytype = data == null ? null : data.getStringExtra("paytype");
            presenter.queryOrder(getIntent().getStringExtra("type"), getIntent().getStringExtra("payId"),
                    paytype == null ? "ibank" : paytype);
        }
    }

    @Override
    public void onOrderState(boolean paid, String stateContent, String fwtc, String fwqx, String fkje) {
        Intent result = new Intent(this, PayResultActivity.class);
        result.putExtra("success", paid);
        result.putExtra("type", getIntent().getStringExtra("type"));
        result.putExtra("tvName", getIntent().getStringExtra("tvName"));
        result.putExtra("tvPay", getIntent().getStringExtra("tvPay"));
        result.putExtra("fwtc", fwtc);
        result.putExtra("fwqx", fwqx);
        result.putExtra("fkje", fkje);
        result.putExtra("reason", stateContent);
        startActivity(result);
        // Finishing here means back from the result screen does not return to this screen.
        finish();
    }

    @Override
    public void onOrderStateFail(String msg) {
        // A failed query still opens the result screen, as unpaid and with the error message as
        // the reason.
        onOrderState(false, msg, null, null, null);
    }

    @Override
    public IBankPresenter providePresenter() {
        return new BankPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {
    }
}
