/*
 * Shows one audit record passed in the intent and may offer a button that submits that person for
 * audit. onCreate binds the views, reads the record from "dbinfo" and a "type" string, then fills
 * the views. The audit button sends only the id number through the presenter. The presenter
 * answers through the IDbQueryView callbacks: failures show a toast, and audit success shows the
 * server text and closes the screen.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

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
import cn.com.solvovex.unicornaged.base.dbquery.DbRecordBean;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbPersonAuditIn;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.DbQueryInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.utils.view.RoundImageView;

public class DbQueryDetailActivity extends BaseActivity<IDbQueryPresenter> implements IDbQueryView {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_photo)
    RoundImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_audit)
    Button btnAudit;
    /**
     * Replaced in onCreate by the intent extra, so the default instance is never displayed.
     */
    DbRecordBean.DataBean dbQueryInfo = new DbRecordBean.DataBean();
    private String type = "";

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_query_detail);
        ButterKnife.bind(this);
        // Callers must put a DbRecordBean.DataBean under "dbinfo"; if it is absent this becomes
        // null and initView fails on its first read.
        dbQueryInfo = (DbRecordBean.DataBean) getIntent().getSerializableExtra("dbinfo");
        // May be null when the caller passes no "type"; the "dbry".equals(type) check then simply
        // yields false.
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        tvTitle.setText("审核说明");
        String result = "";
        // "5" means passed and "6" means under review; any other value, including null, is shown
        // as not passed.
        if ("5".equals(dbQueryInfo.getCert_result())) {
            result = "通过";
        } else if ("6".equals(dbQueryInfo.getCert_result())) {
            result = "审核中";
        } else {
            // The audit button appears only for not-passed records when type is "dbry" and
            // UserInfo.getYhqx() is "1"; for example, cert_result "3" with both conditions met
            // shows the button and "不通过". Otherwise the button keeps the visibility set in the
            // layout.
            if ("dbry".equals(type) && "1".equals(UserInfo.getYhqx())) {
                btnAudit.setVisibility(View.VISIBLE);
            }
            result = "不通过";
        }
        // The raw create_time goes through ZJUtils.timeToString; its format is whatever that
        // helper produces.
        String time = ZJUtils.timeToString(dbQueryInfo.getCreate_time());
        ImageUtil.imageLoadHearPhoto(DbQueryDetailActivity.this, dbQueryInfo.getPhoto_url(), ivPhoto);
        tvCard.setText("证件号:" + dbQueryInfo.getSfzhm());
        tvName.setText("姓名:" + dbQueryInfo.getXm());
        tvResult.setText(result);
        tvTime.setText("日期：" + time);
        tvContent.setText(dbQueryInfo.getContent());
    }

    @Override
    public IDbQueryPresenter providePresenter() {
        return new DbQueryPresenter(this);
    }

    @Override
    public void onQueryDbInfoSuccess(DbQueryInfoOut out) {

    }

    @Override
    public void onQueryDbInfoFail(String message) {
        Toast.makeText(DbQueryDetailActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPersonAuditSuccess(RequestOutBase out) {
        // The toast text is the server's errText even on success, so the server message is shown
        // to the user as is.
        Toast.makeText(DbQueryDetailActivity.this, out.getErrText(), Toast.LENGTH_LONG).show();
        // Closes this screen after a successful audit, returning to whichever screen started it.
        finish();
    }

    @Override
    public void onPersonAuditFail(String msg) {
        Toast.makeText(DbQueryDetailActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.btn_audit)
    public void onViewClicked() {
        // The audit request carries only the id number taken from the displayed record.
        DbPersonAuditIn dbPersonAuditIn = new DbPersonAuditIn();
        dbPersonAuditIn.setSfzhm(dbQueryInfo.getSfzhm());
        presenter.personAudit(dbPersonAuditIn);
    }
}
