/*
 * Shows a tabbed to-do screen whose pages sit in a ViewPager. The first page is always present,
 * and two more are added only for users whose permission value is "2"; other users get a single
 * page and the ll_viewpager container is hidden. Tab headers and page swipes keep each other in
 * step: a header click styles the tabs and moves the pager, and the pager's change listener
 * restyles the same tabs when a page is selected by swipe. The view callbacks required by
 * IUnitWorkerView are present but do nothing.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.BaseFragmentActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.dbquery.fragment.control.DbFragmentPagerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtOrgnInfoOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.fragment.DbxxFragment;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.fragment.EjdwFragment;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.fragment.YbxxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新退管工作代办页
 */
public class NewUnitWorkerActivity extends BaseFragmentActivity<IUnitWorkerPresenter> implements IUnitWorkerView, View.OnClickListener {


    @BindView(R.id.dbxx_line)
    View dbxxLine;
    @BindView(R.id.ll_dbxx)
    LinearLayout llDbxx;
    @BindView(R.id.ll_viewpager)
    LinearLayout llViewpager;
    @BindView(R.id.myViewPager)
    ViewPager myViewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ejdw)
    TextView tvEjdw;
    @BindView(R.id.ejdw_line)
    View ejdwLine;
    @BindView(R.id.ll_ejdw)
    LinearLayout llEjdw;
    @BindView(R.id.tv_dbxx)
    TextView tvDbxx;
    EjdwFragment ejdwFragment;
    /**
     * dbxxFragment and ybxxFragment are only created when UserInfo.getYhqx() is "2"; otherwise
     * both stay null.
     */
    DbxxFragment dbxxFragment;
    @BindView(R.id.tv_ybxx)
    TextView tvYbxx;
    @BindView(R.id.ybxx_line)
    View ybxxLine;
    @BindView(R.id.ll_ybxx)
    LinearLayout llYbxx;
    /**
     * Holds the pages in tab order, so list indices 0, 1 and 2 match the pager positions used by
     * onClick and onPageSelected.
     */
    private List<BaseFragment> list;
    private DbFragmentPagerAdapter adapter;
    YbxxFragment ybxxFragment;


    @Override
    public IUnitWorkerPresenter providePresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_unit_worker);
        // Binding must come after setContentView so the annotated fields can be found in the
        // inflated layout, and before initView, which uses them.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // These lookups fetch again views that ButterKnife has already bound; the other fields
        // used below, such as ejdwLine and llViewpager, come only from the binding.
        tvEjdw = findViewById(R.id.tv_ejdw);
        tvDbxx = findViewById(R.id.tv_dbxx);
        myViewPager = findViewById(R.id.myViewPager);
        // Registered before the adapter is set, so page selections, including those caused by
        // setCurrentItem in onClick, restyle the tabs.
        myViewPager.setOnPageChangeListener(new MyPagerChangeListener());
        list = new ArrayList<>();
        ejdwFragment = new EjdwFragment();
        list.add(ejdwFragment);
        // Only a permission value of exactly "2" gets the second and third pages; a null value
        // fails equals and falls to the single-page branch.
        if ("2".equals(UserInfo.getYhqx())) {
            dbxxFragment = new DbxxFragment();
            ybxxFragment = new YbxxFragment();
            list.add(dbxxFragment);
            list.add(ybxxFragment);
        } else {
            llViewpager.setVisibility(View.GONE);
        }
        adapter = new DbFragmentPagerAdapter(getSupportFragmentManager(), list);
        myViewPager.setAdapter(adapter);
        // Starts on the first page and colours its header directly, matching what onPageSelected
        // does for position 0.
        myViewPager.setCurrentItem(0);
        tvEjdw.setTextColor(getResources().getColor(R.color.colorPrimary));
        ejdwLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        tvTitle.setText("退休代办");
        llEjdw.setOnClickListener(this);
        llDbxx.setOnClickListener(this);
        llYbxx.setOnClickListener(this);


    }

    /**
     * Handles taps on the three tab headers: the tapped header's text and underline turn
     * colorPrimary, the other two texts turn black and their underlines hide, then the pager moves
     * to that page. ViewPager clamps a position past its last page to the last page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ejdw:
                tvEjdw.setTextColor(getResources().getColor(R.color.colorPrimary));
                ejdwLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvDbxx.setTextColor(Color.BLACK);
                tvYbxx.setTextColor(Color.BLACK);
                dbxxLine.setVisibility(View.INVISIBLE);
                ybxxLine.setVisibility(View.INVISIBLE);
                ejdwLine.setVisibility(View.VISIBLE);
                myViewPager.setCurrentItem(0);
                break;
            case R.id.ll_dbxx:
                tvEjdw.setTextColor(Color.BLACK);
                tvYbxx.setTextColor(Color.BLACK);
                tvDbxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                dbxxLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ejdwLine.setVisibility(View.INVISIBLE);
                ybxxLine.setVisibility(View.INVISIBLE);
                dbxxLine.setVisibility(View.VISIBLE);
                // Moving the pager also fires onPageSelected, which repeats this styling for the
                // same position.
                myViewPager.setCurrentItem(1);
                break;

            // As the final case, it needs no break to avoid falling through.
            case R.id.ll_ybxx:
                tvEjdw.setTextColor(Color.BLACK);
                tvDbxx.setTextColor(Color.BLACK);
                tvYbxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                ybxxLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ejdwLine.setVisibility(View.INVISIBLE);
                dbxxLine.setVisibility(View.INVISIBLE);
                ybxxLine.setVisibility(View.VISIBLE);
                myViewPager.setCurrentItem(2);
        }
    }


    @Override
    public void onGetTgzxOrgnInfoSuccess(GetTgxtOrgnInfoOut orgnInfoOut) {

    }

    @Override
    public void onGetTgzxOrgnInfoFail(String errorMsg) {

    }

    @Override
    public void onGetTgzxEmpInfoSuccess(GetTgxtEmpInfoOut getTgzxEmpInfoOut) {

    }

    @Override
    public void onGetTgzxEmpInfoFail(String errorMsg) {

    }


    @Override
    protected void dealLoginEvent(boolean loginSuccess) {

    }

    @Override
    public void onQueryContentSuccess(QueryContentOut queryContentOut) {

    }

    @Override
    public void onQueryContentFail(String errorMsg) {

    }

    /**
     * Mirrors the tab styling of onClick for swipes; only onPageSelected does anything, and
     * positions outside 0 to 2 leave the tabs unchanged.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Receives the new page index whether the change came from a swipe or from setCurrentItem,
         * so the tabs end up styled the same either way.
         */
        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    tvEjdw.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ejdwLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tvDbxx.setTextColor(Color.BLACK);
                    tvYbxx.setTextColor(Color.BLACK);
                    dbxxLine.setVisibility(View.INVISIBLE);
                    ybxxLine.setVisibility(View.INVISIBLE);
                    ejdwLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tvEjdw.setTextColor(Color.BLACK);
                    tvYbxx.setTextColor(Color.BLACK);
                    tvDbxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                    dbxxLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    ejdwLine.setVisibility(View.INVISIBLE);
                    ybxxLine.setVisibility(View.INVISIBLE);
                    dbxxLine.setVisibility(View.VISIBLE);
                    break;

                case 2:

                    tvEjdw.setTextColor(Color.BLACK);
                    tvDbxx.setTextColor(Color.BLACK);
                    tvYbxx.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ybxxLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    ejdwLine.setVisibility(View.INVISIBLE);
                    dbxxLine.setVisibility(View.INVISIBLE);
                    ybxxLine.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
