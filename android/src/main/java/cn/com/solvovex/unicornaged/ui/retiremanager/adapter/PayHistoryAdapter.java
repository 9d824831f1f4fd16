/*
 * Declares PayHistoryAdapter as an empty class with no fields or methods.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.adapter;

public class PayHistoryAdapter {
}
