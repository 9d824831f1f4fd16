/*
 * Supplies video tiles to a RecyclerView and reports taps on a tile's video frame to a Callback.
 * Each row inflates item_list_video_style and keeps its child views in a ViewHolder. Binding only
 * attaches the adapter itself as the click listener, and onClick filters by view id before calling
 * the callback. The item count is fixed rather than taken from data.
 */
package cn.com.solvovex.unicornaged.ui.videodemand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private Callback mCallback;

    public interface Callback {

        void click(View v);
    }

    public VideoListAdapter(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout flVideo;
        private ImageView ivCover;
        private TextView tvPopularity;
        private TextView tvMainTitle;
        private TextView tvSubtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            flVideo = itemView.findViewById(R.id.fl_video);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvPopularity = itemView.findViewById(R.id.tv_popularity);
            tvMainTitle = itemView.findViewById(R.id.tv_main_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row use the parent's layout params,
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_video_style, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.flVideo.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public void onClick(View v) {
        // One listener serves every row, so the view id decides the action, and clicks on any
        // other id are ignored.
        switch (v.getId()) {

            case R.id.fl_video:
                mCallback.click(v);
                break;

        }
    }
}
