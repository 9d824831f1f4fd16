/*
 * Shows the user's step statistics: a seven-day line chart, today's count with distance and
 * consumption derived from it, and history high and average values from the presenter. onCreate
 * requests step history from the presenter, shows the cached count from SharedData, configures the
 * chart and binds TodayStepService. onGetStepInfoSuccess rebuilds the seven-day steps list and
 * draws it. Once the service connects, a Handler message polls the service every
 * TIME_INTERVAL_REFRESH and refreshes the text views while isToday holds. Tapping a chart point
 * sets isToday from its date and shows that day's count, so polling only overwrites the display
 * while today is selected.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountOut;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.StepCountBean;
import cn.com.solvovex.unicornaged.utils.ComputeUtil;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for the step presenter and as the listener for gestures and value selection on
 * its own chart.
 */
public class MyStepActivity extends BaseActivity<IStepPresenter> implements IStepView, OnChartGestureListener, OnChartValueSelectedListener {

    private final String TAG = "MyStepActivity";

    /**
     * Message code for the periodic step poll; onDestroy removes messages by this code to stop the
     * chain.
     */
    private static final int REFRESH_STEP_WHAT = 0;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.step_chart)
    LineChart mChart;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_today_step)
    TextView tvTodayStepCount;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_consume)
    TextView tvConsume;
    @BindView(R.id.tv_his_vir)
    TextView tvHisVir;
    @BindView(R.id.tv_his_high)
    TextView tvHisHigh;

    //更新步数间隔
    private long TIME_INTERVAL_REFRESH = (long) (3 * 1000);
    /**
     * Number of days requested per page and shown on the chart; reBuildData always fills exactly
     * this many entries.
     */
    private final int PAGESIZE = 7;
    /**
     * Only page 1 is ever requested here.
     */
    private int page = 1;
    /**
     * Created with the activity, so its callbacks run on the looper of the thread that constructs
     * it; TodayStepCounterCall handles each poll and posts the next one.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    //判断是否当日的记录
    private boolean isToday = true;
    /**
     * Seven-day data behind the chart, oldest first; an entry's chart x value is its index here,
     * which the axis formatter and onValueSelected use to look it up.
     */
    List<StepCountBean> steps = new ArrayList<>();
    /**
     * Count copied from SharedData in initData; reBuildData writes it into the newest day, and
     * service polls do not change it.
     */
    private int todayStep = 0;
    //判断一健传过来的数据
    private boolean sfysh = false;

    /**
     * Null until onServiceConnected; the poll handler skips the service call while it is null.
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * Kept so onDestroy can unbind the same connection that startStepService bound.
     */
    private ServiceConnection mStepConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_step);
        // Views must be bound before tvTitle and the chart are touched below.
        bindViews();
        tvTitle.setText("运动统计");
        // sfysh becomes true when a device type is stored, and is sent to the server as the text
        // "true" or "false".
        if (!TextUtils.isEmpty(UserInfo.getDeviceType())) {
            sfysh = true;
        }
        // Requests the first page of PAGESIZE days; the reply arrives in onGetStepInfoSuccess or
        // onGetStepInfoFail.
        presenter.getMyStepInfo(new GetStepCountIn(page, PAGESIZE, sfysh + ""));
        // Shows the cached count at once, so the text views are filled before the service
        // connects.
        initData();
        initLineData();
        // Binding comes last; its callback updates the text views and starts the polling chain.
        startStepService();
    }

    private void initData() {
        todayStep = SharedData.SharedSportData.stepCount;
        refreshStepView(todayStep);
    }

    /**
     * 初始化线性图
     */
    public void initLineData() {
        // Registers this activity for chart gestures and selections, then fixes the chart to
        // dragging without scaling, a bottom x axis with day labels, a left y axis starting at
        // zero, and no right axis, legend or description.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置文字显示在底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        // Seven labels with an axis maximum of 7 leave room for x values 0 to 6, one per entry in
        // steps.
        xAxis.setLabelCount(7); // 显示7天的标签
        xAxis.setAxisMaximum(7);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x value to its day in steps: the value 6.0 gives index 6, the newest
                // day, whose yyyyMMdd date is shown as MM/dd; an index past the list, as before
                // any data arrives, yields an empty label.
                int index = (int)value;
                if(index>=steps.size()){
                    return "";
                }
                return DateUtil.getStringByFormat(DateUtil.getDateByFormat(steps.get(index).getStepdate(),"yyyyMMdd"),"MM/dd");
            }
        });
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.removeAllLimitLines();  //移除图表原来的线条

        axisLeft.setAxisMinimum(0f);

        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);


        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * 设置图数据
     */
    private void setData() {
        // Builds one entry per day, with x set to its index in steps and y parsed from the step
        // count text; a text that is not a number makes Float.valueOf throw.
        ArrayList<Entry> values = new ArrayList<>();
        LineDataSet set1;
        int size = steps.size();
        for (int i = 0; i < size; i++) {
            float val = (float) (Float.valueOf(steps.get(i).getStepcount()));
            values.add(new Entry(i, val));
            // On the first pass the chart has no data, so a styled data set is created; later
            // passes replace the values of that existing set.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // 创建一个数据集对象，里面传入我们设置的数据集合
                set1 = new LineDataSet(values, "DataSet 1");
                // 不绘制图标
                set1.setDrawIcons(false);
                // 不设置虚线
                set1.disableDashedLine();
                // 线的颜色
                set1.setColor(UIUtils.getColor(R.color.colorCyan));
                // 点的颜色
                set1.setCircleColor(UIUtils.getColor(R.color.colorCyan));
                // 线宽
                set1.setLineWidth(1f);
                // 圆大小
                set1.setCircleRadius(4f);
                // 不绘制空心圆
                set1.setDrawCircleHole(false);

                set1.setDrawValues(false);
                set1.setDrawFilled(false);
                // 设置图例线宽
                set1.setFormLineWidth(1f);
                // 图例的大小
                set1.setFormSize(15.f);

                set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 设置线条模式
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets
                // create a data object with the data sets
                LineData data = new LineData(dataSets);
                // From here on the chart has data, so the next loop iteration takes the update
                // branch.
                mChart.setData(data);
            }
        }

        // steps always holds PAGESIZE entries after reBuildData, so chart data is set by this
        // point and the notify calls redraw with the final values.
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IStepPresenter providePresenter() {
        return new StepPresenter(this);
    }

    /**
     * Opens the screen only when a device ID is stored; otherwise it shows a short toast and
     * starts nothing.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, MyStepActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(context, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    public void onGetStepInfoSuccess(GetStepCountOut item) {
        // The high and average values are set as text directly from the response.
        tvHisHigh.setText(item.getHigheststeps());
        tvHisVir.setText(item.getAveragesteps());
        reBuildData(item.getVds());
        setData();
    }

    /**
     * 将返回的数据分成7天的格式
     * @param vds
     */
    private void reBuildData(List<StepCountBean> vds) {
        // For each offset i from 0 to PAGESIZE-1 it takes the yyyyMMdd date
        // DateUtil.getPreDateFormat gives, and inserts that day at index 0, so the i == 0 day ends
        // up last. A day missing from the response becomes a bean with count 0. The i == 0 day
        // always takes todayStep instead of the server count: with todayStep 1200 and a server
        // count of 900, steps.get(6) holds 1200.
        steps.clear();
        for (int i = 0; i < PAGESIZE; i++) {
            String value = DateUtil.getPreDateFormat(new Date(),i, "yyyyMMdd");
            StepCountBean item = findStepBeanByDay(value, vds);
            if (item == null) {
                item = new StepCountBean();
                item.setStepcount("0");
                item.setStepdate(value);
            }
            if (i == 0) {
                item.setStepcount(String.valueOf(todayStep));
            }
            steps.add(0, item);
        }

    }

    /**
     * 判断当天是否存在数据
     *
     * @param day
     * @param vds
     * @return
     */
    private StepCountBean findStepBeanByDay(String day, List<StepCountBean> vds) {
        // Returns the first bean in vds whose date equals day, or null when none matches or day is
        // null or empty; vds itself must not be null.
        for (int i = 0; i < vds.size(); i++) {
            StepCountBean item = vds.get(i);
            if (!TextUtils.isEmpty(day) && day.equals(item.getStepdate())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onGetStepInfoFail(String failMessage) {
        // Failure only shows an alert; steps and the chart keep their earlier contents.
        snackBarAlert(failMessage);
    }

    /**
     * 获取当前总步数
     */
    public void startStepService() {
        // Binds with BIND_AUTO_CREATE, so the service is created if it is not running.
        Intent intent = new Intent(this, TodayStepService.class);
        bindService(intent, mStepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.D(TAG, "====onServiceConnected===");
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // Reads the current count once on connection; if the remote call fails, the
                    // trace is logged and polling still starts below.
                    int mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    if (isToday) {
                        refreshCurrentDayStep(mStepSum);
                    }
                    LogUtils.D(TAG, "====onServiceConnected===mStepSum==" + mStepSum);
                } catch (RemoteException e) {
                    LogUtils.stackTrace(e);
                }

                // Posts the first poll; each handled poll posts the next, so the chain runs every
                // TIME_INTERVAL_REFRESH until onDestroy removes it.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only logs; iSportStepInterface keeps its old reference after a disconnect.
                LogUtils.E(TAG, "====onServiceDisconnected===" + name);
            }
        }, BIND_AUTO_CREATE);
    }

    /**
     * 刷新当天步数
     *
     * @param mStepSum
     */
    private void refreshCurrentDayStep(int mStepSum) {
        // Updates the text views and the bean for the current date in steps; the chart entries are
        // not rebuilt here, so the plotted point keeps its value until setData runs again.
        refreshStepView(mStepSum);
        final String date = DateUtil.getCurrentDate("yyyyMMdd");
        StepCountBean bean = findStepBeanByDay(date, steps);
        if(bean!=null){
            bean.setStepcount(String.valueOf(mStepSum));
        }
    }

    /**
     * 更新view
     *
     * @param stepCount
     */
    private void refreshStepView(int stepCount) {
        tvTodayStepCount.setText(String.valueOf(stepCount));
        // Distance and consumption text both come from ComputeUtil, using the same step count.
        tvDistance.setText(ComputeUtil.getMileageByStep(stepCount));
        tvConsume.setText(ComputeUtil.getConsumptionByStep(stepCount));
    }

    @Override
    protected void onDestroy() {
        // Pending polls are removed before unbinding, so no poll reaches the service after this
        // point.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        unbindService(mStepConnection);
        super.onDestroy();
    }

    /**
     * 处理定时刷新回调
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Polls the service for the current count and reposts itself even while the service is
            // not connected or the call throws, so the chain stops only when onDestroy removes the
            // message.
            switch (message.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔TIME_INTERVAL_REFRESH从service获取一次
                    if (null != iSportStepInterface) {
                        try {
                            int mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                            if (isToday) {
                                refreshCurrentDayStep(mStepSum);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }
            return false;
        }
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
            // or highlightTouch(null) for callback to onNothingSelected(...)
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

        // The entry's x value is its index in steps; an index past the list is ignored.
        final int index = (int) e.getX();
        if(index>= steps.size()){
            return;
        }
        StepCountBean item = steps.get(index);
        final Date date = DateUtil.getDateByFormat(item.getStepdate(), "yyyyMMdd");
        final String nowDay = DateUtil.getCurrentDate("yyyyMMdd");
        // isToday is true only for the current date, so selecting an earlier day stops polls from
        // overwriting the shown count until today is selected again.
        if (nowDay.equals(item.getStepdate())) {
            isToday = true;
        } else {
            isToday = false;
        }
        tvDate.setText(DateUtil.getStringByFormat(date, "MM月dd日"));
        // The shown count comes from the entry's y value, the count the chart was built with.
        refreshStepView((int) e.getY());
    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }


}
