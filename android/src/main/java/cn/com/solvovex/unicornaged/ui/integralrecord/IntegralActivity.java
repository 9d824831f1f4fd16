/*
 * Shows a points summary and a list of point changes grouped by month, loading one page at a time.
 * onCreate asks the presenter for page 1. Each success fills the three summary labels, appends
 * that page's months and their day entries to recommendList, and then either builds the adapter or
 * refreshes it. Pulling up from the bottom of the ElasticLayout asks for the current page again.
 * The page counter only advances when a response carries at least one month, so an empty page is
 * requested again on the next pull.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.customviews.ElasticLayout;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralIn;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralMonthBean;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralOut;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 积分页面
 */
public class IntegralActivity extends BaseActivity<IIntegralPresenter> implements IIntegralView, ElasticLayout.RefreshListener {


    /**
     * Rows per request. It is sent as a string together with page.
     */
    private final int PAGESIZE = 10;
    /**
     * Next page to request, starting at 1. It only grows after a non-empty response.
     */
    private int page = 1;

    @BindView(R.id.el_refresh)
    ElasticLayout elRefresh;
    @BindView(R.id.rv_my_integral)
    RecyclerView rvMyIntegral;
    @BindView(R.id.tv_integral_sum)
    TextView tvIntegralSum;
    @BindView(R.id.tv_integral_total)
    TextView tvIntegralTotal;
    @BindView(R.id.tv_integral_used)
    TextView tvIntegralUsed;

    /**
     * Flat list of month headers, each followed by its day entries. It is handed to the adapter on
     * the first success, and later pages are appended here before notifyDataSetChanged. Nothing
     * ever clears it.
     */
    List<MultiItemEntity> recommendList = new ArrayList<>();
    private IntegralAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        bindViews();
        setTransparentStatusBar();
        presenter.getIntegralRecord(new IntegralIn(page + "", PAGESIZE + ""));

        rvMyIntegral.setLayoutManager(new LinearLayoutManager(this));
        elRefresh.setRefreshMode(2);
        elRefresh.setRefreshListener(this);


    }

    @Override
    protected void dealLoginEvent(boolean isLoggedIn) {

    }

    @Override
    public IIntegralPresenter providePresenter() {
        return new IntegralPresenter(this);
    }

    public static void startAction(Activity context) {
        context.startActivity(new Intent(context, IntegralActivity.class));
    }

    @Override
    public void onGetIntegralRecordSuccess(IntegralOut out) {
        // Stops the refresh indicator first, so it also ends when out is null.
        elRefresh.onRefreshComplete();
        if (out != null) {
            tvIntegralSum.setText(out.getIntrgral());
            tvIntegralTotal.setText(out.getHqzjf());
            tvIntegralUsed.setText(out.getSyzjf());

            List<IntegralMonthBean> mds = out.getMds();
            // Appends before the adapter is created, so the first adapter already sees page 1's
            // rows.
            setData(mds);
            if (mAdapter == null) {
                mAdapter = new IntegralAdapter(this, recommendList);
                rvMyIntegral.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            //本页有数据时，下次加载下一页
            if (mds != null && mds.size() != 0) {
                // For example, if page 1 returns 3 months, page becomes 2; if page 2 then returns
                // none, page stays 2.
                page++;
            }
        }
    }


    /**
     * Flattens months into recommendList in order. Months A (two days) and B (one day) give A, a1,
     * a2, B, b1. A null mds adds nothing, and a month whose getDds is null adds only its header.
     */
    private void setData(List<IntegralMonthBean> mds) {
        if (mds == null) {
            return;
        }
        for (int i = 0; i < mds.size(); i++) {
            recommendList.add(mds.get(i));
            List dds = mds.get(i).getDds();
            if (dds != null) {
                // The raw List cast lets the day entries be added without a compile-time element
                // type. The adapter later casts them to IntegralDayBean by view type.
                for (int j = 0; j < dds.size(); j++) {
                    ((List) recommendList).add(dds.get(j));
                }
            }
        }
    }

    @Override
    public void onGetIntegralRecordFail(String msg) {
        // Ends the refresh indicator on failure too, then shows the server or error message.
        elRefresh.onRefreshComplete();
        snackBarAlertLong(msg);
    }

    /**
     * Pulling from the top does nothing.
     */
    @Override
    public void fromTop() {

    }

    /**
     * elRefresh 上拉加载下一页
     */
    @Override
    public void fromBottom() {
        // Requests page, which is the page after the last non-empty one. The result flows back
        // through onGetIntegralRecordSuccess and is appended.
        presenter.getIntegralRecord(new IntegralIn(page + "", PAGESIZE + ""));

    }

}
