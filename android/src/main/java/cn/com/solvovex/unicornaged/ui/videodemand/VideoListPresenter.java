/*
 * Issues the video-info request through the base class's newCall, pairing a GetVideoInfoCall with
 * the caller's request bean and a RequestCallBack for the response. Unlike the upload presenter,
 * it goes through newCall rather than newUploadCall.
 */
package cn.com.solvovex.unicornaged.ui.videodemand;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoCall;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoIn;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VideoListPresenter extends BasePresenter<IVideoListView> implements IVideoListPresenter {


    public VideoListPresenter(IVideoListView view) {
        super(view);
    }

    @Override
    public void getVideoInfo(GetVideoInfoIn in) {
        newCall(new GetVideoInfoCall(), in, new RequestCallBack<GetVideoInfoOut>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String errorMessage, Throwable e) {

            }

            // orgRes carries the raw Retrofit response alongside the parsed bean and the error
            // code.
            @Override
            public void onSuccess(GetVideoInfoOut response, String errorCode, Response<ResponseBody> orgRes) {

            }
        });

    }
}
