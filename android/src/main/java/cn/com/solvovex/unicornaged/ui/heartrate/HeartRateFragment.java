/*
 * Shows a week of daily heart-rate values as a line chart, with a list of one day's readings below
 * it. The presenter's query result arrives in onQueryHeartRatesSuccess. That method rebuilds
 * dayHeartRateBeans as seven daily entries, padding missing days with a zero rate, plots them with
 * x equal to list index, and shows the last day's details. Tapping a chart point maps its x back
 * to the same list to show that day's readings, and tapping a reading opens a dialog. The list is
 * shared state: the axis formatter, setData and onValueSelected all index into it, so they must
 * agree on its order.
 */
package cn.com.solvovex.unicornaged.ui.heartrate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.DayHeartRateBean;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.HeartRateBean;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.QueryHeartRateOut;
import cn.com.solvovex.unicornaged.utils.DateUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateFragment extends BaseFragment<IHeartRatePresenter> implements IHeartRatePreView, OnChartGestureListener, OnChartValueSelectedListener {


    /**
     * Argument key under which newInstance stores the flag that onCreateView reads back.
     */
    private static final String FIRST_LOAD = "firstLoad";

    private final String TAG = "HeartRateFragment";

    /**
     * Number of days on the chart and also the x-axis maximum, so points at x 0 to 6 fit with the
     * slot at 7 left blank.
     */
    private final int PAGESIZE = 7;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.blood_chart)
    LineChart mChart;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_blood_info)
    RecyclerView rvBloodInfo;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    private HeartRateAdapter mAdapter;

    /**
     * When false, nothing is fetched automatically and a caller must invoke resfreshData.
     */
    private boolean firstLoad;

    private boolean isToday = true;

    /**
     * Days in chart order, where index i matches the entry whose x is i. It is rebuilt by
     * reBuildData and read by the axis formatter, setData, onValueSelected and refreshDayDataView.
     */
    List<DayHeartRateBean> dayHeartRateBeans = new ArrayList<>();

    /**
     * Keeping the flag in the arguments Bundle rather than only in a field lets the framework
     * restore it when it recreates the fragment.
     */
    public static HeartRateFragment newInstance(boolean firstLoad) {
        HeartRateFragment fragment = new HeartRateFragment();
        Bundle args = new Bundle();
        args.putBoolean(FIRST_LOAD, firstLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.D(TAG, "onActivityCreated");
        loadData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // RecyclerView lays out no rows without a layout manager, so it is set before any adapter
        // is attached.
        rvBloodInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getArguments() != null) {
            firstLoad = getArguments().getBoolean(FIRST_LOAD);
        }
        // Registers this fragment as the chart's selection and gesture listener and installs the
        // x-axis formatter that reads dayHeartRateBeans.
        initLineData();
    }

    private void loadData() {
        // 自动加载一次
        if (firstLoad) {
            resfreshData();
        }
    }

    /**
     * Public entry point for callers. The result comes back asynchronously through
     * onQueryHeartRatesSuccess or onQueryHeartRatesFail.
     */
    public void resfreshData() {
        presenter.queryHeartRateRecord();
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_heart_rate;
    }

    public void initLineData(){
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        // Scaling is off on both axes, so only dragging and tapping change what the chart shows.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(7);
        xAxis.setAxisMaximum(PAGESIZE);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The formatter receives float positions, and truncation maps 3.0 to day index 3.
                // Any index at or past the list size, such as the axis maximum 7 or every position
                // before data arrives, gets a blank label.
                int index = (int) value;
                if(index >= dayHeartRateBeans.size())
                    return "";
                // Parses the stored yyyyMMddHHmmss timestamp and prints only month and day.
                return DateUtil.getStringByFormat(DateUtil.getDateByFormat(dayHeartRateBeans.get(index).getUpdatetime(), "yyyyMMddHHmmss"), "MM/dd");
            }
        });

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.removeAllLimitLines();
        // The y axis is pinned at zero, so padded zero-rate days sit on the bottom edge.
        axisLeft.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setNoDataText("暂无数据");

    }

    private void setData() {
        //近一周数据点
        int count = dayHeartRateBeans.size();

        // An empty list leaves the chart unchanged, and it keeps showing the no-data text if it
        // never received data.
        if(count == 0)
            return;

        List<Entry> entry = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // Heart rate is stored as text. Float.valueOf throws NumberFormatException on
            // non-numeric text and NullPointerException on null.
            float val = Float.valueOf(dayHeartRateBeans.get(i).getHeartrate());
            entry.add(new Entry(i, val));
        }

        LineDataSet set1;

        // Reusing the existing data set keeps the styling applied on first load. Both notify calls
        // are made so the data and the chart recompute their bounds before the redraw.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setValues(entry);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Runs only the first time data arrives, creating the single data set and styling it
            // once.
            set1 = new LineDataSet(entry, "心率");
            set1.setDrawIcons(false);
            set1.disableDashedLine();
            set1.setColor(UIUtils.getColor(R.color.colorCyan));
            set1.setCircleColor(UIUtils.getColor(R.color.colorCyan));
            set1.setLineWidth(1f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            LineData lineData = new LineData(set1);
            mChart.setData(lineData);
        }

        mChart.invalidate();
    }

    @Override
    public IHeartRatePresenter providePresenter() {
        return new HeartRatePresenter(this);
    }

    /**
     * Starts the screen only when a device ID is stored; otherwise it shows a toast and does
     * nothing else.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, HeartRateActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(activity, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 重建近一周的数据dayHeartRateBeans，无数据的以0补齐
     */
    private void reBuildData(List<DayHeartRateBean> dayHeartRateList) {
        // On null or empty input the previous week's list is kept untouched.
        if (dayHeartRateList == null || dayHeartRateList.size() == 0) {
            return;
        }

        dayHeartRateBeans.clear();
        //生成近一周的天列表
        for (int i = 0; i < 7; i++) {
            String date = DateUtil.getPreDateFormat(new Date(), i, "yyyyMMddHHmmss");
            // When several beans share the same day, findStepBeanByDay returns the first one in
            // the server's list.
            DayHeartRateBean dayHeartRateBean = findStepBeanByDay(date,dayHeartRateList);
            if (dayHeartRateBean == null) {
                dayHeartRateBean = new DayHeartRateBean();
                dayHeartRateBean.setUpdatetime(date);
                // Placeholder so each of the seven slots has a value, which is plotted as 0.
                dayHeartRateBean.setHeartrate("0");
            }
            dayHeartRateBeans.add(0, dayHeartRateBean);
        }
    }

    /**
     * 在给定列表中根据日期，找到当天的心率对象
     */
    private DayHeartRateBean findStepBeanByDay(String date, List<DayHeartRateBean> dayHeartRateList) {
        // Compares only the first eight characters (year, month, day), so any time of day matches.
        // The caller's date must be at least eight characters long or substring throws.
        String curFormat = date.substring(0, 8);//"yyyyMMdd"
        for (int i = 0; i < dayHeartRateList.size(); i++) {
            DayHeartRateBean dayHeartRateBean = dayHeartRateList.get(i);
            String stepDate = dayHeartRateBean.getUpdatetime();
            String itemDayFormat = stepDate;
            // Empty or short timestamps are compared whole, so they match only if they equal the
            // eight-character day exactly.
            if(!TextUtils.isEmpty(stepDate) && stepDate.length() > 8){
                itemDayFormat = dayHeartRateBean.getUpdatetime().substring(0, 8);
            }
            if (!TextUtils.isEmpty(curFormat) && curFormat.equals(itemDayFormat))
                return dayHeartRateBean;
        }
        return null;
    }

    /**
     * 刷新当前日的心率，刷新曲线末尾点
     */
    private void refreshCurrentDayStep(int heartRate) {
        String curDay = DateUtil.getCurrentDate("yyyyMMddHHmmss");
        DayHeartRateBean dayHeartRateBean = findStepBeanByDay(curDay,dayHeartRateBeans);
        if (dayHeartRateBean != null) {
            dayHeartRateBean.setHeartrate(String.valueOf(heartRate));
            //刷新曲线
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                LineDataSet set = (LineDataSet)mChart.getData().getDataSetByIndex(0);
                List<Entry> entry = set.getValues();

                entry.get(entry.size() - 1).setY(heartRate);

                LogUtils.D(TAG,"entry.size() = " + entry.size());

                mChart.notifyDataSetChanged();
                mChart.invalidate();
            }
        }
    }

    /**
     * 刷新单日的心率详情页面
     */
    private void refreshDayDataView(String day) {
        if (TextUtils.isEmpty(day)) {
            return;
        }
        Date date = DateUtil.getDateByFormat(day, "yyyyMMddHHmmss");
        // The label shows the day as yyyy-MM-dd whatever its time part.
        tvDate.setText("当日数据（" + DateUtil.getStringByFormat(date, "yyyy-MM-dd") + "）");
        DayHeartRateBean dayHeartRateBean = findStepBeanByDay(day,dayHeartRateBeans);

        // When the day is not found, the previous adapter stays on screen and still drives the tip
        // check below.
        if (dayHeartRateBean != null) {
            mAdapter = new HeartRateAdapter(dayHeartRateBean.getHds(), getActivity());
            mAdapter.setmItemClickListener(new ItemClickListener() {
                @Override
                public void onItemCLick(Object item, int position) {
                    // Looks up the bean by position in the adapter's own list rather than using
                    // the item argument.
                    showTipDialog(mAdapter.getHeartRateBeans().get(position));
                }
            });
            rvBloodInfo.setAdapter(mAdapter);
        }

        // The tip is shown when no adapter has been created yet or its list is null or empty.
        tvNoDataTip.setVisibility(mAdapter == null || mAdapter.getHeartRateBeans() == null ||
                mAdapter.getHeartRateBeans().size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // =============================================================
    // LineChart override functions [Start]
    // =============================================================
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            mChart.highlightValues(null);
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        LogUtils.D(TAG, "LongPress Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        LogUtils.D(TAG, "DoubleTap Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        LogUtils.D("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        LogUtils.D(TAG, "Fling Chart flinged. VeloX: "
                + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        LogUtils.D(TAG, "Scale / Zoom ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        LogUtils.D(TAG, "Translate / Move  dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        LogUtils.D(TAG, "Entry selected" + e.toString());

        // Entry x equals the list index because setData built each entry as (i, value).
        int index = (int) e.getX();

        if(index >= dayHeartRateBeans.size())
            return;

        DayHeartRateBean dayHeartRateBean = dayHeartRateBeans.get(index);
        // Records whether the selected day is the current day by comparing both timestamps in
        // yyyyMMddHHmmss form.
        isToday = DateUtil.isSameDay(dayHeartRateBean.getUpdatetime(), DateUtil.getCurrentDate("yyyyMMddHHmmss"), "yyyyMMddHHmmss");

        refreshDayDataView(dayHeartRateBean.getUpdatetime());
    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }

    // =============================================================
    // LineChart  override functions [End]
    // =============================================================

    /***
     * 点击了某项详情显示
     */
    private void showTipDialog(HeartRateBean model) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_health_tip, null); // 获取自定义布局
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity(), R.style.CustomTransparent_Dialog).setView(layout).create();
        // With outside touches disabled, the close icon wired below is the only dismissal this
        // code provides.
        mDialog.setCanceledOnTouchOutside(false);//用户不可点击外部取消AlertDialog

        LinearLayout ly_title = (LinearLayout) layout.findViewById(R.id.ly_title);
        // Levels 1 and 2 choose the slow background, 3 the normal one, and 4 and 5 the fast one.
        // Any other value keeps the layout's default background, and a null level makes the switch
        // throw NullPointerException.
        switch (model.getHrlevel()) {
            case "1":
            case "2":
                ly_title.setBackgroundResource(R.mipmap.bg_slow_tc);
                break;
            case "3":
                ly_title.setBackgroundResource(R.mipmap.bg_normal_tc);
                break;
            case "4":
            case "5":
                ly_title.setBackgroundResource(R.mipmap.bg_quick_tc);
                break;
        }

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);

        tvTitle.setText(model.getHrmc());
        tvContent.setText(model.getUnscrambletext());

        ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        mDialog.show();
    }

    @Override
    public void onQueryHeartRatesSuccess(QueryHeartRateOut out) {
        // An empty result still passes through: reBuildData keeps the old list and setData redraws
        // it.
        if (out.getVds() == null || out.getVds().size() == 0) {
            Toast.makeText(getActivity(), "暂时没有查到心率数据哦~", Toast.LENGTH_SHORT).show();
        }
        reBuildData(out.getVds());

        //更新曲线数据
        setData();

        if(dayHeartRateBeans.size() > 0){
            // The last list element is the day built for offset 0, so its readings are shown by
            // default.
            refreshDayDataView(dayHeartRateBeans.get(dayHeartRateBeans.size() - 1).getUpdatetime());
        }
    }

    @Override
    public void onQueryHeartRatesFail(String errorMsg) {
        // A failure only shows a message; the chart and the list keep their current contents.
        snackBarAlert(errorMsg);
    }
}
