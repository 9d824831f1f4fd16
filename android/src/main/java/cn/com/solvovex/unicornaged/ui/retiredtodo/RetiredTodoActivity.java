package cn.com.solvovex.unicornaged.ui.retiredtodo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.QueryBasicFeeOut;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoIn;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoOut;
import cn.com.solvovex.unicornaged.ui.getaddress.GetAddressActivity;
import cn.com.solvovex.unicornaged.ui.pay.IBankActivity;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.PopWindowUtil;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

public class RetiredTodoActivity extends BaseActivity<IRetiredTodoPresenter> implements IRetiredTodoView {


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;

    /**
     * Region code from the picker result; it stays null until onActivityResult receives one, while
     * etAddress only shows the matching name.
     */
    private String addressCode;
    /**
     * Assigned only in onQueryBasicFeeSuccess, so it is null until a fee query has succeeded.
     */
    PopupWindow popupWindow;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.xieyi)
    TextView xieyi;

    /**
     * Popup content, inflated once in onCreate; tvDetail and the two buttons are looked up inside
     * it and reused each time the popup is built.
     */
    View tipView;
    ImageView tipImg;
    TextView tvDetail;
    Button btnKnown, btnNotAgree;
    /**
     * Fee value from the last successful fee query; commitTodo reads the empty default as "fee not
     * known yet".
     */
    String jg = "";

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_commit);
        ButterKnife.bind(this);
        bindViews();
        setTransparentStatusBar();
        // The picker opens on ACTION_DOWN, so a single touch is enough. Returning false lets the
        // EditText still handle the touch itself. The chosen region comes back in
        // onActivityResult.
        etAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    GetAddressActivity.startAction(RetiredTodoActivity.this);
                }
                return false;
            }
        });

        tipView = LayoutInflater.from(this).inflate(R.layout.pop_retry_todo, null);
        tvDetail = tipView.findViewById(R.id.tv_detail);
        btnKnown = tipView.findViewById(R.id.btn_known);
        btnNotAgree = tipView.findViewById(R.id.btn_not_agree);

        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // initData copies only non-empty UserInfo values, so a field with no stored value keeps
        // what the layout gave it.
        initData();

        // The fee must be known before commitTodo allows a submission; see the jg check there.
        presenter.queryBasicFee();
    }

    private void initData() {
        if (!TextUtils.isEmpty(UserInfo.getXm())) etName.setText(UserInfo.getXm());
        if (!TextUtils.isEmpty(UserInfo.getSfzhm())) etIdCard.setText(UserInfo.getSfzhm());
        if (!TextUtils.isEmpty(UserInfo.getCellphone())) etPhone.setText(UserInfo.getCellphone());
    }

    @Override
    public IRetiredTodoPresenter providePresenter() {
        return new RetiredTodoPresenter(this);
    }


    /**
     * Passes the server's ibankurl and payid together with the trimmed form values, addressCode
     * under the key "sbszdq", and the fee jg, all under fixed extra keys, with type set to "txdb".
     */
    @Override
    public void onRetiredTodoCommitSuccess(RetiredTodoOut out) {
        Intent intent = new Intent(this, IBankActivity.class);
        intent.putExtra("type", "txdb");
        intent.putExtra("url", out.getIbankurl());
        intent.putExtra("payId", out.getPayid());
        intent.putExtra("xm", etName.getText().toString().trim());
        intent.putExtra("sfzhm", etIdCard.getText().toString().trim());
        intent.putExtra("sbszdq", addressCode);
        intent.putExtra("phone", etPhone.getText().toString().trim());
        intent.putExtra("jg", jg);
        startActivity(intent);
    }

    @Override
    public void onRetiredTodoCommitFail(String msg) {
        snackBarAlertLong(msg);
    }

    /**
     * Stores the fee before building the popup so that commitTodo can use it. For example, jg
     * "100" gives a message stating that the charge is 100 yuan.
     */
    @Override
    public void onQueryBasicFeeSuccess(QueryBasicFeeOut out) {
        jg = out.getJcfwf();
        tvDetail.setText("该项目为收费项目\n费用为" + jg + "元\n缴费成功后\n请及时联系示例平台\n以免影响申请进度");
        // Each successful query builds a new popup through PopWindowUtil and keeps it in
        // popupWindow, which is the one btnKnown dismisses.
        popupWindow = PopWindowUtil.centerPopWindow(this, getWindow(), tipView, false, false, 60, 50);
    }

    @Override
    public void onQueryBasicFeeFail(String msg) {
        snackBarAlertLong(msg);
    }

    @OnClick(R.id.btn_coomit)
    public void commitTodo() {
        // Checks run in this order: field validation, then fee presence, then the agreement
        // checkbox. A missing fee starts a new query, so a later tap can succeed.
        if (!checkValue()) return;
        if (TextUtils.isEmpty(jg)) {
            snackBarAlert("费用查询失败，请稍后重试");
            presenter.queryBasicFee();
            return;
        }
        if (!check.isChecked()) {
            Toast.makeText(this, "请阅读并同意示例平台代办服务协议", Toast.LENGTH_SHORT).show();
        } else {
            presenter.retiredTodo(new RetiredTodoIn(etIdCard.getText().toString().trim(),
                    etName.getText().toString().trim(), addressCode, etPhone.getText().toString().trim(),
                    jg));
        }
    }

    @OnClick(R.id.xieyi)
    public void agreementClick() {
        // The agreement and privacy links both open WebActivity with type "userAgreement"; they
        // differ only in their url and title extras.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "202005270000004904");
        intent.putExtra("title", "用户协议");
        intent.putExtra("type", "userAgreement");
        startActivity(intent);
    }

    @OnClick(R.id.yszc)
    public void onViewClicked() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "202005270000004903");
        intent.putExtra("title", "隐私政策");
        intent.putExtra("type", "userAgreement");
        startActivity(intent);
    }

    /**
     * Returns false at the first problem and focuses the field for name, ID and phone. All four
     * empty checks run before the ID and phone format checks, e.g. an empty phone is reported even
     * when the ID is malformed.
     */
    public boolean checkValue() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // Clears text that was only whitespace, so the field ends up truly empty.
            etName.setText("");
            etName.requestFocus();
            snackBarAlert("请输入姓名");
            return false;
        }
        String idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            etIdCard.setText("");
            etIdCard.requestFocus();
            snackBarAlert("请输入身份证号");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            etPhone.setText("");
            etPhone.requestFocus();
            snackBarAlert("请输入手机号码");
            return false;
        }
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            snackBarAlert("请选择社保所在地");
            return false;
        }

        if (!CheckUtil.isIDCard(idCard)) {
            snackBarAlert("身份证号码格式不正确，请重新输入");
            return false;
        }

        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("手机号码格式不正确，请重新输入");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair request code 100 and result code 101 is taken, and it is expected to come
        // with addressCode and addressName extras; any other result is ignored here and passed on
        // to the superclass.
        if (requestCode == 100 && resultCode == 101) {
            addressCode = data.getStringExtra("addressCode");
            etAddress.setText(data.getStringExtra("addressName"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void startAction(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, RetiredTodoActivity.class));
    }

}
