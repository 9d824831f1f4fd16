/*
 * Builds each grid cell in code as a center-cropped ImageView whose height is a cell width worked
 * out once from the screen, and asks the image loader for an image of that square size. The list
 * is stored by reference, so a caller that changes it and then notifies sees the change; a tap
 * goes to the single listener, if one is set.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.ImageLoader;
import cn.com.solvovex.unicornaged.ui.memoryphoto.utils.Utils;

/**
 * The memory photos as a grid of square cells drawn by the image loader; a tap reports the photo.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> {
    private final Activity activity;
    private final ImageLoader imageLoader;
    /**
     * Fixed at construction from the screen width: on a 1080px screen at density 3 the 2dp gap is
     * 6px, and (1080 - 6 * 2) / 3 gives 356px per cell; a later change of screen width is not
     * picked up.
     */
    private final int itemSize;
    private List<PhotoBean> images;
    private OnImageItemClickListener listener;

    public ImageRecyclerAdapter(Activity activity, List<PhotoBean> images, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.images = images == null ? new ArrayList<PhotoBean>() : images;
        this.itemSize = Utils.getImageItemWidth(activity);
    }

    public void refreshData(List<PhotoBean> images) {
        this.images = images == null ? new ArrayList<PhotoBean>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        return new ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PhotoBean photo = images.get(position);
        imageLoader.displayImage(activity, photo, holder.image, itemSize, itemSize);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays current after items shift; during a layout change it can be
                    // RecyclerView.NO_POSITION (-1).
                    listener.onImageItemClick(v, photo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, PhotoBean imageItem, int position);
    }
}
