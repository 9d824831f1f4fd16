/*
 * Shows memoir diary entries in a vertical list and lets the user reveal delete icons on each
 * entry. onCreate inflates the layout, binds the views, fills managerBeans with one entry built
 * locally, and then connects the list to a MemoirManagerAdapter. The adapter's delete-icon flag is
 * fixed when the adapter is built. Tapping the right-hand text therefore builds a replacement
 * adapter over the same list with the flag turned on.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.diarylist.MemoirManagerAdapter;
import cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.diarylist.MemoirManagerBean;

import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回忆录日记管理页面
 */
public class MemoirManagerActivity extends BaseActivity<IMemoirManagerPresenter> implements IMemoirManagerView {

    @BindView(R.id.rv_diary_list)
    RecyclerView rvDiaryList;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Backing list that every adapter this screen creates shares by reference.
     */
    List<MemoirManagerBean> managerBeans = new ArrayList<>();
    private MemoirManagerAdapter managerAdapter;
    private int delete = 0;
    boolean showDeleteButtons = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memoir_manager);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses them.
        ButterKnife.bind(this);
        // Filling the list first means the adapter built in initView already holds the entry on
        // its first layout.
        initData();
        initView();
    }

    private void initView() {
        rvDiaryList.setLayoutManager(new LinearLayoutManager(this));
        managerAdapter = new MemoirManagerAdapter(R.layout.item_memoir_manager, managerBeans, showDeleteButtons);
        rvDiaryList.setAdapter(managerAdapter);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteButtons = true;
                managerAdapter = new MemoirManagerAdapter(R.layout.item_memoir_manager, managerBeans, showDeleteButtons);
                rvDiaryList.setAdapter(managerAdapter);
                managerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // Image width is the screen width minus 40. For example, a screen 1080 wide gives 1040,
        // and the adapter sizes each entry's image to this value.
        int imageWidth = WXViewUtils.getScreenWidth(this) - 40;
        MemoirManagerBean managerBean = new MemoirManagerBean();
        managerBean.setWidth(imageWidth);
        managerBean.setDate("06月05日");
        managerBean.setWeek("星期三");
        managerBean.setTime("10：24");
        managerBean.setDiary("河流有时快有时慢，生活有人恨有人爱。");
        managerBean.setImage("https://media.example/filedownload/sample_photo.jpg");
        managerBeans.add(managerBean);
    }

    @Override
    public IMemoirManagerPresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }


}
