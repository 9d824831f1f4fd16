/*
 * Shows the screen for one call, chosen by the isIncomingCall boolean extra of the launching
 * intent. For an incoming call it reads callIndex, callerName and callerNumber, shows the caller
 * and makes the accept button visible. Otherwise it reads the number extra, shows it and hides the
 * accept button. No presenter is supplied.
 */
package cn.com.solvovex.unicornaged.ui.xiaoyu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.pay.IBankPresenter;

public class XYCallAcitivity extends BaseActivity<IBankPresenter>{

    @BindView(R.id.bg_turn)
    ImageView bgTurn;
    @BindView(R.id.tv_call_name)
    TextView tvCallNumber;
    @BindView(R.id.tv_call_tips)
    TextView tvCallTips;
    @BindView(R.id.bt_call_drop)
    ImageButton btCallDrop;
    @BindView(R.id.bt_call_accept)
    ImageButton btCallAccept;

    private View viewCallDetail;
    /**
     * Stays -1 for outgoing calls, and also for incoming ones whose intent has no callIndex extra.
     */
    private int inviteCallIndex=-1;
    private String outgoingNumber;

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xycall);
        // Binding and initView must come before the showCall methods, which use btCallAccept,
        // tvCallNumber and viewCallDetail.
        ButterKnife.bind(this);
        initView();
        Intent intent=getIntent();
        // When the extra is missing, the default false sends the screen down the outgoing path.
        boolean incomingCall=intent.getBooleanExtra("isIncomingCall",false);
        if (incomingCall){
            inviteCallIndex=intent.getIntExtra("callIndex",-1);
            String callerName=intent.getStringExtra("callerName");
            String callerNumber=intent.getStringExtra("callerNumber");
            showCallIncoming(inviteCallIndex,callerNumber,callerName);
        }else {
            outgoingNumber=intent.getStringExtra("number");
            showCallOutGoing(outgoingNumber);
        }
    }

    private void initView(){
        viewCallDetail=findViewById(R.id.view_call_detail);
    }

    public void showCallOutGoing(String calleeNumber) {
        viewCallDetail.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the accept button also gives up its layout space.
        btCallAccept.setVisibility(View.GONE);
        tvCallNumber.setText(calleeNumber);
    }


    /**
     * 展示来电信息
     * @param callId 通话唯一标识
     * @param callerNumber 来电号码
     * @param callerName 来电用户名称
     */
    public void showCallIncoming(int callId, String callerNumber,String callerName) {
        viewCallDetail.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for null or "", so a caller named "" with number "1001" shows
        // as "1001".
        String callNumber=TextUtils.isEmpty(callerName)?callerNumber:callerName;
        tvCallNumber.setText(callNumber);
        btCallAccept.setVisibility(View.VISIBLE);
    }

    @Override
    public IBankPresenter providePresenter() {
        return null;
    }
}
