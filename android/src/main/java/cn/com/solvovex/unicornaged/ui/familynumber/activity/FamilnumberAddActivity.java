/*
 * Collects a new family contact's name, ID number, phone, relationship and remark, checks them,
 * and asks the presenter to save them. The relationship field cannot be typed into; tapping it
 * toggles a three-column grid of relations from the application's cached list, and picking one
 * fills the field and records that relation's code. The save result comes back through the view
 * callbacks. On success it shows a toast, posts a "familynumber_add" CommonEvent so listening
 * screens reload, and closes the screen; on failure it shows the message.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.ItemBean;
import cn.com.solvovex.unicornaged.ui.familynumber.FamilynumberInfoPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberInfoPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberInfoView;
import cn.com.solvovex.unicornaged.ui.familynumber.adapter.FamilyRelationAdapter;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoOut;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilnumberAddActivity extends BaseActivity<IFamilynumberInfoPresenter> implements IFamilynumberInfoView, FamilyRelationAdapter.OnItemClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sfzhm)
    EditText etSfzhm;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_relation)
    EditText etRelation;
    @BindView(R.id.rv_relation)
    RecyclerView rvRelation;
    @BindView(R.id.layout_relation)
    LinearLayout layoutRelation;


    /**
     * Relation options in grid order; adapter positions index straight into this list, so it must
     * be the same list passed to refreshData.
     */
    private List<ItemBean> relations;

    /**
     * True while the relation grid is visible; starts false and is flipped on every call to
     * dealRelationUI.
     */
    private boolean isShow;

    private FamilyRelationAdapter adapter;
    /**
     * relationCode is assigned only in onItemClick, so it stays null until a relation is picked
     * from the grid.
     */
    private String name, sfzhm, phone, relation, relationCode, remark;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_familynumber_add);
        ButterKnife.bind(this);
        bindViews();


        tvTitle.setText("添加亲情号");
        // Not focusable, so the keyboard never opens for this field and a tap reaches
        // onViewClicked, which toggles the relation grid instead.
        etRelation.setFocusable(false);


        // The adapter starts with no data; the list is supplied by refreshData below.
        adapter = new FamilyRelationAdapter(this, null);
        adapter.setOnItemClickListener(this);
        rvRelation.setLayoutManager(new GridLayoutManager(this, 3));
        rvRelation.setAdapter(adapter);
        relations = LitchiApp.instance().getRelations();
        // A missing cached list becomes an empty one, so the grid shows no items and onItemClick
        // always works on a real list.
        if (relations == null)
            relations = new ArrayList<>();
        adapter.refreshData(relations);
    }


    @Override
    public IFamilynumberInfoPresenter providePresenter() {
        return new FamilynumberInfoPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean logined) {

    }


    @OnClick({R.id.btn_ok, R.id.et_relation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Inputs are re-read and trimmed on each tap, so entries of only spaces count as
                // empty.
                name = etName.getText().toString().trim();
                sfzhm = etSfzhm.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                relation = etRelation.getText().toString().trim();
                remark = etRemark.getText().toString().trim();


                // This check runs before the others, so entering the logged-in user's own number
                // reports this message even when other fields are still blank.
                if (checkUser(phone)) {
                    snackBarAlert("不能添加当前用户手机号为亲情号");
                    return;
                }


                if (TextUtils.isEmpty(name)) {
                    snackBarAlert("请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(sfzhm)) {
                    snackBarAlert("请输入联系人身份证号");
                    return;
                }
                // The phone number goes through CheckUtil.isMobile rather than a plain emptiness
                // test.
                if (!CheckUtil.isMobile(phone)) {
                    snackBarAlert("请输入正确手机号");
                    return;
                }
                // In this class the relation text is set only by onItemClick, which sets
                // relationCode at the same moment.
                if (TextUtils.isEmpty(relation)) {
                    snackBarAlert("请输入联系人与本人关系");
                    return;
                }

                // The argument order is phone, relationCode, name, remark, ID number; the outcome
                // arrives in onSaveFamilyInfoSuccess or onSaveFamilyInfoFail.
                presenter.saveFamilyInfo(new SaveFamilyInfoIn(phone, relationCode, name, remark, sfzhm));
                break;
            case R.id.et_relation:
                dealRelationUI();
                break;
        }
    }

    /**
     * True only when the number exactly equals the logged-in user's cellphone after trimming.
     */
    private boolean checkUser(String phoe) {
        if (UserInfo.getCellphone().equals(phoe)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the soft keyboard, then shows the grid if it is hidden or hides it if it is shown,
     * keeping isShow in step.
     */
    private void dealRelationUI() {
        UIUtils.closeInput(this, this);
        if (isShow) {
            layoutRelation.setVisibility(View.GONE);
        } else {
            layoutRelation.setVisibility(View.VISIBLE);
        }
        isShow = !isShow;
    }

    @Override
    public void onItemClick(int position) {
        // The grid must be open for an item to be tapped, so this toggle closes it.
        dealRelationUI();
        etRelation.setText(relations.get(position).getContent());
        relationCode = relations.get(position).getCode();
    }


    @Override
    public void onSaveFamilyInfoSuccess(SaveFamilyInfoOut response) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        // The manager screen's reminderEvent listens for this type and reloads its list.
        EventBus.getDefault().post(new CommonEvent("familynumber_add"));
        finish();
    }

    @Override
    public void onSaveFamilyInfoFail(String msg) {
        snackBarAlertLong(msg);
    }
}
