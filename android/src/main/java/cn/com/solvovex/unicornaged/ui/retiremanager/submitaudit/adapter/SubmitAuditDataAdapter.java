/*
 * Binds SubmitBean.ItemBean rows, each a collapsible header with a three-column photo grid. The
 * row whose content equals a fixed label also gets a four-column grid of mLxglList strings.
 * Editing is allowed only when UserInfo.getYhqx() is not "2" and RetireUtils.judgeSubmit accepts
 * two status strings from DataHolder; otherwise every row is forced open for viewing. Taps reach
 * the host through three listeners, and add or preview taps start picker activities with request
 * codes 100 and 101, whose results return to the hosting activity. The shared ImagePicker
 * singleton is reconfigured on every bind.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mymemoir.adapter.PhotoPickerAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.bean.SubmitBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.RetireGlideImageLoader;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名 : 单条信息上传列表adapter <br>
 */
public class SubmitAuditDataAdapter extends RecyclerView.Adapter<SubmitAuditDataAdapter.ViewHolder> {
    /**
     * Holds the process-wide ImagePicker singleton, so settings applied here also affect every
     * other screen that uses the picker.
     */
    ImagePicker imagePicker = ImagePicker.getInstance();
    private Context mContext;
    /**
     * Kept by reference, not copied: selection flags and photo removals done here change the
     * caller's ItemBean objects.
     */
    private List<SubmitBean.ItemBean> mList;
    private List<String> mLxglList;
    private OnDeleteListener onDeleteListener;

    private static final int TYPE_LXGL = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Upper bound on photos per row; each add tap sets the picker limit to this minus the images
     * already shown, e.g. 99 - 5 = 94.
     */
    private int maxImgCount = 99;


    public interface OnDeleteListener {
        /**
         * index is the row's content text; position is the image's index inside that row's photo
         * grid.
         */
        void onDelete(String index, int position);
    }
    private OnItemClickListener onItemClickListener;
    private OnLxglItemClickListener onLxglItemClickListener;



    public interface OnItemClickListener {
        /**
         * The grid's add callback passes the row's content here, while the standalone add button
         * passes the row's key.
         */
        void onClick(int position, String key);
    }

    public interface OnLxglItemClickListener {
        void onClick(int position, String index);
    }


