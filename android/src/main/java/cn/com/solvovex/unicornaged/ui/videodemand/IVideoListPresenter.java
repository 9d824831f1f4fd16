/*
 * Video-list presenter contract: one call requesting video info using a GetVideoInfoIn bean.
 */
package cn.com.solvovex.unicornaged.ui.videodemand;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoIn;

public interface IVideoListPresenter extends IBasePresenter {

    void getVideoInfo(GetVideoInfoIn in);

}
