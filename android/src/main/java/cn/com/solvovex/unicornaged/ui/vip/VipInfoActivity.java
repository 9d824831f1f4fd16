/*
 * Lists VIP service packages and decides on each tap whether to open the package detail screen.
 * onCreate shows an empty list and asks the presenter for both the packages and a user-profile
 * refresh. The package response fills the adapter and is kept so it can supply xm and phone later.
 * Each tap is judged from the VIP level stored in UserInfo and the package's gmxy value.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.GetServiceInfoForOpenVIPOut;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.PackageInfoBean;
import cn.com.solvovex.unicornaged.ui.vip.adapter.VipPackageAdapter;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import java.util.List;

public class VipInfoActivity extends BaseActivity<IVipInfoPresenter> implements IVipInfoView, VipPackageAdapter.OnItemClickListener {

    public static final String TAG = "VipInfoActivity";

    @BindView(R.id.rv_packages)
    public RecyclerView rvPackages;
    @BindView(R.id.tv_title)
    public TextView titleTv;

    private VipPackageAdapter vipPackageAdapter;
    private GetServiceInfoForOpenVIPOut getServiceInfoForOpenVIPOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        // Must run before titleTv is used below, or the bound fields are still null.
        ButterKnife.bind(this);
        bindViews();
        titleTv.setText("服务套餐");

        vipPackageAdapter = new VipPackageAdapter(this, null);
        vipPackageAdapter.setOnItemClickListener(this);
        rvPackages.setLayoutManager(new LinearLayoutManager(this));
        rvPackages.setAdapter(vipPackageAdapter);

        presenter.getVipInfoList(new GetServiceInfoForOpenVIPIn());
        // Refreshes UserInfo, including the VIP level that onItemClick reads.
        presenter.queryUserInfo();
    }


    @Override
    public IVipInfoPresenter providePresenter() {
        return new VipInfoPresenter(this);
    }

    @Override
    public void onGetVipInfoListSuccess(GetServiceInfoForOpenVIPOut out) {
        // Stored before the adapter is filled, so packages from this response reach intentDetail
        // with xm and phone available.
        this.getServiceInfoForOpenVIPOut = out;
        List<PackageInfoBean> packages = out.getVds();
        vipPackageAdapter.refreshData(packages);
    }

    @Override
    public void onGetVipInfoListFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public void onItemClick(PackageInfoBean bean, int position) {
        //首先判断用户的购买状态
        String vipflag = UserInfo.getVipflag();
        String viplevel = UserInfo.getVipLevel();

        // True when the stored level is above zero: "2" gives true and "0" gives false.
        // Integer.parseInt throws NumberFormatException on a null or non-numeric level.
        Boolean notBuy = 0 < Integer.parseInt(UserInfo.getVipLevel());

        Boolean isXF = "xf".equals(bean.getGmxy());

        // Non-"xf" packages open directly; both later branches need isXF, so nothing else happens
        // for them.
        if (!isXF) {//gmxy 不为 xf 时直接进入详情
            intentDetail(bean);
        }

        //已购买界面（满足）
        if (notBuy && isXF) {
            //点击项对应的是哪一个等级的服务
            switch (position) {
                // Rows map to levels in reverse: row 0 needs level "3", row 1 needs "2", row 2
                // needs "1". With level "2", row 1 opens the detail and row 0 shows the toast;
                // rows past 2 do nothing.
                case 0:
                    if ("3".equals(viplevel)) {
                        intentDetail(bean);
                    } else Toast.makeText(this, "请按照所购买的会员级别，选择相应的续费服务", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if ("2".equals(viplevel)) {
                        intentDetail(bean);
                    } else Toast.makeText(this, "请按照所购买的会员级别，选择相应的续费服务", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if ("1".equals(viplevel)) {
                        intentDetail(bean);
                    } else Toast.makeText(this, "请按照所购买的会员级别，选择相应的续费服务", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        // With a level of zero or less, an "xf" package only shows a toast asking the user to buy
        // the first-year service first.
        if (!notBuy && isXF) {
            Toast.makeText(this, "对不起，请先选择会员级别购买首年服务（含设备）", Toast.LENGTH_SHORT).show();
        }
    }

    private void intentDetail(PackageInfoBean bean) {
        Intent intent = new Intent(this, VipDetailActivity.class);
        String packageInfo = bean.toJson();
        LogUtils.D(TAG, packageInfo);
        intent.putExtra("PackageBean", packageInfo);
        intent.putExtra("xm", getServiceInfoForOpenVIPOut.getXm());
        intent.putExtra("phone", getServiceInfoForOpenVIPOut.getPhone());
        intent.putExtra("isInvoice","1");
        startActivity(intent);
    }
}
