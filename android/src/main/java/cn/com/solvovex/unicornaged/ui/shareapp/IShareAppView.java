/*
 * Callbacks the share screen gives its presenter: the fetched share link, or a failure message to
 * show.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkOut;

public interface IShareAppView extends IBaseView<IShareAppPresenter> {

    void onGetShareLinkFail(String message);

    void onGetShareLinkSuccess(GetShareLinkOut out);
}
