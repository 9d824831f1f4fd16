/*
 * View contract for the month selection screen; it declares no methods.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

public interface ISelectMonthView {
}
