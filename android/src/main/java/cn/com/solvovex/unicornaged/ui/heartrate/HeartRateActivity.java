/*
 * Shows a seven-day resting heart-rate chart, with a list of the selected day's readings below it.
 * onCreate asks the presenter for records and configures the chart. The presenter's success
 * callback then runs reBuildData, setData and refreshDayDataView in that order. dayHeartRateBeans
 * is the shared state: chart x value i always stands for dayHeartRateBeans.get(i), both in the
 * axis label formatter and in onValueSelected. Tapping a point reloads the list for that day, and
 * tapping a list row opens a dialog describing that reading.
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
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.DayHeartRateBean;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.HeartRateBean;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.QueryHeartRateOut;
import cn.com.solvovex.unicornaged.utils.DateUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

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
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view, so query results arrive through the callbacks at the end, and as
 * the chart's gesture and selection listener.
 */
public class HeartRateActivity extends BaseActivity<IHeartRatePresenter> implements IHeartRatePreView, OnChartGestureListener, OnChartValueSelectedListener {
    private final String TAG = "HeartRateActivity";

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

    /**
     * Replaced each time a day with data is shown; the row click handler reads the reading list
     * from whichever adapter is current at click time.
     */
    private HeartRateAdapter mAdapter;
    private final int PAGESIZE = 7;//一页显示7天的数据
    /**
     * Set in onValueSelected to whether the tapped day has the same calendar day as the current
     * timestamp.
     */
    private boolean isToday = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);
        bindViews();
        rvBloodInfo.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText("静息心率数据");
        ivRight.setImageResource(R.mipmap.icon_fuwujs_tc);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeartRateActivity.this, WebActivity.class);
                intent.putExtra("url", "201810100000000622");
                intent.putExtra("title", "心率小知识");
                intent.putExtra("type", "article");
                startActivity(intent);
            }
        });
        // The query runs asynchronously through the presenter; its result comes back in
        // onQueryHeartRatesSuccess or onQueryHeartRatesFail.
        presenter.queryHeartRateRecord();
        initLineData();
    }

    @Override
    protected void dealLoginEvent(boolean loginStatus) {
    }

    public void initLineData() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable dragging
        mChart.setDragEnabled(true);
        // disable scaling on both axes
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        // The seven days occupy x positions 0 to 6. A maximum of PAGESIZE leaves one empty slot
        // after the last day, and that slot gets a blank label from the formatter.
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(PAGESIZE);
        xAxis.setAxisMaximum((float) (PAGESIZE));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to a day index. An index at or past the list size, such
                // as 7 at the axis maximum or any index before data arrives, yields an empty
                // label. Otherwise the day's 14-digit timestamp is reformatted as month/day.
                int displayIndex = (int) value;
                if (displayIndex >= dayHeartRateBeans.size()) {
                    return "";
                }
                Date time = DateUtil.getDateByFormat(dayHeartRateBeans.get(displayIndex).getUpdatetime(), "yyyyMMddHHmmss");
                return DateUtil.getStringByFormat(time, "MM/dd");
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.removeAllLimitLines();
        // Days with no record are plotted as 0, so the axis starts at zero to keep those points
        // visible at the bottom.
        leftAxis.setAxisMinimum((float) (0.0));
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Plots one point per day, with x as the list index and y as the parsed rate. An empty list
     * returns without touching the chart, so any earlier plot stays as it was.
     */
    private void setData() {
        int count = dayHeartRateBeans.size();
        if (count == 0) {
            return;
        }
        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            // Each heartrate string must parse as a float, and Float.valueOf throws
            // NumberFormatException if it doesn't; filler days use "0", which parses.
            float val = Float.valueOf(dayHeartRateBeans.get(i).getHeartrate());
            values.add(new Entry(i, val));
        }

        LineDataSet set1;

        // After a later query the existing data set is reused. Both notify calls make the chart
        // recompute its value ranges, otherwise it would keep the old bounds.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "心率");
            // The styling below is applied only when the data set is first created; later
            // refreshes keep it.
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

            // create a data object with the datasets
            LineData data = new LineData(set1);

            // set data
            mChart.setData(data);
        }
        mChart.invalidate();
    }

    @Override
    public IHeartRatePresenter providePresenter() {
        return new HeartRatePresenter(this);
    }

    /**
     * Opens the screen only when a device ID is stored; otherwise it shows a short toast and does
     * not start the activity.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, HeartRateActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(context, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 转化成PAGESIZE天的数据
     */
    List<DayHeartRateBean> dayHeartRateBeans = new ArrayList<>();

    /**
     * Rebuilds a fixed window of PAGESIZE days from the server list. A null or empty list returns
     * early and keeps the previous window, which is empty on the first call.
     */
    private void reBuildData(List<DayHeartRateBean> stepBeans) {
        if (stepBeans == null || stepBeans.size() == 0) {
            return;
        }
        dayHeartRateBeans.clear();
        // For offset i from now, the server record for that day is used if one exists; otherwise a
        // filler bean with that timestamp and rate "0" stands in, so the window always has exactly
        // PAGESIZE entries after a non-empty input.
        for (int i = 0; i < PAGESIZE; i++) {
            String previousDatetime = DateUtil.getPreDateFormat(new Date(), i, "yyyyMMddHHmmss");
            DayHeartRateBean dayStepBean = findStepBeanByDay(previousDatetime, stepBeans);
            if (dayStepBean == null) {//表示没有查到
                dayStepBean = new DayHeartRateBean();
                dayStepBean.setUpdatetime(previousDatetime);
                dayStepBean.setHeartrate("0");
            }
            // Inserting at the front reverses the loop order: offset 0 is added first and ends up
            // last. With PAGESIZE 7 the list runs from offset 6 down to offset 0, so the current
            // day is always the last element.
            dayHeartRateBeans.add(0, dayStepBean);
        }
    }

    /**
     * Matches by calendar day only, comparing the first eight characters (yyyyMMdd) of both
     * timestamps. It returns the first match in list order, so when several records share a day,
     * the earlier one wins; null means no match.
     */
    private DayHeartRateBean findStepBeanByDay(String day, List<DayHeartRateBean> stepBeans) {
        // day must have at least eight characters, or substring throws
        // StringIndexOutOfBoundsException.
        day = day.substring(0, 8);
        for (int i = 0; i < stepBeans.size(); i++) {
            DayHeartRateBean stepBean = stepBeans.get(i);
            String upDateTime = stepBean.getUpdatetime();
            // An empty or null timestamp is left as is and can never equal day. A timestamp of
            // eight characters or fewer is compared whole.
            if (!TextUtils.isEmpty(upDateTime) && upDateTime.length() > 8) {
                upDateTime = stepBean.getUpdatetime().substring(0, 8);
            }
            if (!TextUtils.isEmpty(day) && day.equals(upDateTime)) {
                return stepBean;
            }
        }
        return null;
    }

    /**
     * Writes a new rate into the current day's bean and into the chart's last point. It depends on
     * reBuildData placing the current day last in the list.
     */
    private void refreshCurrentDayStep(int heartRate) {
        String today = DateUtil.getCurrentDate("yyyyMMddHHmmss");
        DayHeartRateBean todayBean = findStepBeanByDay(today, dayHeartRateBeans);
        if (todayBean == null) {
            return;
        }
        todayBean.setHeartrate(String.valueOf(heartRate));
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            List<Entry> entry = lineDataSet.getValues();
            // The last entry corresponds to the last list element, which is the current day.
            Entry last = entry.get(entry.size() - 1);
            last.setY(heartRate);
            LogUtils.D(TAG, "entry.size() = " + entry.size());
            //更新数据
            mChart.notifyDataSetChanged();
            mChart.invalidate();
        }
    }


    /**
     * 刷新每一天的数据
     */
    private void refreshDayDataView(String day) {
        if (TextUtils.isEmpty(day)) {
            return;
        }
        Date date = DateUtil.getDateByFormat(day, "yyyyMMddHHmmss");
        String text = "当日数据（" + DateUtil.getStringByFormat(date, "yyyy-MM-dd") + "）";
        tvDate.setText(text);
        // The lookup ignores the time part, so any timestamp on the same calendar day selects the
        // same bean.
        DayHeartRateBean dayHeartRateBean = findStepBeanByDay(day, dayHeartRateBeans);
        if (dayHeartRateBean != null) {
            mAdapter = new HeartRateAdapter(dayHeartRateBean.getHds(), this);
            mAdapter.setmItemClickListener(new ItemClickListener() {
                @Override
                public void onItemCLick(Object o, int position) {
                    showTipDialog(mAdapter.getHeartRateBeans().get(position));
                }
            });
            rvBloodInfo.setAdapter(mAdapter);
        }
        // The no-data tip shows when no adapter exists yet or the current adapter's reading list
        // is null or empty.
        tvNoDataTip.setVisibility(mAdapter == null || mAdapter.getHeartRateBeans() == null || mAdapter.getHeartRateBeans().size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture
            lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture START, x: " + me.getX()
                + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture END, lastGesture: " +
                lastPerformedGesture);
        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartGesture.SINGLE_TAP) {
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
    public void onChartFling(MotionEvent me1, MotionEvent me2,
                             float velocityX, float velocityY) {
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
        // The entry's x is the list index assigned in setData; an index outside the list is
        // ignored.
        int index = (int) e.getX();
        if (index >= dayHeartRateBeans.size()) {
            return;
        }
        DayHeartRateBean todayBean = dayHeartRateBeans.get(index);
        // Compares the selected day's timestamp with the current time using the same 14-digit
        // format.
        isToday = DateUtil.isSameDay(todayBean.getUpdatetime(), DateUtil.getCurrentDate("yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        refreshDayDataView(todayBean.getUpdatetime());
    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }

    private void showTipDialog(HeartRateBean bloodBean) {
        // Inflated with a null parent because the dialog supplies its own window.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取LayoutInflater服务
        final View eventView = inflater.inflate(R.layout.dialog_health_tip, null);
        final AlertDialog  chooseDialog = new AlertDialog.Builder(this, R.style.CustomTransparent_Dialog)
                .setView(eventView).create();
        // Touches outside do not dismiss the dialog; only the close icon cancels it.
        chooseDialog.setCanceledOnTouchOutside(false);
        LinearLayout lyTitle = (LinearLayout) eventView.findViewById(R.id.ly_title);
        // Levels 1–2, 3 and 4–5 each choose a header background; any other level keeps the
        // layout's default.
        switch (bloodBean.getHrlevel()) {
            case "2":
            case "1":
                lyTitle.setBackgroundResource(R.mipmap.bg_slow_tc);
                break;
            case "3":
                lyTitle.setBackgroundResource(R.mipmap.bg_normal_tc);
                break;
            case "4":
            case "5":
                lyTitle.setBackgroundResource(R.mipmap.bg_quick_tc);
                break;
        }
        TextView tvTitle = (TextView) eventView.findViewById(R.id.tv_title);
        tvTitle.setText(bloodBean.getHrmc());
        TextView tvContent = (TextView) eventView.findViewById(R.id.tv_content);
        tvContent.setText(bloodBean.getUnscrambletext());
        ImageView ivClose = (ImageView) eventView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.cancel();
            }
        });
        chooseDialog.show();
    }

    @Override
    public void onQueryHeartRatesSuccess(QueryHeartRateOut out) {
        // An empty result only shows a toast. reBuildData then returns early, and setData leaves
        // the chart unchanged.
        if(out.getVds()==null ||out.getVds().size()==0){
            Toast.makeText(this,"暂时没有查到心率数据哦~",Toast.LENGTH_SHORT).show();
        }
        reBuildData(out.getVds());
        setData();
        if (dayHeartRateBeans.size() > 0) {
            // Because the current day is last in the list, the list initially shows the current
            // day's readings.
            refreshDayDataView(dayHeartRateBeans.get(dayHeartRateBeans.size() - 1).getUpdatetime());
        }
    }

    @Override
    public void onQueryHeartRatesFail(String err) {
        // The failure message is shown in a snackbar by the base class.
        snackBarAlert(err);
    }

}
