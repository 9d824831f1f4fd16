/*
 * Shows the user's step count for today and a seven-day line chart of daily steps. On creation it
 * fills the step, distance and consumption texts from the cached count, sets up the chart and
 * binds to TodayStepService. Once connected, a handler polls the service every 3 seconds and
 * writes the live count into the summary and into today's chart entry. When firstLoad is set, it
 * asks the presenter for history, rebuilds seven days from oldest to newest with today's count in
 * the last slot, and draws the chart. Tapping a point shows that day's date and figures, and live
 * updates of the summary stop unless the tapped day is today.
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
import cn.com.solvovex.unicornaged.base.BaseFragment;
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

public class MyStepFragment extends BaseFragment<IStepPresenter> implements IStepView, OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Argument key under which newInstance stores the first-load flag; onCreateView reads it back.
     */
    private static final String FIRST_LOAD = "firstLoad";

    /**
     * Remote interface of the step service; it is null until onServiceConnected, and the polling
     * callback skips the read while it is null.
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * Kept so that onDestroy can unbind this same connection; it is cleared after unbinding so
     * that a second onDestroy does not unbind again.
     */
    private ServiceConnection mStepConnection;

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

    private final String TAG = "MyStepFragment";
    /** 循环取当前时刻的步数中间的间隔时间 */
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Delivers the periodic refresh message to TodayStepCounterCall on the looper of the thread
     * that creates the fragment.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * When true, history is requested as soon as the activity is created; otherwise it loads only
     * when a caller invokes resfreshData.
     */
    private boolean firstLoad;

    /**
     * Records requested per page, matching the seven days that reBuildData and the chart cover.
     */
    private final int PAGESIZE = 7;
    private int page = 1;

    /** 是否是当天的步数*/
    private boolean isToday = true;

    /**
     * Backing list for the chart. After reBuildData it runs from oldest to newest, so a list index
     * equals the chart x value used by the axis formatter and by onValueSelected.
     */
    List<StepCountBean> steps = new ArrayList<>();
    /** 只记录实时的步数，不含数据库中记录的*/
    private int todayStep = 0;
    /**
     * Sent to the server as the string "true" or "false"; this class only ever sets it to true.
     */
    private boolean sfysh  = false;

    /**
     * Factory that puts the flag into the arguments Bundle, so onCreateView can read it after the
     * fragment is recreated.
     */
    public static MyStepFragment newInstance(boolean firstLoad) {
        MyStepFragment fragment = new MyStepFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FIRST_LOAD, firstLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_my_step;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Without arguments (the fragment was not created through newInstance) firstLoad stays
        // false and no history is fetched.
        if (getArguments() != null) {
            firstLoad = getArguments().getBoolean(FIRST_LOAD);
        }
        // The cached count fills the summary first, so the screen shows a value before the service
        // connects.
        initData();
        initLineData();
        startStepService();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.D(TAG, "onActivityCreated");
        // History is requested only from here, and only when firstLoad is set.
        loadData();
    }

    private void loadData() {
        if (firstLoad) {
            resfreshData();
        }
    }

    /**
     * Requests page `page` of PAGESIZE records; nothing in this class changes page, so it stays 1.
     * The reply comes back through the presenter to onGetStepInfoSuccess or onGetStepInfoFail.
     */
    public void resfreshData(){
        if (!TextUtils.isEmpty(UserInfo.getDeviceType())) {
            //佩戴手环
           sfysh = true;
        }

        // Concatenating with "" turns the boolean into "true" or "false".
        GetStepCountIn in = new GetStepCountIn(page, PAGESIZE, sfysh+"");
        presenter.getMyStepInfo(in);
    }

    private void initData() {
        todayStep = SharedData.SharedSportData.stepCount;
        refreshStepView(todayStep);

    }

    public void initLineData() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        mChart.setDrawGridBackground(false); // 网格背景色
        // no description text
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        // Drag stays enabled while both scale axes are off, so the user can pan but cannot zoom.
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Seven labels and an axis maximum of 7 leave room for the seven day entries at x 0
        // through 6.
        xAxis.setLabelCount(7);
        xAxis.setAxisMaximum(7);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an index into steps. An index past the end, such
                // as the maximum 7 or any label drawn before data arrives, gives an empty label;
                // otherwise the day's yyyyMMdd string is shown as MM/dd.
                int index = (int) value;
                if(index >= steps.size()){
                    return  "";
                }
                return DateUtil.getStringByFormat(DateUtil.getDateByFormat(steps.get(index).getStepdate(),"yyyyMMdd"), "MM/dd");
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false); // 只保留基线
        leftAxis.removeAllLimitLines();
        // The Y axis starts at zero, so days with 0 steps sit on the baseline.
        leftAxis.setAxisMinimum(0f);

        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setNoDataText("暂无数据");

    }
    // 设置数据哦
    private void setData() {
        // Builds one Entry per day with x as the list index and y as the parsed count;
        // Float.valueOf throws NumberFormatException on a count that is not numeric. If the chart
        // already has a data set its values are replaced; otherwise a cyan horizontal-bezier set
        // is created on the first pass and reused on later passes.
        ArrayList<Entry> values = new ArrayList<>();
        int size = steps.size();
        for (int i  = 0 ; i < size; i ++) {
            StepCountBean item = steps.get(i);
            float val = Float.valueOf(item.getStepcount());
            values.add(new Entry(i, val));
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(values, "DataSet 1");
                set1.setDrawIcons(false);
                set1.disableDashedLine(); // 是否显示为虚线
                set1.setColor(UIUtils.getColor(R.color.colorCyan));
                set1.setCircleColor(UIUtils.getColor(R.color.colorCyan));
                set1.setLineWidth(1f);
                set1.setCircleRadius(4f);
                set1.setDrawCircleHole(false);
                set1.setDrawValues(false);// 不绘制数值
                set1.setDrawFilled(false);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);
                set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                LineData data = new LineData(dataSets);

                // set data
                mChart.setData(data);
            }
        }

        // Redraws once every entry is in place, so the chart picks up the new values.
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
    @Override
    public IStepPresenter providePresenter() {
        return new StepPresenter(this);
    }

    /**
     * Starts MyStepActivity only when a device ID is known; otherwise it shows a short toast and
     * returns without starting anything.
     */
    public static void startAction(Context context) {
        Intent i = new Intent(context, MyStepActivity.class);
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
             Toast.makeText(context, "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(i);
    }

    /**
     * 获取步数接口返回
     */
    @Override
    public void onGetStepInfoSuccess(GetStepCountOut out) {
        // The server's highest and average values are shown as given, then the seven-day list is
        // rebuilt and the chart redrawn.
        tvHisHigh.setText(out.getHigheststeps());
        tvHisVir.setText(out.getAveragesteps());
        reBuildData(out.getVds());

        setData();
    }

    /**
     * 接口返回的是历史记录，无当天实时步数，因此补全近7天的数据（缺失的日期步数为0），并设置当天的步数
     */
    private void reBuildData(List<StepCountBean> vds) {
        // Walks i from 0 (today) to 6 (six days back) and inserts each day at the head, so the
        // final order is oldest first: today ends at index 6 and six days ago at index 0. Days
        // missing from vds get a count of "0".
        steps.clear();

        for (int i = 0; i < 7; i++) {
            String preDateFormat = DateUtil.getPreDateFormat(new Date(), i, "yyyyMMdd");
            // A matching bean from the server is used as it is, so setting today's count below
            // also changes the object inside vds.
            StepCountBean item = findStepBeanByDay(preDateFormat, vds);
            if(item == null){
                //新建一天空数据
                item = new StepCountBean();
                item.setStepcount("0");
                item.setStepdate(preDateFormat);
            }

            // The history has no live figure for today, so today's entry takes todayStep, the
            // count cached when the view was created.
            if(i == 0){
                //设置当天的步数
                item.setStepcount(String.valueOf(todayStep));
            }
            //插入头部
            steps.add(0, item);
        }
    }

    @Override
    public void onGetStepInfoFail(String msg) {
        // The failure message from the presenter is shown as a snackbar, and the chart keeps
        // whatever it showed before.
        snackBarAlert(msg);
    }

    /**
     * 开始计步
     */
    public void startStepService() {
        // BIND_AUTO_CREATE starts the service if it is not already running; the connection is
        // stored in mStepConnection for onDestroy.
        Intent intent = new Intent(getActivity(), TodayStepService.class);
        getActivity().bindService(intent, mStepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.D(TAG, "====onServiceConnected===");
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // Reads the count once on connect so today's figure appears without waiting
                    // for the first 3-second poll, which is scheduled right after.
                    int mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    if(isToday) {
                        refreshCurrentDayStep(mStepSum);
                    }
                    LogUtils.D(TAG, "====onServiceConnected===mStepSum==" + mStepSum);
                } catch (RemoteException e) {
                    LogUtils.stackTrace(e);
                }
                //开启计时器
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only logged; the polling loop keeps running and still uses the last interface.
                LogUtils.E(TAG, "====onServiceDisconnected===" + name);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 刷新当天的步数数据
     */
    private void refreshCurrentDayStep(int mStepSum) {

        // Updates the summary texts and today's entry in steps. The chart is not redrawn here, so
        // the line shows the new count only at the next setData.
        refreshStepView(mStepSum);

        // Before history arrives, steps has no entry for today and only the texts change.
        StepCountBean item = findStepBeanByDay(DateUtil.getCurrentDate("yyyyMMdd"), steps);
        if(item != null){
            item.setStepcount(String.valueOf(mStepSum));
        }

    }

    /**
     * 刷新步数具体数据显示
     */
    private void refreshStepView(int mStepSum) {
        // Distance and consumption are both derived by ComputeUtil from the same step count.
        tvTodayStepCount.setText(String.valueOf(mStepSum));
        tvDistance.setText(ComputeUtil.getMileageByStep(mStepSum));
        tvConsume.setText(ComputeUtil.getConsumptionByStep(mStepSum));
    }

    /**
     * Polling callback that reads the live count from the service and pushes it into the view
     * while today is selected.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Re-posts itself on every run, whether or not the service is connected or the read
            // failed, so the loop repeats every 3000 ms until onDestroy removes the pending
            // message.
            if (msg.what == REFRESH_STEP_WHAT) {
                if (iSportStepInterface != null) {
                    int step = 0;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                        if(isToday) {
                            refreshCurrentDayStep(step);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                //每隔3秒获取一次计步数据刷新UI
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler does nothing there.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Pending refreshes are removed first so that no poll runs after the service is unbound or
        // the views are gone.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        if (mStepConnection != null && getActivity() != null) {
            getActivity().unbindService(mStepConnection);
            mStepConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtils.D(TAG, "Gesture START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Once a gesture other than a single tap ends, the highlight is cleared.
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
        // The tapped entry's x is its index in steps; any index beyond the list is ignored.
        int clickPos = (int) e.getX();
        if(clickPos >= steps.size()){
            return ;
        }
        StepCountBean item = steps.get(clickPos);
        Date dateByFormat = DateUtil.getDateByFormat(item.getStepdate(), "yyyyMMdd");
        // isToday decides whether live polling may overwrite the summary. Picking a past day keeps
        // that day's figures on screen until today is tapped again.
        if(DateUtil.getCurrentDate("yyyyMMdd").equals(item.getStepdate())){
            //是当天
            isToday = true;
        }else{
            isToday = false;
        }
        tvDate.setText(DateUtil.getStringByFormat(dateByFormat, "MM月dd日"));
        // Shows the entry's y, which is the count as of the last setData, not the live count.
        refreshStepView((int)e.getY());
    }

    @Override
    public void onNothingSelected() {
        LogUtils.D(TAG, "Nothing selected Nothing selected.");
    }


    /**
     * 在数据中找到指定日期 的 StepCountBean ,没有则返回null
     */
    private StepCountBean findStepBeanByDay(String date, List<StepCountBean> list){
        // Linear search that returns the first bean whose date matches; an empty or null date
        // matches nothing, so the result is null.
        StepCountBean item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if(!TextUtils.isEmpty(date) && date.equals(item.getStepdate())){
                return item;
            }
        }
        return null;
    }
}
