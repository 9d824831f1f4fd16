/*
 * Shows ImageItem pictures in cells built in code, with Glide loading each path, and optionally a
 * trailing add cell. The adapter works on its own copy of the list given to the constructor or
 * setImages, so a delete here never changes the caller's list. Each click looks up the listeners
 * when the tap happens, so they can be set before or after binding. Every bind sets the image, the
 * delete mark's visibility and the listeners again, because cells are recycled between pictures
 * and the add cell.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import cn.com.solvovex.unicornaged.R;

/**
 * A grid of chosen pictures, each with a delete mark, and an add cell at the end while fewer than the
 * maximum are chosen. A tap on a picture or on the add cell (position -1) goes to the add listener.
 * setIsAdded() makes the grid read-only: no add cell, no delete marks.
 */
public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.ViewHolder> {
    private final Context context;
    private final int maxImgCount;
    private List<ImageItem> images;
    private boolean readOnly;
    private OnDeleteListener onDeleteListener;
    private OnAddClickListener onAddClickListener;

    public PhotoPickerAdapter(Context context, List<ImageItem> images, int maxImgCount) {
        this.context = context;
        this.maxImgCount = maxImgCount;
        setImages(images);
    }

    public void setImages(List<ImageItem> images) {
        // A null list becomes empty; otherwise the items are copied into a new list. For example,
        // passing 3 items shows 3 pictures plus the add cell when the maximum is above 3.
        this.images = images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a change made through it shows only after a notify call.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * There is no call that turns read-only off again.
     */
    public void setIsAdded() {
        readOnly = true;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    private boolean showsAddCell() {
        // For example, with maxImgCount 9: 3 pictures give 4 cells; 9 pictures give 9 cells and no
        // add cell.
        return !readOnly && images.size() < maxImgCount;
    }

    @Override
    public int getItemCount() {
        return images.size() + (showsAddCell() ? 1 : 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 96 dp converted to pixels; at density 2.0 this is 192 px tall, while the width follows
        // the layout's column width.
        int side = (int) (96 * context.getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        delete.setGravity(Gravity.CENTER);
        // The delete mark is a quarter of the cell side in each dimension, 48 px at 192 px, pinned
        // to the top end corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side / 4, side / 4, Gravity.TOP | Gravity.END);
        cell.addView(delete, lp);
        return new ViewHolder(cell, image, delete);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Positions past the last picture exist only while showsAddCell() is true, so this branch
        // is the add cell.
        if (position >= images.size()) {
            holder.image.setImageResource(R.mipmap.icon_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        // -1 tells the listener the add cell was tapped; it also receives the
                        // adapter's live list.
                        onAddClickListener.onClick(v, -1, images);
                    }
                }
            });
            return;
        }
        Glide.with(context).load(images.get(position).path).error(R.mipmap.icon_empty_square).into(holder.image);
        holder.delete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, because earlier deletes can shift
                // this holder away from the position it was bound at. A holder no longer in the
                // adapter (-1) or out of range is ignored.
                int p = holder.getAdapterPosition();
                if (p < 0 || p >= images.size()) {
                    return;
                }
                images.remove(p);
                // A full rebind lets the add cell come back once the count drops below the
                // maximum.
                notifyDataSetChanged();
                if (onDeleteListener != null) {
                    // The listener receives the index the item had before it was removed.
                    onDeleteListener.onDelete(p);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    // A picture tap goes through the same listener as the add cell but with the
                    // picture's current position.
                    onAddClickListener.onClick(v, holder.getAdapterPosition(), images);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        ViewHolder(View itemView, ImageView image, TextView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnAddClickListener {
        void onClick(View v, int position, List<ImageItem> mData);
    }
}
