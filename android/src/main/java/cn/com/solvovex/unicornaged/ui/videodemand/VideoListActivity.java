/*
 * Shows a two-column grid of video tiles and opens ChangeClarityActivity when a tile is tapped.
 * onCreate sets the layout, binds the title and list fields with ButterKnife, then builds the
 * grid. The adapter receives this activity as its Callback, so a tap flows from the adapter's
 * onClick to click here, which starts the next screen.
 */
package cn.com.solvovex.unicornaged.ui.videodemand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.videodemand.adapter.VideoListAdapter;
import cn.com.solvovex.unicornaged.ui.videodemand.http.GetVideoInfoOut;
import cn.com.solvovex.unicornaged.ui.videodemand.videoplayer.ChangeClarityActivity;

public class VideoListActivity extends BaseActivity<IVideoListPresenter> implements IVideoListView, View.OnClickListener, VideoListAdapter.Callback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_video_list)
    RecyclerView rvVideoList;

    VideoListAdapter videoListAdapter;

    View.OnClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Binding must come after setContentView, because the views looked up by id exist only
        // once the layout is inflated; otherwise initView would touch null fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        tvTitle.setText("视频列表");

        videoListAdapter = new VideoListAdapter(this, this);
        // Span count 2, so the adapter's ten items fill five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvVideoList.setLayoutManager(layoutManager);

        rvVideoList.setAdapter(videoListAdapter);

    }

    @Override
    protected void dealLoginEvent(boolean isTimeOut) {

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void click(View v) {
        startActivity(new Intent(VideoListActivity.this, ChangeClarityActivity.class));
    }

    @Override
    public void getVideoInfoFailed(String msg) {

    }

    @Override
    public void getVideoInfoSuccess(GetVideoInfoOut out) {

    }

    @Override
    public IVideoListPresenter providePresenter() {
        return null;
    }
}
