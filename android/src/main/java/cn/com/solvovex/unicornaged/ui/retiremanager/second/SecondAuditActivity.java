/*
 * Shows the second-audit page, where the user must tick an agreement before confirming payment.
 * Pressing the confirm button checks the agreement, builds a request holding the current user id
 * and hands it to the presenter. The presenter answers through the two callbacks: success opens
 * the bank payment screen with the returned url and pay id, and failure shows the message as a
 * toast. The agreement state lives only in the checkbox image's tag, which the click handler
 * toggles and isCheckAgreement reads. A separate link opens the agreement text in a web page.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.second;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.pay.IBankActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtOut;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

public class SecondAuditActivity extends BaseActivity<ISecondAuditPresenter> implements ISecondAuditView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lxdh)
    TextView lxdh;
    @BindView(R.id.btn_sure_pay)
    Button btnSurePay;
    @BindView(R.id.iv_check_agreement)
    ImageView ivCheckAgreement;
    @BindView(R.id.ecrzxy)
    TextView ecrzxy;

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_aduit);
        // Binding must follow setContentView so the annotated fields are found in the inflated
        // layout, and must come before initView, which uses them.
        ButterKnife.bind(this);
        initView();

    }

    private void requestData() {
        PaySecondaryFeeOftgxtIn netIn = new PaySecondaryFeeOftgxtIn();
        // The request carries only the logged-in user id read from UserInfo.
        netIn.setUserid(UserInfo.getUserid());
        presenter.paySecondaryFeeOftgxt(netIn);
    }

    private void initView() {
        tvTitle.setText("退管平台二次审核");
        // Draws both link-style texts underlined; setFlags replaces the paint's whole flag set
        // rather than adding to it.
        lxdh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ecrzxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public ISecondAuditPresenter providePresenter() {
        // Supplies the presenter that requestData calls; it is built with this activity as its
        // view, so results come back through the two callbacks below.
        return new SecondAuditPresenter(this);
    }

    @Override
    public void onPaySecondaryFeeOftgxtSuccess(PaySecondaryFeeOftgxtOut call) {
        Intent intent = new Intent(SecondAuditActivity.this, IBankActivity.class);
        // The bank screen receives type as the fixed value "ecsh", plus the url and payId taken
        // from the server result.
        intent.putExtra("type", "ecsh");
        intent.putExtra("url", call.getIbankurl());
        intent.putExtra("payId", call.getPayid());
        startActivity(intent);
    }

    @Override
    public void onPaySecondaryFeeOftgxtFailed(String resultMsg) {
        // The failure message from the presenter is shown unchanged.
        Toast.makeText(SecondAuditActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btn_sure_pay, R.id.iv_check_agreement, R.id.ecrzxy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_pay:
                // Without a ticked agreement the request is never sent, and the user only sees a
                // prompt.
                if (!isCheckAgreement()) {
                    Toast.makeText(SecondAuditActivity.this, "请阅读并同意大纬康养退管平台二次审核用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestData();
                break;

            case R.id.ecrzxy:
                Intent intent = new Intent(SecondAuditActivity.this, WebActivity.class);
                // The url extra is a fixed id string; the web screen also gets a title and type
                // userAgreement.
                intent.putExtra("url", "202005270000004903");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("type", "userAgreement");
                startActivity(intent);
                break;
            case R.id.iv_check_agreement:
                // The tag is toggled together with the image, because isCheckAgreement reads only
                // the tag.
                if (isCheckAgreement()) {
                    ivCheckAgreement.setImageResource(R.mipmap.icon_unchecked_j);
                    ivCheckAgreement.setTag(UIUtils.getString(R.string.check_tag_uncheck));
                } else {
                    ivCheckAgreement.setImageResource(R.mipmap.icon_checked_j);
                    ivCheckAgreement.setTag(UIUtils.getString(R.string.check_tag_checked));
                }
                break;
        }
    }

    /**
     * 是否选中协议
     */
    public boolean isCheckAgreement() {
        // Only a tag equal to the unchecked string counts as not agreed; a null tag or any other
        // value returns true.
        String tag = (String) ivCheckAgreement.getTag();
        if (UIUtils.getString(R.string.check_tag_uncheck).equals(tag)) {
            return false;
        }
        return true;
    }
}
