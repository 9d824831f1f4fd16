/*
 * Account settings screen. onCreate sets the layout, and initView fills the header, shows the name
 * line and wires two rows. The back icon finishes the activity, and the address row opens
 * MyAddress.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.MyAddress;

/*
账户设置
 */
public class MyInformationActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvLeft2,tvTitle,tvMyname;
    private RelativeLayout llAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        initView();
    }
    public void initView(){
        ivLeft=findViewById(R.id.iv_left);
        tvLeft2=findViewById(R.id.tv_left2);
        tvTitle=findViewById(R.id.tv_title);
        tvMyname=findViewById(R.id.tv_myname);
        llAddress=findViewById(R.id.ll_address);
        tvTitle.setText("账户设置");
        tvTitle.setTextSize(18);
        // The secondary left label is hidden by default in the layout and is made visible here
        // with the text "我的".
        tvLeft2.setVisibility(View.VISIBLE);
        tvLeft2.setText("我的");
        llAddress.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        // Keeps only the first character of UserInfo.getXm() and appends "先生"; for example, "ABC"
        // becomes "A先生". getXm must return a non-null, non-empty string, or substring throws.
        String xm =UserInfo.getXm().substring(0,1);
        tvMyname.setText(xm+"先生");
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the address row have this class as their listener; any other id
        // falls through with no effect.
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_address:
                startActivity(new Intent(MyInformationActivity.this, MyAddress.class));
                break;
            default:
        }
    }
}
