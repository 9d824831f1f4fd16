/*
 * Shows the user's photos in a three-column grid and lets them add and delete photos. onCreate
 * asks the presenter for the list, and the success callback hands the response to the
 * ImageDataSource singleton. That singleton calls back onImagesLoaded with the PhotoBean list,
 * which the grid adapter then shows. Tapping a photo opens ImagePreviewDelActivity, which also
 * reads its list from ImageDataSource; on return the grid is redrawn only when the preview reports
 * a deletion. Images chosen in ImagePickerActivity, or a camera capture, become an upload through
 * the presenter, whose callbacks prepend the uploaded photos to the shown list.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.imagepicker.ImagePickerActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.adapter.ImageRecyclerAdapter;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListOut;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.data.ImageDataSource;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.GlideImageLoader;
import cn.com.solvovex.unicornaged.ui.memoryphoto.utils.Utils;
import cn.com.solvovex.unicornaged.ui.memoryphoto.view.GridSpacingItemDecoration;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends BaseActivity<IPhotoPresenter> implements IPhotoView, ImageRecyclerAdapter.OnImageItemClickListener, ImageDataSource.OnImagesLoadedListener {
    //请求权限code
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    /**
     * Besides permission requests, these codes tag activity results: STORAGE marks the return from
     * the preview screen and CAMERA the return from ImagePickerActivity, and onActivityResult
     * branches on both.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;

    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.iv_left)
    public ImageView leftIV;
    @BindView(R.id.tv_add)
    public TextView addTV;
    @BindView(R.id.ll_no_photo)
    public LinearLayout noPhotoLL;
    @BindView(R.id.rv_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.bt_add_photo)
    public Button addPhotoBT;
    /**
     * Created with no data in onCreate; it gets its list and is attached to the RecyclerView only
     * in onImagesLoaded.
     */
    private ImageRecyclerAdapter mRecyclerAdapter;
    /**
     * Paths returned by the picker; cleared and refilled on each picker result before the upload
     * requests are built from them.
     */
    private ArrayList<String> selectImages = new ArrayList<>();

    /**
     * Set only by onImagesLoaded; the upload callbacks prepend to it once the first load has
     * arrived.
     */
    private ArrayList<PhotoBean> imageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_photo);
        bindViews();
        titleTv.setText("我的图片");
        // The adapter starts empty and unattached, so the grid stays blank until the fetch result
        // reaches onImagesLoaded.
        mRecyclerAdapter = new ImageRecyclerAdapter(this, null, GlideImageLoader.getInstance());
        GetMemoryPhotoListIn getPhotoListIn = new GetMemoryPhotoListIn();
        // An empty GetMemoryPhotoListIn is sent as is; the result arrives in onGetPhotosSuccess or
        // onGetPhotosFail.
        presenter.getMemoryPhotoList(getPhotoListIn);
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        onBackPressed();
    }

    @OnClick({R.id.tv_add, R.id.bt_add_photo})
    public void onAddClick(View view) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // The picker's result comes back to onActivityResult under REQUEST_PERMISSION_CAMERA,
        // where the chosen paths are turned into uploads.
        startActivityForResult(intent, REQUEST_PERMISSION_CAMERA);
    }

    @Override
    public void onImagesLoaded(ArrayList<PhotoBean> imageFolders) {
        // Kept so the upload callbacks can prepend to this list later.
        this.imageItems = imageFolders;
        mRecyclerAdapter.setOnImageItemClickListener(this);
        // The layout manager, spacing and adapter are set up here rather than in onCreate; the
        // decoration uses 3 columns to match the layout manager and 2dp of spacing converted to
        // pixels by Utils.dp2px.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dp2px(this, 2), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.refreshData(imageFolders);
    }

    @Override
    public void onImageItemClick(View view, PhotoBean imageItem, int position) {
        Intent intent = new Intent(ImageGridActivity.this, ImagePreviewDelActivity.class);
        // The preview opens at position - 1 in the list it reads from ImageDataSource; for
        // example, tapping adapter position 4 opens the preview on index 3.
        intent.putExtra("position", position - 1);
        // The preview's result returns under REQUEST_PERMISSION_STORAGE, where onActivityResult
        // checks its isDelete flag.
        startActivityForResult(intent, REQUEST_PERMISSION_STORAGE);
    }

    @Override
    public void onGetPhotosSuccess(GetMemoryPhotoListOut list) {
        // Passes the response to the shared ImageDataSource with this activity as the listener, so
        // the list arrives in onImagesLoaded.
        ImageDataSource.getInstance().loadData(list, this);
    }

    @Override
    public void onGetPhotosFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadMemoryPhotoSuccess(PhotoBean photoBean) {

    }

    @Override
    public void onUploadMemoryPhotoTotalSuccess(ArrayList<PhotoBean> photoBeans) {
        // New uploads go to the front of the list, once the list has loaded.
        if (imageItems != null) {
            imageItems.addAll(0, photoBeans);
            mRecyclerAdapter.notifyDataSetChanged();
        }
        // The success toast is shown whether or not the grid's list had loaded yet.
        Toast.makeText(this, "照片上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadMemoryPhotoFail(String message, ArrayList<PhotoBean> photoBeans) {
        // A null or empty list means no photo was uploaded, so only the failure toast is shown and
        // the grid is left unchanged.
        if (photoBeans == null || photoBeans.isEmpty()) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
        } else {
            // The photos that did upload are still shown, at the front, once the list has loaded.
            if (imageItems != null) {
                imageItems.addAll(0, photoBeans);
                mRecyclerAdapter.notifyDataSetChanged();
            }
            Toast.makeText(this, "图片部分上传失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void dealLoginEvent(boolean b) {

    }

    @Override
    public IPhotoPresenter providePresenter() {
        return new PhotoPresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera code is handled here: a grant starts the capture through cameraPhoto,
        // while a denial or an empty result array shows a toast.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPhoto();
            } else {
                Toast.makeText(this, "权限被禁止，无法打开相机", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Path returned by PhotoUtils.cameraPhoto for the pending capture, read back when a result
     * with request code 300 arrives; it stays empty until a capture starts.
     */
    private String cameraPhotoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PERMISSION_STORAGE) {
                // isDelete defaults to false when the extra is missing, so the grid is redrawn
                // only when the preview reports a deletion.
                boolean isDelete = intent.getBooleanExtra("isDelete", false);
                if (isDelete) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
                //添加图片返回
                selectImages.clear();
                ArrayList<String> images = intent.getStringArrayListExtra("images");
                selectImages.addAll(images);
                List<UploadPhotoIn> uploadPhotoIns = new ArrayList<>();
                // Each path is checked on disk, and missing files are left out of the upload with
                // one toast per missing file, so two missing files give two toasts.
                for (String path : selectImages) {
                    File file = new File(path);
                    if (file.exists()) {
                        uploadPhotoIns.add(new UploadPhotoIn(path));
                    } else {
                        Toast.makeText(this, "选择的图片部分不存在", Toast.LENGTH_SHORT).show();
                    }
                }
                // The upload is still requested when the filtered list is empty, for example when
                // every chosen file is missing.
                presenter.uploadMemoryPhoto(uploadPhotoIns);
            } else if (requestCode == 300) {
                List<UploadPhotoIn> uploadPhotoIns = new ArrayList<>();
                File file = new File(cameraPhotoPath);
                if (file.exists()) {
                    uploadPhotoIns.add(new UploadPhotoIn(cameraPhotoPath));
                } else {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                }
                presenter.uploadMemoryPhoto(uploadPhotoIns);
            }
        }
    }

    /**
     * 拍照
     *
     */
    public void cameraPhoto() {
        // Stores the returned path so onActivityResult can find the captured file later.
        cameraPhotoPath = PhotoUtils.cameraPhoto(this);
    }
}
