/*
 * Builds a list of labelled rows from string lists passed in the launching Intent, adding one
 * MyOneLineView per row to the ll_root container under a fixed title. The "type" extra picks the
 * rule: "jbxx" uses every title and sets its hint as placeholder, while "grlx" and "jfls" start
 * from the second title and set no placeholder. Each row takes content from the "list" extra at
 * the same index, and that index's presence in the "star" extra decides between the "special" and
 * "normal" row types.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.TgxtConfigBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.utils.MyOneLineView;

import java.util.ArrayList;
import java.util.List;

public class RetireManagerDetailActivity extends BaseActivity<IRetireManagerDetailPresenter> implements IRetireManagerDetailView, MyOneLineView.OnRootClickListener, MyOneLineView.OnArrowClickListener {

    LinearLayout llRoot;

    TextView tvTitle;
    private Dialog dateDialog;
    String type;
    /**
     * These four lists are replaced in onCreate by the Intent's extras, with null if an extra is
     * missing; titleList's size sets how many rows are built.
     */
    List<String> contentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    List<String> starList = new ArrayList<>();
    List<String> hintList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retire_detail);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("人员基本信息");
        // The type must equal one of the three literal keys below; any other value, including
        // null, adds no rows and leaves only the title shown.
        type = getIntent().getStringExtra("type");
        contentList = getIntent().getStringArrayListExtra("list");
        titleList = getIntent().getStringArrayListExtra("title");
        starList = getIntent().getStringArrayListExtra("star");
        hintList = getIntent().getStringArrayListExtra("hint");
        TgxtConfigBean.PersonBean personBean;

        if ("jbxx".equals(type)) {
            for (int i = 0; i < titleList.size(); i++) {
                personBean = new TgxtConfigBean.PersonBean();
                personBean.setKey(titleList.get(i));
                // A null or empty content list gives every row empty content; a non-empty one is
                // read at the title's index, so it must be at least as long as titleList.
                if (contentList != null && contentList.size() != 0) {
                    personBean.setContent(contentList.get(i));
                } else {
                    personBean.setContent("");
                }
                // Only the jbxx branch sets a placeholder, read from hintList at the row's index.
                personBean.setPlaceholder(hintList.get(i));
                // starList holds indices as strings, so the row at i = 2 becomes "special" only if
                // the list contains "2".
                if (starList.contains(i + "")) {
                    personBean.setType("special");
                } else {
                    personBean.setType("normal");

                }
                llRoot.addView(selectLinearStyle(personBean));
            }
        } else if ("grlx".equals(type)) {
            // Starting at 1 leaves the first title out: with titles [a, b, c], only rows b and c
            // are added, still paired with content at indices 1 and 2.
            for (int i = 1; i < titleList.size(); i++) {
                personBean = new TgxtConfigBean.PersonBean();
                personBean.setKey(titleList.get(i));
                if (contentList != null && contentList.size() != 0) {
                    personBean.setContent(contentList.get(i));
                } else {
                    personBean.setContent("");
                }
                if (starList.contains(i + "")) {
                    personBean.setType("special");
                } else {
                    personBean.setType("normal");
                }
                llRoot.addView(selectLinearStyle(personBean));
            }
        } else if ("jfls".equals(type)) {
            // Same rule as the grlx branch: index 0 is skipped and no placeholder is set.
            for (int i = 1; i < titleList.size(); i++) {
                personBean = new TgxtConfigBean.PersonBean();
                personBean.setKey(titleList.get(i));
                if (contentList != null && contentList.size() != 0) {
                    personBean.setContent(contentList.get(i));
                } else {
                    personBean.setContent("");
                }
                if (starList.contains(i + "")) {
                    personBean.setType("special");
                } else {
                    personBean.setType("normal");
                }
                llRoot.addView(selectLinearStyle(personBean));
            }
        }
    }

    @Override
    public IRetireManagerDetailPresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean loginSuccess) {

    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut out) {

    }

    @Override
    public void onGetAddressListFail(String msg) {

    }

    @Override
    public void onQueryContentSuccess(QueryContentOut out) {

    }

    @Override
    public void onQueryContentFail(String msg) {

    }

    @Override
    public void onRootClick(View item) {//点击item
        int index = (Integer) item.getTag();
    }

    @Override
    public void onArrowClick(View item) {//点击item
        int index = (Integer) item.getTag();
    }

    /**
     * 通过线性view返回布局
     */
    public MyOneLineView selectLinearStyle(TgxtConfigBean.PersonBean item) {
        // Creates a fresh row view per bean, fills it through initTgxt and registers this activity
        // as its root-click listener, passing 1 as given.
        return new MyOneLineView(this).initTgxt(item).setOnRootClickListener(this, 1);
    }
}