    /**
     * The context is later cast to Activity to start activities for a result, so an Activity must
     * be passed.
     */
    public SubmitAuditDataAdapter(Context mContext, List<SubmitBean.ItemBean> list, List<String> lxglList) {
        this.mContext = mContext;
        this.mList = list;
        this.mLxglList = lxglList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; the type only changes visibility and whether the
        // folder grid is filled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_submit_audit, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reassigned on each bind; it is either the row's existing image list or a new list that is
     * not stored back on the row.
     */
    private ArrayList<ImageItem> selImageList;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Read on every bind, so a change in DataHolder shows up on the next redraw without
        // recreating the adapter.
        String shzt = DataHolder.getInstance().getShzt();
        String yjdwshzt = DataHolder.getInstance().getYjdwshzt();

        holder.tvKey.setText(mList.get(position).getContent());

        // position is captured at bind time, so the toggle acts on the row that was bound here,
        // even if rows have shifted since.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mList.get(position).isSelected()) {
                    mList.get(position).setSelected(true);
                    holder.ivJty.setVisibility(View.GONE);
                    holder.ivJtx.setVisibility(View.VISIBLE);
                    //如果已经有照片则直接显示
                    if (mList.get(position).getDsList().size() != 0) {
                        holder.llPhoto.setVisibility(View.VISIBLE);
                    } else {
                        // The folder grid appears on expand even without photos; the photo panel
                        // additionally needs edit permission.
                        if (getItemViewType(position) == TYPE_LXGL) {
                            if (!"2".equals(UserInfo.getYhqx()) && RetireUtils.judgeSubmit(yjdwshzt, shzt)) {
                                holder.llPhoto.setVisibility(View.VISIBLE);
                            } else {
                                holder.llPhoto.setVisibility(View.GONE);
                            }
                            holder.llFolder.setVisibility(View.VISIBLE);
                        } else {
                            if (!"2".equals(UserInfo.getYhqx()) && RetireUtils.judgeSubmit(yjdwshzt, shzt)) {
                                holder.llPhoto.setVisibility(View.VISIBLE);
                            } else {
                                holder.llPhoto.setVisibility(View.GONE);
                            }
                        }

                    }

                } else {
                    // Collapsing hides the photo panel and the folder grid alike, including rows
                    // that have photos.
                    mList.get(position).setSelected(false);
                    holder.llPhoto.setVisibility(View.GONE);
                    holder.ivJty.setVisibility(View.VISIBLE);
                    holder.ivJtx.setVisibility(View.GONE);
                    holder.llFolder.setVisibility(View.GONE);
                }
            }
        });


        // A row with images shows the grid in place of the add button; an empty row shows only the
        // add button.
        if (mList.get(position).getDsList().size() > 0) {
            selImageList = mList.get(position).getDsList();
            holder.ivPhotoAdd.setVisibility(View.GONE);
            holder.rvPhotoList.setVisibility(View.VISIBLE);
        } else {
            selImageList = new ArrayList<>();
            holder.ivPhotoAdd.setVisibility(View.VISIBLE);
            holder.rvPhotoList.setVisibility(View.GONE);

        }

        final PhotoPickerAdapter adapter = new PhotoPickerAdapter(mContext, selImageList, maxImgCount);

        // The host is told about the deletion before the image is removed from dsList, so the
        // listener still sees the old list; onDeleteListener must be set before any delete.
        adapter.setOnDeleteListener(new PhotoPickerAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int imagePosition) {
                String index = mList.get(position).getContent();
                onDeleteListener.onDelete(index, imagePosition);
                mList.get(position).getDsList().remove(imagePosition);
            }
        });


        // The inner position parameter shadows the bind position: -1 means the add tile, any other
        // value is the tapped image. The row is reported to onItemClickListener first, using
        // holder.getAdapterPosition() so the current row is used.
        adapter.setOnAddClickListener(new PhotoPickerAdapter.OnAddClickListener() {
            @Override
            public void onClick(View view, int position, List<ImageItem> imgs) {

                onItemClickListener.onClick(holder.getAdapterPosition(),
                        mList.get(holder.getAdapterPosition()).getContent());
                if (position != -1) {
                    // Opens the preview with all of this grid's images and the tapped index, under
                    // request code 101.
                    Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    ((Activity) mContext).startActivityForResult(intent, 101);
                } else {
                    // 点击“添加图片”
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getImages().size());
                    // Request code 100 is shared with the standalone add button, so the host tells
                    // rows apart only through the preceding onItemClickListener call.
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                }
            }
        });



        boolean isAdded = false;
        if ("2".equals(UserInfo.getYhqx())) {
            isAdded = true;
        }
        // A new grid layout manager and adapter are attached on every bind, which replaces
        // whatever a recycled holder held before.
        holder.rvPhotoList.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.rvPhotoList.setHasFixedSize(true);

        holder.rvPhotoList.setAdapter(adapter);


        if (getItemViewType(position) == TYPE_LXGL) {
            // The folder grid shows mLxglList itself, so every folder tap reports the folder's
            // index and its string to onLxglItemClickListener.
            ImageFolderAdapter folderAdapter = new ImageFolderAdapter(R.layout.item_list_image_folder, mLxglList);
            holder.rvFolder.setLayoutManager(new GridLayoutManager(mContext, 4));
            holder.rvFolder.setAdapter(folderAdapter);
            folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onLxglItemClickListener.onClick(position, mLxglList.get(position));
                }
            });
        }


        // These picker settings are reapplied on every bind; the select limit of 99 set here is
        // replaced by the per-tap limit before each picker launch.
        imagePicker.setImageLoader(new RetireGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(99);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(1000);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(100);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(100);//保存文件的高度。单位像素
        holder.ivPhotoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row before launching the picker, so the host knows which row the
                // picked images belong to when request 100 returns.
                onItemClickListener.onClick(holder.getAdapterPosition(),
                        mList.get(holder.getAdapterPosition()).getKey());
                // 点击“添加图片”
                ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getImages().size());
                Intent intent = new Intent(mContext, ImageGridActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 100);

            }
        });

        // Edit branch: the expand state follows the row's isSelected flag, and a collapsed row
        // still shows its photos if it has any.
        if (!"2".equals(UserInfo.getYhqx()) && RetireUtils.judgeSubmit(yjdwshzt, shzt)) {

            if (mList.get(position).isSelected()) {
                holder.llPhoto.setVisibility(View.VISIBLE);
                holder.ivJty.setVisibility(View.GONE);
                holder.ivJtx.setVisibility(View.VISIBLE);
            } else {
                holder.ivJty.setVisibility(View.VISIBLE);
                holder.ivJtx.setVisibility(View.GONE);
                if (mList.get(position).getDsList().size() == 0) {
                    holder.llPhoto.setVisibility(View.GONE);
                } else {
                    holder.llPhoto.setVisibility(View.VISIBLE);
                }
            }
            // The special row hides the standalone add button and always shows the folder grid;
            // setIsAdded is applied to its photo adapter.
            if (getItemViewType(position) == TYPE_LXGL) {
                holder.ivPhotoAdd.setVisibility(View.GONE);
                holder.llFolder.setVisibility(View.VISIBLE);
                adapter.setIsAdded();
            } else {
                holder.llFolder.setVisibility(View.GONE);
            }

        } else {//权限为查看
            // Writes selected = true into the model, so in view-only mode every row opens and
            // stays open.
            mList.get(position).setSelected(true);
            holder.ivJty.setVisibility(View.GONE);
            holder.ivJtx.setVisibility(View.VISIBLE);
            holder.ivPhotoAdd.setVisibility(View.GONE);

            if (mList.get(position).getDsList().size() == 0) {
                holder.llPhoto.setVisibility(View.GONE);
            } else {
                holder.llPhoto.setVisibility(View.VISIBLE);
            }

            if (getItemViewType(position) == TYPE_LXGL) {
                holder.llFolder.setVisibility(View.VISIBLE);
            }
            adapter.setIsAdded();

        }


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Compares the content text to a fixed label; a null content gives TYPE_NORMAL because equals
     * is called on the literal.
     */
    @Override
    public int getItemViewType(int position) {
        String itemString = mList.get(position).getContent();
        if ("连续工龄认定材料".equals(itemString)) {
            return TYPE_LXGL;
        }
        return TYPE_NORMAL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvKey;
        private TextView tvValue;
        private LinearLayout llItem;
        private ImageView ivPhotoAdd;
        private RecyclerView rvPhotoList;
        private LinearLayout llPhoto;
        private ImageView ivJty;
        private ImageView ivJtx;
        private LinearLayout llFolder;
        private RecyclerView rvFolder;


        public ViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvValue = itemView.findViewById(R.id.tv_value);
            llPhoto = itemView.findViewById(R.id.ll_photo_submit);
            ivPhotoAdd = itemView.findViewById(R.id.iv_submit_add);
            rvPhotoList = itemView.findViewById(R.id.recyclerView);
            ivJty = itemView.findViewById(R.id.iv_jiantouyou);
            ivJtx = itemView.findViewById(R.id.iv_jiantouxia);
            llFolder = itemView.findViewById(R.id.ll_folder);
            rvFolder = itemView.findViewById(R.id.rv_folder);
        }
    }


    /**
     * Sets photoShow, then redraws every row.
     */
    public void showPhoto() {
        photoShow = true;
        notifyDataSetChanged();
    }


    boolean photoShow = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Replaces only the row list; mLxglList keeps the list given to the constructor.
     */
    public void updateData(List<SubmitBean.ItemBean> datas) {
        mList = datas;
        notifyDataSetChanged();
    }

    /**
     * Used only by the special row's folder grid, and must be set before a folder item is tapped.
     */
    public void setOnLxglItemClickListener(OnLxglItemClickListener onLxglItemClickListener) {
        this.onLxglItemClickListener = onLxglItemClickListener;
    }


}
