/*
 * Shows a seven-day blood pressure trend and the readings of one chosen day. onCreate binds views,
 * asks the presenter for data and configures the line chart; the presenter answers through
 * onQueryBloodInfoSuccess or onQueryBloodInfoFail. On success the raw days are padded into seven
 * consecutive days in dayBloodPreBeans. That list is the state shared by setData, the x-axis label
 * formatter, onValueSelected and refreshDayDataView, and each index equals the chart's x value.
 * Tapping a chart point switches the list below to that day, and tapping a reading opens a tip
 * dialog styled by its level.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.BloodPreBean;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.DayBloodPreBean;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.QueryBloodInfoOut;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPreActivity extends BaseActivity<IBloodPrePresenter> implements IBloodPreView,
        OnChartGestureListener, OnChartValueSelectedListener {

    private final String TAG = "BloodPreActivity";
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
     * PAGESIZE is the number of days rebuilt; together with setLabelCount(7) and
     * setAxisMaximum(7f) it gives one point per x value from 0 to 6.
     */
    private final int PAGESIZE = 7;
    private boolean isToday = true;
    private BloodInfoAdapter mAdapter;

    /**
     * Index i holds the day plotted at x = i, with the oldest day at index 0.
     */
    List<DayBloodPreBean> dayBloodPreBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_blood_info);
        // Views must be bound after setContentView and before initView, which uses them.
        bindViews();
        initView();
        // The result arrives through onQueryBloodInfoSuccess, and only there is dayBloodPreBeans
        // filled for the chart.
        presenter.queryBloodInfo();
        initLineData();

    }

    private void initView() {
        rvBloodInfo.setLayoutManager(new LinearLayoutManager(this));
        tvTitle.setText("血压数据");
        ivRight.setImageResource(R.mipmap.icon_fuwujs_tc);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BloodPreActivity.this, WebActivity.class);
                intent.putExtra("url", "201810100000000621");
                intent.putExtra("title", "血压小知识");
                intent.putExtra("type", "article");
                startActivity(intent);
            }
        });
    }

    public void initLineData() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        // no description text
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        // Only dragging moves the chart; scaling is off on both axes.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(7);
        // The seven points sit at x 0 to 6; the maximum of 7 leaves room at the right edge, where
        // the formatter returns an empty label.
        xAxis.setAxisMaximum(7f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are truncated to a list index, and any index past the list,
                // including 7 at the axis end, gets no label; other labels show the day as MM/dd.
                int index = (int) value;
                if (index >= dayBloodPreBeans.size()) {
                    return "";
                }
                Date date = DateUtil.getDateByFormat(dayBloodPreBeans.get(index).getUpdatetime(), "yyyyMMddHHmmss");
                return DateUtil.getStringByFormat(date, "MM/dd");
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.removeAllLimitLines();
        // The y axis starts at 0, so the zero-filled days added by reBuildData sit on the axis.
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.getLegend().setEnabled(true);

        Legend legend = mChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setTextColor(Color.GRAY);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

    }


    /**
     * Turns dayBloodPreBeans into two entry lists, high and low, with x equal to the list index.
     * It then either swaps them into the chart's existing data sets or builds both sets on the
     * first call.
     */
    private void setData() {

        int count = dayBloodPreBeans.size();
        if (count == 0) {
            return;
        }
        ArrayList<Entry> heightValues = new ArrayList<>();
        ArrayList<Entry> lowValues = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // Float.valueOf throws NumberFormatException for a non-numeric pressure string and
            // NullPointerException for null.
            float heightValue = Float.valueOf(dayBloodPreBeans.get(i).getHighpressure());
            float lowValue = Float.valueOf(dayBloodPreBeans.get(i).getLowpressure());
            heightValues.add(new Entry(i, heightValue));
            lowValues.add(new Entry(i, lowValue));
        }

        LineDataSet heightDataSet, lowDataSet;

        // Once built, the chart data holds the high set at index 0 and the low set at index 1, so
        // later calls only replace values and tell the data and the chart to recompute.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            heightDataSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            lowDataSet = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            heightDataSet.setValues(heightValues);
            lowDataSet.setValues(lowValues);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            // create the high pressure dataset
            heightDataSet = new LineDataSet(heightValues, "高压");
            heightDataSet.setDrawIcons(false);

            // solid cyan lines and points
            heightDataSet.disableDashedLine();
            heightDataSet.setColor(UIUtils.getColor(R.color.colorCyan));
            heightDataSet.setCircleColor(UIUtils.getColor(R.color.colorCyan));

            // line thickness and point size
            heightDataSet.setLineWidth(1f);
            heightDataSet.setCircleRadius(4f);
            heightDataSet.setDrawCircleHole(false);
            heightDataSet.setDrawValues(false);

            // customize legend entry
            heightDataSet.setFormLineWidth(1f);
            heightDataSet.setFormSize(15.f);

            // no filled area
            heightDataSet.setDrawFilled(false);

            heightDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            // The low-pressure set uses the same styling as the high set, in the lighter cyan
            // color.
            lowDataSet = new LineDataSet(lowValues, "低压");
            lowDataSet.setDrawIcons(false);
            lowDataSet.disableDashedLine();
            lowDataSet.setColor(UIUtils.getColor(R.color.colorLightCyan));
            lowDataSet.setCircleColor(UIUtils.getColor(R.color.colorLightCyan));
            lowDataSet.setLineWidth(1f);
            lowDataSet.setCircleRadius(4f);
            lowDataSet.setDrawCircleHole(false);
            lowDataSet.setDrawValues(false);
            lowDataSet.setDrawFilled(false);
            lowDataSet.setFormLineWidth(1f);
            lowDataSet.setFormSize(15.f);
            lowDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            // create a data object with the data sets
            LineData data = new LineData(heightDataSet, lowDataSet);
            // set data
            mChart.setData(data);
        }
        // Both the update path and the first-build path need this redraw.
        mChart.invalidate();
    }

    @Override
    public IBloodPrePresenter providePresenter() {
        return new BloodPrePresenter(this);
    }

    /**
     * Starts the screen only when a device ID is stored; otherwise it shows a toast and returns
     * without starting it.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, BloodPreActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(activity, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void dealLoginEvent(boolean isLogon) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture END, lastGesture: " + lastPerformedGesture);
        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart.highlightValues(null);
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
        LogUtils.D(TAG, "Fling Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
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

        // The entry's x value is the list index set in setData; the third point, at x 2, selects
        // the third-oldest day.
        int index = (int) e.getX();
        if (index >= dayBloodPreBeans.size()) {
            return;
        }
        DayBloodPreBean dayBloodPreBean = dayBloodPreBeans.get(index);
        // isToday records whether the chosen day is the current date, compared under the
        // yyyyMMddHHmmss format.
        isToday = DateUtil.isSameDay(dayBloodPreBean.getUpdatetime(),
                DateUtil.getCurrentDate("yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        refreshDayDataView(dayBloodPreBean.getUpdatetime());
    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }

    /**
     * 查询血压信息成功。
     */
    @Override
    public void onQueryBloodInfoSuccess(QueryBloodInfoOut queryBloodInfoOut) {
        // An empty result only shows a toast; reBuildData then returns without clearing, so
        // previously loaded days stay on the chart.
        if (queryBloodInfoOut.getVds() == null || queryBloodInfoOut.getVds().size() == 0) {
            Toast.makeText(this, "暂时没有查到血压数据哦~", Toast.LENGTH_SHORT).show();
        }
        reBuildData(queryBloodInfoOut.getVds());
        setData();
        // The last list entry is the one built for offset 0 in reBuildData, so the reading list
        // opens on that day.
        if (dayBloodPreBeans.size() > 0) {
            String yesterDay0Str = dayBloodPreBeans.get(dayBloodPreBeans.size() - 1).getUpdatetime();
            refreshDayDataView(yesterDay0Str);
        }
    }

    @Override
    public void onQueryBloodInfoFail(String reason) {
        snackBarAlert(reason);

    }

    // Builds the last seven days, oldest first; days without data get zero values.
    private void reBuildData(List<DayBloodPreBean> rawDatas) {
        // Null or empty input keeps the current list unchanged.
        if (rawDatas == null || rawDatas.size() == 0) {
            return;
        }
        dayBloodPreBeans.clear();
        for (int i = 0; i < PAGESIZE; i++) {
            // Each pass builds the timestamp for offset i. Inserting at index 0 reverses the
            // order, so offset 0 ends up last and offset 6 ends up first.
            String dayYYYYMMDDStr = DateUtil.getPreDateFormat(new Date(), i, "yyyyMMddHHmmss");
            DayBloodPreBean dayBloodPreBean = findStepBeanByDay(dayYYYYMMDDStr,
                    rawDatas);
            if (dayBloodPreBean == null) {
                // A missing day gets a placeholder carrying that day's timestamp and "0" for both
                // pressures, so the chart still has seven points.
                dayBloodPreBean = new DayBloodPreBean();
                dayBloodPreBean.setUpdatetime(dayYYYYMMDDStr);
                dayBloodPreBean.setHighpressure("0");
                dayBloodPreBean.setLowpressure("0");
            }
            dayBloodPreBeans.add(0, dayBloodPreBean);
        }
    }

    /**
     * Returns the first entry in rawDatas whose updatetime has the same first eight characters
     * (the yyyyMMdd part) as day, or null. day must be at least eight characters long. Two
     * timestamps on the same day at different times therefore match, and an updatetime of eight
     * characters or fewer is compared whole.
     */
    private DayBloodPreBean findStepBeanByDay(String day, List<DayBloodPreBean> rawDatas) {
        DayBloodPreBean foundDayBloodPreBean = null;
        String targetDayStr = day.substring(0, 8);

        String dayDate;

        for (int i = 0; i < rawDatas.size(); i++) {
            DayBloodPreBean dsi = rawDatas.get(i);
            dayDate = dsi.getUpdatetime();
            if (!TextUtils.isEmpty(dayDate) && dayDate.length() > 8) {
                dayDate = dsi.getUpdatetime().substring(0, 8);
            }
            if (!TextUtils.isEmpty(targetDayStr) && targetDayStr.equals(dayDate)) {
                foundDayBloodPreBean = dsi;
                break;
            }
        }
        return foundDayBloodPreBean;
    }

    /**
     * Sets the header to the day in yyyy-MM-dd, then looks that day up in dayBloodPreBeans and
     * shows its reading list through a new adapter.
     */
    private void refreshDayDataView(String day) {
        Date currentDate = DateUtil.getDateByFormat(day, "yyyyMMddHHmmss");
        tvDate.setText("当日数据（" + DateUtil.getStringByFormat(currentDate, "yyyy-MM-dd") + "）");
        DayBloodPreBean bloodPreBean = findStepBeanByDay(day, dayBloodPreBeans);
        if (bloodPreBean != null) {
            mAdapter = new BloodInfoAdapter(bloodPreBean.getBds(), this);
            mAdapter.setmItemClickListener(new ItemClickListener() {
                @Override
                public void onItemCLick(Object view, int position) {
                    // position comes from the row click and indexes the same list the adapter
                    // displays.
                    showTipDialog(mAdapter.getBloodPreBeans().get(position));
                }
            });
            rvBloodInfo.setAdapter(mAdapter);
        }
        // The no-data tip is hidden only when the current adapter has a non-empty reading list; if
        // no day was found, the adapter from the previous call decides.
        tvNoDataTip.setVisibility(mAdapter != null && mAdapter.getBloodPreBeans() != null &&
                mAdapter.getBloodPreBeans().size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a dialog from dialog_health_tip whose header background follows the same level bands
     * as the list colors: 1-2, 3-4 and 5-9 each pick one background, and other levels keep the
     * layout's own.
     */
    private void showTipDialog(BloodPreBean bloodPreBean) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_health_tip, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomTransparent_Dialog)
                .setView(layout)
                .create();
        // A touch outside the dialog does not close it; the close icon cancels it.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lyTitle = layout.findViewById(R.id.ly_title);
        switch (bloodPreBean.getBplevel()) {
            case "1":
            case "2":
                lyTitle.setBackgroundResource(R.mipmap.bg_slow_tc);
                break;
            case "3":
            case "4":
                lyTitle.setBackgroundResource(R.mipmap.bg_normal_tc);
                break;
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                lyTitle.setBackgroundResource(R.mipmap.bg_quick_tc);
                break;
            default:
                break;
        }

        TextView tvTitle = layout.findViewById(R.id.tv_title);
        // getBpmc supplies the title and getUnscrambletext the body text.
        tvTitle.setText(bloodPreBean.getBpmc());

        TextView tvContent = layout.findViewById(R.id.tv_content);
        tvContent.setText(bloodPreBean.getUnscrambletext());

        ImageView ivClose = layout.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();

    }
}
