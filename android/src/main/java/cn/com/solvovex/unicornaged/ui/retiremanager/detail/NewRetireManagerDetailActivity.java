/*
 * Shows one editable form, chosen by the title extra, as a RecyclerView and hands the edited
 * values back to the caller. onCreate reads the title, shzt, field configuration and value lists
 * from the intent, requests address data, then builds an adapter over lists it shares with this
 * activity, so presenter callbacks only append to them and notify. A changeSave EventBus event
 * marks the form changed; the save button then checks required entries and title-specific value
 * ordering before returning the value list in a RESULT_OK intent.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.adapter.NewRetireDetailAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.TgxtConfigBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRetireManagerDetailActivity extends BaseActivity<IRetireManagerDetailPresenter> implements IRetireManagerDetailView {

    /**
     * Field configuration, replaced in onCreate by the list extra; during save, entry i is matched
     * with data entry i.
     */
    List<TgxtConfigBean.PersonBean> dataList = new ArrayList<>();
    NewRetireDetailAdapter retireDetailAdapter;
    @BindView(R.id.rv_retire)
    RecyclerView rvRetire;
    QueryContentOut queryContentOut = new QueryContentOut();
    List<QueryContentOut.ContentBean> resultList = new ArrayList<>();
    /**
     * Holds ProvinceInfoBean items despite its name; the adapter keeps this same list, so
     * appending here is visible to it.
     */
    List<ProvinceInfoBean> getAddressRequestOut = new ArrayList<>();
    private String title = "人员基本信息";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Value list from the data extra, handed to the adapter and later put into the result intent;
     * it must be at least as long as dataList for the save loop.
     */
    List<String> data;
    /**
     * Set only by the changeSave event and reset in initView; while false, the save button does
     * nothing and back closes without asking.
     */
    boolean isChange;
    String shzt = "";

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_retire_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        shzt = getIntent().getStringExtra("shzt");
        dataList = (List<TgxtConfigBean.PersonBean>) getIntent().getSerializableExtra("list");
        data = getIntent().getStringArrayListExtra("data");
        // The address request goes out before initView creates retireDetailAdapter, which
        // onGetAddressListSuccess later notifies.
        presenter.getAddressList(new GetAddressRequestIn());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        isChange = false;
        tvTitle.setText(title);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setTextColor(Color.GRAY);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChange) {
                    // Required entries are those whose type is special; the empty-string test
                    // comes first so a null value does not throw, and the first blank one shows
                    // its placeholder and stops the save.
                    for (int i = 0; i < dataList.size(); i++) {
                        if ("special".equals(dataList.get(i).getType())) {
                            if ("".equals(data.get(i)) || data.get(i) == null) {
                                Toast.makeText(NewRetireManagerDetailActivity.this, dataList.get(i).getPlaceholder(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    if ("人员基本信息".equals(title)) {
                        // These indices must hold integer text, since parseInt throws on empty or
                        // non-digit values. Comparisons are strict: with csrq 195003, a cjgzrq of
                        // 195003 is rejected, while 197001 passes and then needs ltxrq above
                        // 197001.
                        int csrq = Integer.parseInt(data.get(4));
                        int daxx = Integer.parseInt(data.get(5));
                        int cjgzrq = Integer.parseInt(data.get(8));
                        int ltxrq = Integer.parseInt(data.get(10));
                        if (cjgzrq <= csrq) {
                            Toast.makeText(NewRetireManagerDetailActivity.this, "参加工作日期不应早于出生年月！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (ltxrq <= cjgzrq) {
                            Toast.makeText(NewRetireManagerDetailActivity.this, "离退休日期不应早于参加工作日期！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // daxx is turned back into a string for RetireUtils.add14Month, and cjgzrq
                        // must be strictly greater than the number it returns.
                        if (cjgzrq <= RetireUtils.add14Month(daxx + "")) {
                            Toast.makeText(NewRetireManagerDetailActivity.this, "参加工作日期应晚于档案出生年月14个月！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if ("个人履历".equals(title) || "缴费历史".equals(title)) {
                        int qsny = Integer.parseInt(data.get(1));
                        int zzny = Integer.parseInt(data.get(2));
                        // Equal values are allowed: index 1 at 201001 and index 2 at 201001 saves,
                        // while index 2 at 200912 is rejected.
                        if (zzny < qsny) {
                            Toast.makeText(NewRetireManagerDetailActivity.this, "终止年月不应早于起始年月！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    // The cast holds because getStringArrayListExtra returns an ArrayList; the num
                    // extra is echoed back only if the caller supplied one.
                    intent.putStringArrayListExtra("data", (ArrayList<String>) data);
                    if (getIntent().getStringExtra("num")!=null){
                        intent.putExtra("num", getIntent().getStringExtra("num"));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The adapter receives these same list references, so later addAll calls on resultList and
        // getAddressRequestOut show up after notifyDataSetChanged.
        retireDetailAdapter = new NewRetireDetailAdapter(this, dataList, resultList, getAddressRequestOut, data, title,shzt);
        rvRetire.setLayoutManager(new LinearLayoutManager(this));
        rvRetire.setAdapter(retireDetailAdapter);
        if ("2".equals(UserInfo.getYhqx())) {
            rvRetire.setEnabled(false);
            rvRetire.setClickable(false);
        }
    }

    @Override
    public IRetireManagerDetailPresenter providePresenter() {
        return new RetireManagerDetailPresenter(this);
    }

    @Override
    public void onQueryContentSuccess(QueryContentOut queryContentOut) {
        this.queryContentOut = queryContentOut;
        // addAll appends, so a second successful query adds its results after the earlier ones
        // instead of replacing them.
        resultList.addAll(queryContentOut.getResult());
        DataHolder.getInstance().setResult(resultList);
        // Each iteration overwrites the stored dmbh, so with three results only the third one's
        // value remains; an empty result leaves it unchanged.
        for (int i = 0; i < DataHolder.getInstance().getResult().size(); i++) {
            UserInfo.setDmbh(DataHolder.getInstance().getResult().get(i).getDmbh());
        }
        retireDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryContentFail(String s) {

    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut getAddressRequestOut) {
        this.getAddressRequestOut.addAll(getAddressRequestOut.getVds());
        retireDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetAddressListFail(String s) {

    }

    @Override
    public void back(View view) {
        if (isChange) {
            // Unsaved changes need confirmation: the positive button finishes the activity and the
            // negative one only dismisses the dialog.
            DialogUtil.showDialog(NewRetireManagerDetailActivity.this, "提示", "放弃本次编辑的内容", "确定", "取消", new DialogUtil.OnPositiveClickedListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogUtil.OnNegativeClickedListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Runs on the main thread because it changes tvRight; events of any other type are ignored,
     * and nothing here clears isChange once set.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(YpEvent event) {
        if ("changeSave".equals(event.getType())) {
            isChange = true;
            tvRight.setTextColor(Color.BLUE);
        }
    }


}
