/*
 * View contract for the video list: the presenter reports a video-info request either as failed
 * with a message or as successful with the response bean.
 */
package cn.com.solvovex.unicornaged.ui.videodemand;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoOut;

public interface IVideoListView extends IBaseView<IVideoListPresenter> {


    /**
     * 获取视频信息失败
     *
     * @param msg
     */

    void getVideoInfoFailed(String msg);


    /**
     * 获取视频信息成功
     *
     * @param out
     */
    void getVideoInfoSuccess(GetVideoInfoOut out);
}
