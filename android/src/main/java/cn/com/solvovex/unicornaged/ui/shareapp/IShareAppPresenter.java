/*
 * Presenter contract for the share screen: a single request for the share link.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public interface IShareAppPresenter extends IBasePresenter {

    void getShareLink();
}
