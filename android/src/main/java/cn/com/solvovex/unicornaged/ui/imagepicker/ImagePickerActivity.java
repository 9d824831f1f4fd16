/*
 * Shows the device's photos in a three-column grid, lets the user pick up to a set number of them,
 * and returns the chosen file paths to the caller. onCreate builds the adapter empty and starts an
 * ImageDataSourceManager with this activity as its listener. The loaded list then arrives at
 * onImagesLoaded, which sets up the grid and fills the adapter. Each time the selection changes,
 * the adapter calls back into onImageSelectCountChanged to update the title. The select button
 * packs the chosen paths into the result Intent.
 */
package cn.com.solvovex.unicornaged.ui.imagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.IPhotoPresenter;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.GlideImageLoader;
import cn.com.solvovex.unicornaged.ui.memoryphoto.utils.Utils;
import cn.com.solvovex.unicornaged.ui.memoryphoto.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseActivity implements ImageDataSourceManager.OnImagesLoadedListener, ImagePickerAdapter.OnImageSelectCountChangedListener {

    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.iv_left)
    public ImageView leftIV;
    @BindView(R.id.tv_select)
    public TextView selectTV;
    @BindView(R.id.rv_recycler)
    public RecyclerView mRecyclerView;

    private ImagePickerAdapter mRecyclerAdapter;
    String filePath;
    /**
     * Stays null until the first load callback, so it also marks whether the grid has already been
     * set up.
     */
    private ArrayList<PhotoBean> imageItems;

    /**
     * @param savedInstanceState
     * @return void
     * @Title: onCreate
     * @Description: 在OnCreate处理数据和变量初始化以及View的初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pick);
        bindViews();

        // Written as a literal to match the adapter's cap of 9; replaced by
        // onImageSelectCountChanged on the first pick.
        titleTv.setText("0/9");
        // Passing null makes the adapter start with its own empty list; the real photos come later
        // through refreshData.
        mRecyclerAdapter = new ImagePickerAdapter(this, null, GlideImageLoader.getInstance());
        mRecyclerAdapter.setOnImageSelectCountChangedListener(this);

        // The manager is not kept; results come back only through onImagesLoaded, which needs
        // mRecyclerAdapter, so the adapter must exist before this line.
        new ImageDataSourceManager(this, null, this);
    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        // The back arrow behaves exactly like the system back key, so no result is set.
        onBackPressed();
    }

    @OnClick(R.id.tv_select)
    public void onSelectClick(View view) {
        // Paths come back in the order the user tapped them, not grid order.
        ArrayList<String> pressImages = mRecyclerAdapter.getSelectedImages();
        if (pressImages != null && !pressImages.isEmpty()) {
            Intent pressResult = new Intent();
            pressResult.putStringArrayListExtra("images", pressImages);
            // The caller reads the list from the "images" extra when the result code is RESULT_OK.
            setResult(RESULT_OK, pressResult);
            finish();
        } else {
            // With nothing picked the activity stays open and only a toast is shown.
            Toast.makeText(this, "您尚未选择任何图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IPhotoPresenter providePresenter() {
        // This screen uses no presenter.
        return null;
    }

    /**
     * @param isLogin
     * @return void
     */
    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    /**
     *
     * @Title: onImagesLoaded
     * @Description: 加载相册
     * @param @param
     *            imageItems 相册图片集合
     * @return void 返回类型
     */
    @Override
    public void onImagesLoaded(ArrayList<PhotoBean> imageItems) {
        // Only the first non-null list is used; any later callback is ignored, so the grid is not
        // set up twice and decorations are not stacked.
        if (this.imageItems != null) {// 已加载过则忽略重复回调
            return;
        }
        this.imageItems = imageItems;
        // 初始化滚动图片布局
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 2 dp spacing, matching the three-per-row GridLayoutManager above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dp2px(this,
                2), false));
        // The adapter is attached only here, so the grid stays empty until images arrive.
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.refreshData(imageItems);
    }

    /**
     * Adapter监听回调,改变标题中已选数量
     * @param count
     * @param maxCount
     * @return void
     */
    @Override
    public void onImageSelectCountChanged(int count, int maxCount) {
        // For example, after picking three photos the title reads "3/9".
        titleTv.setText(count + "/" + maxCount);
    }
}
