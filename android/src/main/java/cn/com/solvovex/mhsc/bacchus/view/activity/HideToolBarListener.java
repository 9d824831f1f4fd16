/*
 * A callback contract for showing or hiding a toolbar, where true asks for hiding.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

// 控制toolbar状态的监听

public interface HideToolBarListener {
    void hideToolBar(boolean hide);
}
