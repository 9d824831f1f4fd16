/*
 * Lets the user pick a year from a horizontal list and one of twelve month labels, then returns
 * the picked values to the caller as an activity result. A year tap parses its label into the year
 * field, and a month tap sets the month field and moves the highlight through setMonthShow. Save
 * packs both fields into intent extras under result code YEAR_MONTH, while cancel returns
 * RESULT_CANCELED with no data. The two fields are the only state shared between the adapter
 * listener and the click handler. onCreate must set the layout, then bind views, then run
 * initView.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要查看日记的年份和月份
 */
public class SelectMonthActivity extends BaseActivity<ISelectMonthPresenter> implements ISelectMonthView {

    /**
     * Every view field is filled by ButterKnife.bind from the layout set in onCreate, so each one
     * is null until binding has run and must not be touched earlier.
     */
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * The twelve month labels are named one by one in the OnClick id list, in onViewClicked and in
     * setMonthShow, so adding or renaming a label means changing all three places.
     */
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_two_month)
    TextView tvTwoMonth;
    @BindView(R.id.tv_three_month)
    TextView tvThreeMonth;
    @BindView(R.id.tv_four_month)
    TextView tvFourMonth;
    @BindView(R.id.tv_five_month)
    TextView tvFiveMonth;
    @BindView(R.id.tv_six_month)
    TextView tvSixMonth;
    @BindView(R.id.tv_seven_month)
    TextView tvSevenMonth;
    @BindView(R.id.tv_eight_month)
    TextView tvEightMonth;
    @BindView(R.id.tv_nine_month)
    TextView tvNineMonth;
    @BindView(R.id.tv_ten_month)
    TextView tvTenMonth;
    @BindView(R.id.tv_eleven_month)
    TextView tvElevenMonth;
    @BindView(R.id.tv_twelve_month)
    TextView tvTwelveMonth;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_year)
    RecyclerView rvYear;

    /**
     * Result code given to setResult on save. The caller reads "year" and "month" from the result
     * intent.
     */
    public static int YEAR_MONTH = 0xC3;

    /**
     * Backs the year adapter, and click positions index straight into it, so the adapter rows and
     * this list must hold the same entries in the same order.
     */
    private List<String> yearArr = new ArrayList<>();
    SelectMonthAdapter selectMonthAdapter;

    /**
     * Keeps the text of the last tapped year label, such as "2019年"; only the parsed int in year
     * is sent on save.
     */
    private String yearStr;

    /**
     * Both stay 0 until the user picks a year and a month, and save sends whatever they hold at
     * that time.
     */
    private int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_month);
        // Tints the status bar with myMemoirColor, the same color used to highlight the chosen
        // month.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myMemoirColor), true);
        // Binding needs the content view set above, and initView uses the bound fields, so the
        // order is fixed.
        ButterKnife.bind(this);
        // Years are appended inside initView, so a second call on the same instance would list
        // each year twice.
        initView();
    }

    /**
     * Years scroll horizontally. Each label ends in 年, and tapping one stores its numeric year.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation lays the year labels side by side instead of stacking them.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tvTitle.setText("查看日记");
        rvYear.setLayoutManager(manager);
        // The year list is fixed here, and the order of the adds sets both display order and
        // position, so 2018年 is position 0 and 2019年 is position 1.
        yearArr.add("2018年");
        yearArr.add("2019年");
        selectMonthAdapter = new SelectMonthAdapter(R.layout.item_select_month, yearArr);
        // Only a tap on a whole row sets year; child-view taps go to the empty listener below and
        // change nothing.
        selectMonthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                yearStr = yearArr.get(position);
                // Takes the first four characters, so "2019年" gives 2019. Every label must start
                // with a four-digit year, or parseInt throws NumberFormatException.
                year = Integer.parseInt(yearStr.substring(0, 4));
            }
        });
        selectMonthAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The adapter is attached after both listeners are set, so the first rows shown already
        // respond to taps.
        rvYear.setAdapter(selectMonthAdapter);
    }

    /**
     * One handler for cancel, save and all twelve month labels. A month tap records the month and
     * moves the highlight to that label.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_save, R.id.tv_eight_month, R.id.tv_eleven_month, R.id.tv_five_month, R.id.tv_four_month,
            R.id.tv_nine_month, R.id.tv_one_month, R.id.tv_seven_month, R.id.tv_six_month, R.id.tv_ten_month,
            R.id.tv_three_month, R.id.tv_twelve_month, R.id.tv_two_month})
    public void onViewClicked(View view) {
        // Cases are matched by view id, so their order in the switch has no effect.
        switch (view.getId()) {
            case R.id.btn_cancel:
                // No intent is passed, so the caller gets no year or month extras on cancel.
                setResult(RESULT_CANCELED);
                SelectMonthActivity.this.finish();
                break;
            case R.id.btn_save:
                // Hands the current year and month back to the caller and closes this screen, even
                // if neither was picked.
                Intent intent = new Intent();
                // Both extras are ints, so tapping 2019年 and then tv_six_month gives year 2019 and
                // month 6.
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                // The caller has to compare the result code with YEAR_MONTH, not RESULT_OK, to
                // detect a save.
                setResult(YEAR_MONTH, intent);
                SelectMonthActivity.this.finish();
                break;
            // Each month case sets month to the label's own number, resets all labels, and then
            // highlights the tapped one.
            case R.id.tv_one_month:
                month = 1;
                // The reset must come first; a highlight set before it would be painted black
                // again.
                setMonthShow();
                tvOneMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_two_month:
                month = 2;
                setMonthShow();
                tvTwoMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_three_month:
                month = 3;
                setMonthShow();
                tvThreeMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            // The five case comes before the four case, but each still sets its own value, so
            // tv_four_month gives 4.
            case R.id.tv_five_month:
                month = 5;
                setMonthShow();
                tvFiveMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_four_month:
                month = 4;
                setMonthShow();
                tvFourMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_eight_month:
                month = 8;
                setMonthShow();
                tvEightMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_eleven_month:
                month = 11;
                setMonthShow();
                tvElevenMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_nine_month:
                month = 9;
                setMonthShow();
                tvNineMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_six_month:
                month = 6;
                setMonthShow();
                tvSixMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_seven_month:
                month = 7;
                setMonthShow();
                tvSevenMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_ten_month:
                month = 10;
                setMonthShow();
                tvTenMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
            case R.id.tv_twelve_month:
                month = 12;
                setMonthShow();
                tvTwelveMonth.setTextColor(getResources().getColor(R.color.myMemoirColor));
                break;
        }
    }

    /**
     * Paints all twelve month labels black, so no month stays highlighted.
     */
    private void setMonthShow(){
        // Runs before every highlight, so at most one month label shows myMemoirColor at any time.
        tvOneMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvTwoMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvThreeMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvFourMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvFiveMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvSixMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvSevenMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvEightMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvNineMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvTenMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvElevenMonth.setTextColor(getResources().getColor(R.color.colorBlack));
        tvTwelveMonth.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Returns null, so this screen keeps all its state in its own fields rather than in a
     * presenter.
     */
    @Override
    public ISelectMonthPresenter providePresenter() {
        return null;
    }

    /**
     * Login changes have no effect on this screen.
     */
    @Override
    protected void dealLoginEvent(boolean islogin) {

    }

}
