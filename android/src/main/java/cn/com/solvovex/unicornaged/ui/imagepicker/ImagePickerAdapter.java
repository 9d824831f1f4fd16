/*
 * Feeds a grid of photo thumbnails to a RecyclerView and tracks which of them the user has picked,
 * up to nine. Selection is stored as a list of adapter positions, not photos. A tap on a thumbnail
 * toggles its position in that list, updates the check icon and mask, and reports the new count
 * through OnImageSelectCountChangedListener. getSelectedImages later maps the stored positions
 * back through the current photo list to file paths. Thumbnails are drawn by the given ImageLoader
 * at a square size computed once in the constructor.
 */
package cn.com.solvovex.unicornaged.ui.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.ImageLoader;
import cn.com.solvovex.unicornaged.ui.memoryphoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<PhotoBean> photos;
    /**
     * 照片选择标记
     */
    private List<Integer> pickedList = new ArrayList<>();
    /**
     * Each cell's height and thumbnail size; computed once from the activity, so it is not updated
     * if the screen size changes.
     */
    private int mImageSize;
    private ImageLoader imageLoader;
    private static final int ITEM_TYPE_NORMAL = 1;//列表类型
    private static final int MAX_COUNT = 9;// 图片最大选取数量

    public ImagePickerAdapter(Activity activity, ArrayList<PhotoBean> imageItems, ImageLoader imageLoader) {
        mActivity = activity;
        // A null or empty argument gives a fresh empty list, so getItemCount never sees null.
        if (imageItems != null && imageItems.size() != 0) {
            photos = imageItems;
        } else {
            photos = new ArrayList<>();
        }
        //计算每个图片条目的尺寸
        mImageSize = Utils.getImageItemWidth(mActivity);
        this.imageLoader = imageLoader;
        mInflater = LayoutInflater.from(mActivity);
    }

    public void refreshData(ArrayList<PhotoBean> imageItems) {
        // Same null or empty rule as the constructor; pickedList is not touched here.
        if (imageItems != null && imageItems.size() != 0) photos = imageItems;
        else photos = new ArrayList<>();
        // Rebinds every visible cell, which also reapplies each cell's check state from
        // pickedList.
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     * @param viewGroup
     * @param viewType
     * @return androidx.recyclerview.widget.RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        ImageViewHolder imageViewHolder = new ImageViewHolder(mInflater.inflate(R.layout.adapter_image_picker_list_item,
                viewGroup, false));
        return imageViewHolder;
    }

    /**
     * 绑定ViewHolder，设置图片，选中状态等UI处理
     * @param holder
     * @param position
     * @return void
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoBean getItem(int index) {
        return photos.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they follow the slot rather than the photo.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one kind of cell exists.
        return ITEM_TYPE_NORMAL;
    }


    /**
     * 图片选择回调监听接口
     */
    public interface OnImageSelectCountChangedListener {
        /**
         * pickNum is the current number of picks and maxCount the cap, which is always MAX_COUNT
         * here.
         */
        void onImageSelectCountChanged(int pickNum, int maxCount);
    }

    private OnImageSelectCountChangedListener onImageSelectCountChangedListener;
    public void setOnImageSelectCountChangedListener(OnImageSelectCountChangedListener onImageSelectCountChangedListener) {
        this.onImageSelectCountChangedListener = onImageSelectCountChangedListener;
    }
    private void notifyImageSelectCountChangedListener() {
        if (onImageSelectCountChangedListener != null) {
            // The count is read after pickedList has changed, so listeners see the new value.
            onImageSelectCountChangedListener.onImageSelectCountChanged(pickedList.size(), MAX_COUNT);
        }
    }


    private class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivThumb;//图片
        ImageView ivSelect;//右上角选中图标
        View mask;//黑色蒙层

        ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            ivSelect = itemView.findViewById(R.id.iv_select);
            mask = itemView.findViewById(R.id.v_mask);
            // Width fills the column and height is set to mImageSize, so the cells come out square
            // if mImageSize equals the column width.
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mImageSize));
        }

        /**
         * Called on every bind, so the click listener is replaced each time and always captures
         * the holder's current position.
         */
        void bind(final int position) {
            final PhotoBean photo = getItem(position);
            photo.getPhoneabsolutepath();

            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the state: a position already in pickedList is removed,
                    // otherwise it is added if there is room.
                    boolean isChecked = pickedList.contains(position);
                    if (isChecked) {
                        //已选中
                        ivSelect.setBackgroundResource(R.mipmap.checkbox_normal);
                        mask.setVisibility(View.GONE);
                        // The cast makes this remove(Object), which removes the value; for
                        // pickedList [2, 5] and position 5 it removes 5, while remove(int) would
                        // try to remove index 5 and go out of bounds.
                        pickedList.remove((Integer) position);
                        /********更新选择图片数量*********/
                        notifyImageSelectCountChangedListener();
                    } else {
                        //未选中
                        if (pickedList.size() < MAX_COUNT) {
                            //选中数量小于MAX_COUNT可以选择，否则提示
                            ivSelect.setBackgroundResource(R.mipmap.checkbox_checked);
                            mask.setVisibility(View.VISIBLE);
                            pickedList.add(position);
                            /**********更新选择图片数量**********/
                            notifyImageSelectCountChangedListener();
                        } else {
                            Toast.makeText(mActivity, "超出选择上限，至多选择"+MAX_COUNT+"张图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The view may be recycled from another position, so check state and mask are always
            // reset from pickedList rather than kept from the last use.
            boolean isCurrentItemChecked = pickedList.contains(position);
            //图片选中处理
            int bgImg = isCurrentItemChecked ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal;
            int color = isCurrentItemChecked ? View.VISIBLE : View.GONE;
            ivSelect.setBackgroundResource(bgImg);
            mask.setVisibility(color);
            // Loads the thumbnail at mImageSize in both directions, matching the square cell.
            imageLoader.displayImage(mActivity, photo, ivThumb, mImageSize, mImageSize);
        }
    }

    /**
     * Paths follow tap order; for pickedList [4, 1] the result is the path of photo 4, then photo
     * 1.
     */
    public ArrayList<String> getSelectedImages() {
        ArrayList<String> selectImages = new ArrayList<>();
        for (int i = 0; i <pickedList.size() ; i++) {
            selectImages.add(photos.get(pickedList.get(i)).getPhoneabsolutepath());
        }
        return selectImages;
    }

}
