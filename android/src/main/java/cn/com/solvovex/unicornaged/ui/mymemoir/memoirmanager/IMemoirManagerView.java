/*
 * View contract that the memoir manager activity implements; it declares no methods.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager;

public interface IMemoirManagerView {
}
