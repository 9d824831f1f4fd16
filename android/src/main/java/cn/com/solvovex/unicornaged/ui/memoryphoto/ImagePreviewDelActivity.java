/*
 * Pages through the photo list held by ImageDataSource, starting at the index the grid passes in
 * and titling each page with its 1-based position and the count. The delete icon opens a confirm
 * dialog, and the delete goes through the presenter. On success the photo is removed from the list
 * and the pager refreshed, or the screen closes when none remain. onBackPressed returns RESULT_OK
 * with an isDelete flag that tells the grid whether to redraw.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.adapter.ImagePageAdapter;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.DeletePhotoIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.data.ImageDataSource;
import cn.com.solvovex.unicornaged.ui.memoryphoto.loader.GlideImageLoader;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends BaseActivity<IPreviewPresenter> implements IPreviewView {

    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.iv_left)
    public ImageView leftIV;
    @BindView(R.id.vp_photo)
    public ViewPager mViewPager;
    @BindView(R.id.iv_delete)
    public ImageView deleteIV;

    /**
     * Index of the photo shown; it starts from the "position" extra, follows page swipes and picks
     * which photo a delete targets.
     */
    protected int mCurrentPosition = 0;
    protected ArrayList<PhotoBean> mImageItems;
    protected ImagePageAdapter mAdapter;
    /**
     * Set once any delete succeeds, never cleared, and returned to the grid on exit.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_photo);
        bindViews();
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        // The list comes from ImageDataSource rather than the intent, so only the index travels
        // between the screens.
        mImageItems = ImageDataSource.getInstance().getPhotos();
        mAdapter = new ImagePageAdapter(this, mImageItems, GlideImageLoader.getInstance());
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps to the start page without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // The title gets a 1-based number: index 0 of 5 photos is formatted with 1 and 5.
        titleTv.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                titleTv.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
            }
        });
    }

    @Override
    protected void dealLoginEvent(boolean b) {

    }

    @OnClick({R.id.iv_left})
    public void onBackClick(View view) {
        onBackPressed();
    }

    @OnClick({R.id.iv_delete})
    public void onDeleteClick(View view) {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);
        // Only the positive button sends a request, and the photo id is read from mCurrentPosition
        // at the moment the button is pressed.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteMemoryPhoto(new DeletePhotoIn(mImageItems.get(mCurrentPosition).getPhotoid()));
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The grid's onActivityResult reads this flag under REQUEST_PERMISSION_STORAGE to decide
        // whether to redraw.
        intent.putExtra("isDelete", isDelete);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public IPreviewPresenter providePresenter() {
        return new PreviewPresenter(this);
    }

    @Override
    public void onDeleteMemoryPhotoSuccess() {
        isDelete = true;
        // Removing shifts later photos down, so mCurrentPosition now names the next photo; for
        // example, deleting index 2 of 5 leaves 4 photos, with the old index 3 shown at 2.
        mImageItems.remove(mCurrentPosition);
        if (mImageItems.size() > 0) {
            mAdapter.setData(mImageItems);
            mAdapter.notifyDataSetChanged();
            titleTv.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        } else {
            // With no photos left the screen closes through onBackPressed, which reports isDelete
            // as true; the toast below still runs.
            onBackPressed();
        }
        Toast.makeText(this, "照片删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteMemoryPhotoFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
