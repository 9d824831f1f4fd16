package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

/**
 * 选择时间窗口Presenter
 */
public class SelectMonthPresenter {
}
