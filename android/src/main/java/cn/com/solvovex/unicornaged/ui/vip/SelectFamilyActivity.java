/*
 * Screen that lists the user's family members, leaving out the entry whose role is "myself", and
 * lets the user pick one. onCreate binds the views, installs an adapter with no data and asks the
 * presenter for the family list. onGetFamilyInfoSuccess filters the result into
 * filterFamilyInfoBeans and hands that list to the adapter. Tapping a row posts the chosen member
 * on the default EventBus under the "select_family" tag and closes the screen.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.ui.familynumber.FamilynumberListPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberListPresenter;
import cn.com.solvovex.unicornaged.ui.familynumber.IFamilynumberListView;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoOut;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.vip.adapter.SelectFamilyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectFamilyActivity extends BaseActivity<IFamilynumberListPresenter>
        implements IFamilynumberListView, SelectFamilyAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_recycler)
    RecyclerView rvRecycler;

    private boolean showList = true;
    private SelectFamilyAdapter familynumberAdapter;
    /**
     * Rows shown by the adapter, kept in server order minus the "myself" entry. onItemClick
     * indexes this list by adapter position, so it must stay in step with the adapter's data.
     */
    private List<FamilyInfoBean> filterFamilyInfoBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_family);
        // ButterKnife.bind assigns tvTitle and rvRecycler, so it has to run before either is used
        // below.
        ButterKnife.bind(this);
        bindViews();

        tvTitle.setText("选择代缴对象");
        // The adapter starts with null data, and rows appear only after initView passes it the
        // filtered list.
        familynumberAdapter = new SelectFamilyAdapter(this, null);
        familynumberAdapter.setOnItemClickListener(this);
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        rvRecycler.setAdapter(familynumberAdapter);
        getList();
    }

    private void getList() {
        // Clearing first stops a repeated fetch from appending a second copy of the members to the
        // list.
        filterFamilyInfoBeans.clear();
        presenter.getFamliyInfo(new GetFamilyInfoIn());
    }

    private void initView() {
        familynumberAdapter.refreshData(filterFamilyInfoBeans);
    }

    /**
     * Login state changes are ignored on this screen.
     */
    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IFamilynumberListPresenter providePresenter() {
        // Passes this activity, which implements IFamilynumberListView, to the presenter.
        return new FamilynumberListPresenter(this);
    }

    @Override
    public void onItemClick(int adapterPosition, int viewType, String id, String phone) {
        // Only view type 0 is handled, and taps of any other type do nothing. Example: tapping the
        // third row gives adapterPosition 2, which posts filterFamilyInfoBeans.get(2).
        switch (viewType) {
            case 0:
                EventBus.getDefault().post(new CommonEvent("select_family", filterFamilyInfoBeans.get(adapterPosition)));
                finish();
                break;
        }
    }

    @Override
    public void onGetFamilyInfoSuccess(GetFamilyInfoOut out) {
        List<FamilyInfoBean> familyInfoBeans = out.getVds();
        // A null list returns early, so the adapter keeps whatever data it already had, which is
        // none on the first load.
        if (familyInfoBeans == null) {
            return;
        }
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            FamilyInfoBean bean = familyInfoBeans.get(i);
            // Putting the constant first avoids a NullPointerException when a role is null, and
            // entries with a null role are kept. Example: roles [myself, son, daughter] leave two
            // rows, with son at position 0 and daughter at position 1.
            if (!"myself".equals(bean.getRole())) {
                filterFamilyInfoBeans.add(bean);
            }
        }
        initView();
    }

    @Override
    public void onGetFamilyInfoFail(String msg) {
        // On failure the message is shown and the list stays as it was.
        snackBarAlertLong(msg);

    }

    /**
     * The delete, save and upload callbacks have empty success bodies, so those results are
     * ignored here. Only the delete failure shows a message.
     */
    @Override
    public void onDeleteFamilyInfoSuccess(DeleteFamilyInfoOut out) {

    }

    @Override
    public void onDeleteFamilyInfoFail(String msg) {
        snackBarAlertLong(msg);
    }

    @Override
    public void saveBrPhoneSuccess() {

    }

    @Override
    public void saveBrPhoneFail(String msg) {

    }

    @Override
    public void uploadPhoneSuccess() {

    }

    @Override
    public void uploadPhoneFail(String msg) {

    }

    @Override
    public void uploadSosSuccess() {

    }

    @Override
    public void uploadSosFail(String msg) {

    }
}
