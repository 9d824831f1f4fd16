/*
 * Shows a table of people related to the logged-in user's ID number. onCreate binds views and sets
 * up the title and list, then asks the presenter to query by UserInfo.getSfzhm(). On success the
 * rows are appended to list, the header labels and column widths are filled, and a
 * RoomPanelListAdapter built over list is attached to the PanelListLayout. A failure only shows a
 * toast.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import sysu.zyb.panellistlibrary.AbstractPanelListAdapter;
import sysu.zyb.panellistlibrary.PanelListLayout;

/**
 * 认证人员关系表页面
 */
public class JbQueryActivity extends BaseActivity<IJbQueryPresenter> implements IJbQueryView {

    /**
     * Created in initAdapter only after data arrives, so it is null until the first success.
     */
    private AbstractPanelListAdapter adapter;
    private PanelListLayout pl_root;
    private ListView lv_content;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Records returned by the query, appended on each success and read by the adapter.
     */
    private List<JbQueryInfo> list = new ArrayList<JbQueryInfo>();
    private List<List<String>> contentList = new ArrayList<>();
    private List<Integer> itemWidthList = new ArrayList<Integer>();
    /**
     * Header labels for the panel, filled in initRowDataList.
     */
    private List<String> rowDataList= new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jbquery);

        // Must run before initView, which writes to tvTitle.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initData() {
        JbQueryIn in = new JbQueryIn();
        in.setSfzhm(UserInfo.getSfzhm());

        presenter.queryInfo(in);
    }

    @Override
    protected void dealLoginEvent(boolean isLoggedIn) {

    }

    @Override
    public IJbQueryPresenter providePresenter() {
        return new JbQueryPresenter(this);
    }

    private void initView() {
        tvTitle.setText("认证人员关系表");


        // These two views are looked up directly rather than through a Butter Knife binding.
        pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
        lv_content = (ListView) findViewById(R.id.id_lv_content);

        lv_content.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }



    private void initAdapter() {

        // Built over list, so it has to run after the query rows are appended.
        adapter = new RoomPanelListAdapter(JbQueryActivity.this, pl_root, lv_content, list, R.layout.item_room);
        adapter.setInitPosition(10);
        adapter.setSwipeRefreshEnabled(true);

        adapter.setRowDataList(rowDataList);
        adapter.setTitle("序号");
        adapter.setTitleColor("#ff0000");

        // The listener only shows a toast and stops the spinner, so pulling down reloads nothing.
        adapter.setOnRefreshListener(new CustomRefreshListener());

        // 设置面板颜色
        adapter.setColumnColor("#ffffff");
        adapter.setRowColor("#ff0000");

    }



    @Override
    public void onQuerySuccess(JbQueryOut out) {
        // Throws a NullPointerException if out or its ds_result is null.
        for (int i = 0; i <out.getDs_result().size() ; i++) {
            list.add(out.getDs_result().get(i));
        }

        // Runs on each success. The label and width lists are appended to rather than reset, and a
        // new adapter replaces the old one.
        initRowDataList();
        initItemWidthList();
        initAdapter();
        pl_root.setAdapter(adapter);

    }

    @Override
    public void onQueryFail(String msg) {
        Toast.makeText(JbQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Eight labels, each preceded by an empty string, giving 16 entries. In column order they are
     * name, ID number, phone, home address, retirement status, authenticated, authentication time
     * and validity.
     */
    private void initRowDataList() {
        rowDataList.add("");
        rowDataList.add("姓名");

        rowDataList.add("");
        rowDataList.add("身份证号码");

        rowDataList.add("");
        rowDataList.add("联系电话");

        rowDataList.add("");
        rowDataList.add("家庭住址");

        rowDataList.add("");
        rowDataList.add("退休状态");

        rowDataList.add("");
        rowDataList.add("是否认证");

        rowDataList.add("");
        rowDataList.add("认证时间");

        rowDataList.add("");
        rowDataList.add("认证有效期");
    }

    /**
     * Turns each record into an eight-string row in the same column order as the header labels. It
     * does nothing when list is empty.
     */
    private void initContentDataList() {
        if(list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                List<String> l=new ArrayList<>();
                l.add(list.get(i).getXm());
                l.add(list.get(i).getSfzhm());
                l.add(list.get(i).getPhone());
                l.add(list.get(i).getJtzz());
                l.add(list.get(i).getTxzt());
                l.add(list.get(i).getSfrz());
                l.add(list.get(i).getRzsj());
                l.add(list.get(i).getRzyxq());
                contentList.add(l);
            }
        }
    }


    /**
     * One width per column. The second, the ID-number column, is 200, twice the others.
     */
    private void initItemWidthList() {
        itemWidthList.add(100);
        itemWidthList.add(200);
        itemWidthList.add(100);
        itemWidthList.add(100);
        itemWidthList.add(100);
        itemWidthList.add(100);
        itemWidthList.add(100);
        itemWidthList.add(100);
    }

    public class CustomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            Toast.makeText(JbQueryActivity.this, "custom SwipeRefresh listener", Toast.LENGTH_SHORT).show();
            // Stops the spinner straight away, so the pull-to-refresh gesture ends with no request
            // made.
            adapter.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

}
