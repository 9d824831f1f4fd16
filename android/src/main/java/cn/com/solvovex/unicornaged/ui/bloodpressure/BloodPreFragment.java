/*
 * Shows a week of blood pressure readings as a two-line chart of high and low values, and lists
 * the readings of one chosen day below it. The presenter's query result arrives in
 * onQueryBloodInfoSuccess, which rebuilds the seven-slot dayBloodPreBeans list, pushes it into the
 * chart and then shows the last slot's day. Tapping a chart point maps its x index back into the
 * same list and refreshes the day list; tapping a row in that list opens a tip dialog. The axis
 * formatter, setData and onValueSelected all read dayBloodPreBeans by index, so its order and size
 * must match the chart entries.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import android.app.Activity;
import android.content.Context;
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
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.BloodPreBean;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.DayBloodPreBean;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.QueryBloodInfoOut;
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

public class BloodPreFragment extends BaseFragment<IBloodPrePresenter>
        implements OnChartGestureListener, OnChartValueSelectedListener, IBloodPreView {

    /**
     * Bundle key under which newInstance stores the flag that onCreateView reads back.
     */
    private static final String FIRST_LOAD = "firstLoad";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    private final String TAG = "BloodPreActivity";
    @BindView(R.id.blood_chart)
    LineChart mChart;

    /**
     * When false, no query runs on creation and data arrives only when resfreshData is called from
     * outside.
     */
    private boolean firstLoad;


    /**
     * Number of day slots built by reBuildData and the label count of the x axis, one slot per
     * day.
     */
    private final int PAGESIZE = 7;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_blood_info)
    RecyclerView rvBloodInfo;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;


    private BloodInfoAdapter mAdapter;

    /**
     * Set on each chart selection to whether the selected day is the current day; nothing in this
     * class reads it.
     */
    private boolean isToday = true;

    /**
     * One bean per chart x position, oldest first, so x index i in either data set is the bean at
     * index i.
     */
    List<DayBloodPreBean> dayBloodPreBeans = new ArrayList<>();

    public BloodPreFragment() {
    }

    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, which is why the flag
     * goes into a Bundle.
     */
    public static BloodPreFragment newInstance(boolean firstLoad) {
        BloodPreFragment fragment = new BloodPreFragment();
        Bundle args = new Bundle();
        args.putBoolean(FIRST_LOAD, firstLoad);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.D(TAG, "onActivityCreated");
        // Relies on firstLoad having been read from the arguments in the onCreateView hook before
        // this runs.
        loadData();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        rvBloodInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getArguments() != null) {
            firstLoad = getArguments().getBoolean(FIRST_LOAD);
        }
        // Sets up axes, legend and listeners once; data is attached later by setData.
        initLineData();
    }


    private void loadData() {
        if (firstLoad)
            resfreshData();
    }

    public void resfreshData() {
        // Asynchronous; the result comes back through onQueryBloodInfoSuccess or
        // onQueryBloodInfoFail.
        presenter.queryBloodInfo();

    }


    /**
     * Must run before any data arrives, because the x axis formatter it installs reads
     * dayBloodPreBeans for every label.
     */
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
        // Only dragging is allowed, so the axes and the seven day slots keep a fixed scale.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(PAGESIZE);
        // With entries at x 0 to 6, a maximum of 7 leaves one slot at the right edge, and its
        // label comes out blank.
        xAxis.setAxisMaximum(7);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The chart asks for labels at float positions; casting truncates, so 2.0 maps to
                // the bean at index 2. An index past the list, such as 7 at the axis end or any
                // index before data exists, yields an empty label.
                int index = (int) value;
                if (index >= dayBloodPreBeans.size()) {
                    return "";
                }
                DayBloodPreBean day = dayBloodPreBeans.get(index);
                // Bean times are yyyyMMddHHmmss strings; only the month and day are shown.
                Date date = DateUtil.getDateByFormat(day.getUpdatetime(), "yyyyMMddHHmmss");

                return DateUtil.getStringByFormat(date, "MM/dd");
            }

        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.removeAllLimitLines();

        // axis range
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        mChart.getLegend().setEnabled(true);

        mChart.setNoDataText("暂无数据");

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setTextColor(Color.GRAY);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


    }

    private void setData() {
        // With no beans the chart is left as it was, showing either its previous data or its
        // no-data text.
        int count = dayBloodPreBeans.size();
        if (count == 0) {
            return;
        }

        ArrayList<Entry> high_values = new ArrayList<Entry>();
        ArrayList<Entry> low_values = new ArrayList<Entry>();


        for (int i = 0; i < count; i++) {
            // Pressures are strings and each must parse as a float; placeholder days contribute
            // "0".
            float high_val = Float.valueOf(dayBloodPreBeans.get(i).getHighpressure());
            float low_val = Float.valueOf(dayBloodPreBeans.get(i).getLowpressure());

            high_values.add(new Entry(i, high_val));
            low_values.add(new Entry(i, low_val));


        }
        LineDataSet high_set, low_set;

        // On later refreshes the existing data sets are updated in place. Index 0 is high and
        // index 1 is low because that is the order the else branch passes them to LineData.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            high_set = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            low_set = (LineDataSet) mChart.getData().getDataSetByIndex(1);

            high_set.setValues(high_values);
            low_set.setValues(low_values);


            // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged makes
            // the chart recompute its axes from them before the redraw.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            high_set = new LineDataSet(high_values, "高压");
            high_set.setDrawIcons(false);
            high_set.disableDashedLine();
            high_set.setColor(UIUtils.getColor(R.color.colorCyan));
            high_set.setCircleColor(UIUtils.getColor(R.color.colorCyan));
            high_set.setLineWidth(1f);
            high_set.setCircleRadius(4f);
            high_set.setDrawCircleHole(false);
            high_set.setDrawValues(false);
            high_set.setDrawFilled(false);
            high_set.setFormLineWidth(1f);
            high_set.setFormSize(15.f);
            high_set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


            low_set = new LineDataSet(low_values, "低压");
            low_set.setDrawIcons(false);
            low_set.disableDashedLine();
            low_set.setColor(UIUtils.getColor(R.color.colorLightCyan));
            low_set.setCircleColor(UIUtils.getColor(R.color.colorLightCyan));
            low_set.setLineWidth(1f);
            low_set.setCircleRadius(4f);
            low_set.setDrawCircleHole(false);
            low_set.setDrawValues(false);
            low_set.setDrawFilled(false);
            low_set.setFormLineWidth(1f);
            low_set.setFormSize(15.f);
            low_set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


            // create a data object with the data sets
            LineData data = new LineData(high_set, low_set);

            // set data
            mChart.setData(data);

        }

        // Forces a redraw on both the update path and the first-time path.
        mChart.invalidate();
    }


    @Override
    public IBloodPrePresenter providePresenter() {
        return new BloodPrePresenter(this);
    }


    /**
     * Opens the activity only when a device ID is known; otherwise a toast is shown and nothing
     * starts.
     */
    public static void startAction(Activity activity) {

        Intent intent = new Intent(activity, BloodPreActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(activity, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }


    /**
     * Builds exactly PAGESIZE beans, one per day, taking the server bean for a day when one
     * matches and a zero-pressure placeholder otherwise.
     */
    private void reBuildData(List<DayBloodPreBean> vds) {

        // Null or empty input returns before clearing, so the previous week's beans stay in place.
        if (vds == null || vds.size() == 0)
            return;
        dayBloodPreBeans.clear();
        for (int i = 0; i < PAGESIZE; i++) {
            // The date for offset i, as DateUtil computes it, is formatted in the pattern the
            // server times use so findStepBeanByDay can compare day prefixes.
            String date = DateUtil.getPreDateFormat(new Date(), i, "yyyyMMddHHmmss");
            DayBloodPreBean bean = findStepBeanByDay(date, vds);
            if (bean == null) {
                bean = new DayBloodPreBean();
                bean.setUpdatetime(date);
                bean.setHighpressure("0");
                bean.setLowpressure("0");
            }
            // Inserting at index 0 reverses the loop order: the bean built for i = 0 ends at index
            // 6 and the one for i = 6 at index 0.
            dayBloodPreBeans.add(0, bean);
        }


    }

    /**
     * @param date yyyyMMddHHmmss
     */
    private DayBloodPreBean findStepBeanByDay(String date, List<DayBloodPreBean> moneyRecords) {

        // Matches on the first eight characters, the yyyyMMdd day part, so any time within the
        // same day matches; date must be at least eight characters long. The first match in list
        // order is returned, so if a day has several records only the earliest listed is used.
        String currentDateStr = date.substring(0, 8);
        for (int i = 0; i < moneyRecords.size(); i++) {
            DayBloodPreBean stepBean = moneyRecords.get(i);
            String moneyDate = stepBean.getUpdatetime();
            // A time of eight characters or fewer is compared whole, and an empty one never equals
            // the eight-character day string.
            if (!TextUtils.isEmpty(moneyDate) && moneyDate.length() > 8) {
                moneyDate = stepBean.getUpdatetime().substring(0, 8);
            }
            if (!TextUtils.isEmpty(currentDateStr) && currentDateStr.equals(moneyDate)) {
                return stepBean;
            }
        }
        return null;

    }


    private void refreshDayDataView(String date) {


        // The date label is rebuilt from date in yyyy-MM-dd form, while the rows come from the
        // bean of that day found in dayBloodPreBeans.
        Date parseDate = DateUtil.getDateByFormat(date, "yyyyMMddHHmmss");
        String currentDayStr = DateUtil.getStringByFormat(parseDate, "yyyy-MM-dd");

        tvDate.setText("当日数据（" + currentDayStr + "）");
        DayBloodPreBean currentDayBean;
        currentDayBean = findStepBeanByDay(date, dayBloodPreBeans);
        if (currentDayBean != null) {
            // A fresh adapter is built for each selected day, and its click listener reads rows
            // from this same adapter by position.
            mAdapter = new BloodInfoAdapter(currentDayBean.getBds(), getActivity());
            mAdapter.setmItemClickListener(new ItemClickListener() {
                @Override
                public void onItemCLick(Object obj, int position) {

                    showTipDialog(mAdapter.getBloodPreBeans().get(position));
                }
            });
            rvBloodInfo.setAdapter(mAdapter);
        }

        // The no-data tip shows when no adapter exists yet or the adapter's list is null or empty.
        tvNoDataTip.setVisibility(mAdapter == null || mAdapter.getBloodPreBeans() == null || mAdapter.getBloodPreBeans().size() <= 0 ? View.VISIBLE : View.GONE);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Implement the OnChartGestureListener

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

        // Entry x values are the list indexes set in setData, so truncating recovers the bean
        // index; an index past the list is ignored.
        int index = (int) e.getX();
        if (index >= dayBloodPreBeans.size()) {
            return;
        }
        DayBloodPreBean selectedBean = dayBloodPreBeans.get(index);
        isToday = DateUtil.isSameDay(selectedBean.getUpdatetime(), DateUtil.getCurrentDate("yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        // The day is read from the bean's own time; placeholder days built by reBuildData carry no
        // row list of their own.
        refreshDayDataView(selectedBean.getUpdatetime());

    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }

    @Override
    public void onQueryBloodInfoSuccess(QueryBloodInfoOut out) {

        if (out.getVds() == null || out.getVds().size() == 0) {
            Toast.makeText(getActivity(), "暂时没有查到血压数据哦~", Toast.LENGTH_SHORT).show();
        }
        // Runs even when the result is empty; reBuildData then keeps the existing beans, so the
        // chart and the day view redraw the previous data.
        reBuildData(out.getVds());
        setData();

        if (dayBloodPreBeans.size() > 0) {
            // The last bean is the one reBuildData built for offset 0, so the day view opens on
            // that day.
            refreshDayDataView(dayBloodPreBeans.get(dayBloodPreBeans.size() - 1).getUpdatetime());
        }


    }

    @Override
    public void onQueryBloodInfoFail(String msg) {
        snackBarAlert(msg);
    }


    private void showTipDialog(BloodPreBean bean) {

        View tipView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_health_tip, null);
        AlertDialog tipDialog = new AlertDialog.Builder(getActivity(), R.style.CustomTransparent_Dialog)
                .setView(tipView)
                .create();
        // Outside taps do not close the dialog; only the close icon cancels it.
        tipDialog.setCanceledOnTouchOutside(false);

        LinearLayout llTitle = (LinearLayout) tipView.findViewById(R.id.ly_title);
        // Levels 1 and 2, 3 and 4, and 5 to 9 each pick a title background; any other value keeps
        // the layout's own background.
        switch (bean.getBplevel()) {
            case "1":
            case "2":
                llTitle.setBackgroundResource(R.mipmap.bg_slow_tc);
                break;
            case "3":
            case "4":
                llTitle.setBackgroundResource(R.mipmap.bg_normal_tc);
                break;
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                llTitle.setBackgroundResource(R.mipmap.bg_quick_tc);
                break;
        }
        ((TextView) tipView.findViewById(R.id.tv_title)).setText(bean.getBpmc());
        ((TextView) tipView.findViewById(R.id.tv_content)).setText(bean.getUnscrambletext());


        ((ImageView) tipView.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.cancel();
            }
        });

        tipDialog.show();
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_my_blood_info;
    }
}
