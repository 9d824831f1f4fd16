/*
 * Screen for changing the user's nickname, with the field filled from the stored nickname. On
 * commit it checks the text and builds a ModifyNickNameIn with the stored cellphone. It passes
 * that to the presenter, which answers through onModifyNickNameSuccess or onModifyNickNameFail.
 */
package cn.com.solvovex.unicornaged.ui.modifynickname;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean.ModifyNickNameIn;

public class ModifyNickNameActivity extends BaseActivity<IModifyNickNamePresenter> implements IModifyNickNameView {

    @BindView(R.id.et_nickname)
    EditText nickNameEt;
    @BindView(R.id.tv_title)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        // initViews reads nickNameEt and titleTv, so it has to run after bindViews.
        bindViews();
        initViews();
    }

    private void initViews() {
        String nickName = FastPref.getNickName();
        nickNameEt.setText(nickName);
        titleTv.setText("修改昵称");
    }

    @OnClick(R.id.btn_commit)
    public void onCommitClick() {
        hideKeyBoard();

        String nickName = nickNameEt.getText().toString();
        // Only an empty field is rejected; a text made of a single space passes and is sent as the
        // new name.
        if (TextUtils.isEmpty(nickName)) {
            snackBarAlert("请输入新的昵称");
            return;
        }

        ModifyNickNameIn nickNameIn = new ModifyNickNameIn(nickName, FastPref.getCellphone());
        presenter.modifyNickName(nickNameIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IModifyNickNamePresenter providePresenter() {
        // The presenter is built with this activity as its view.
        return new ModifyNickNamePresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public void onModifyNickNameSuccess(ModifyNickNameIn modifyNickNameIn) {
        // The stored nickname comes from the input that was sent, and then the screen closes.
        UserInfo.setNickname(modifyNickNameIn.getNickname());
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onModifyNickNameFail(String msg) {
        snackBarAlert(msg);
    }
}
