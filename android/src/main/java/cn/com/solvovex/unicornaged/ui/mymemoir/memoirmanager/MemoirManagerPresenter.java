/*
 * Presenter class for the memoir manager screen; it has no members and implements no interface.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager;

public class MemoirManagerPresenter {
}
