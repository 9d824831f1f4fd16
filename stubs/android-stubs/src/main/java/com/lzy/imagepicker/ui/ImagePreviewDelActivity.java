/*
 * Stand-in for ImagePicker's ImagePreviewDelActivity (com.lzy.widget:imagepicker 0.6.1, not served): shows
 * the passed images (EXTRA_IMAGE_ITEMS, from EXTRA_SELECTED_IMAGE_POSITION) one at a time; "删除" removes the
 * shown one; leaving returns the remaining list as RESULT_CODE_BACK with EXTRA_IMAGE_ITEMS. Declare it in the
 * manifest.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private ImageView imageView;
    private TextView title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);

        title = new TextView(this);
        Button delete = new Button(this);
        delete.setText("删除");
        // The image is removed at once, without the confirmation dialog the library shows first.
        delete.setOnClickListener(v -> {
            if (mCurrentPosition < mImageItems.size()) {
                mImageItems.remove(mCurrentPosition);
            }
            if (mImageItems.isEmpty()) {
                onBackPressed();
            } else {
                mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
                show();
            }
        });
        imageView = new ImageView(this);
        // A tap on the image steps to the next one and wraps to the first; the library pages with
        // swipes instead.
        imageView.setOnClickListener(v -> {
            mCurrentPosition = (mCurrentPosition + 1) % Math.max(1, mImageItems.size());
            show();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(delete);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show();
    }

    private void show() {
        if (mImageItems.isEmpty()) {
            return;
        }
        title.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
        ImagePicker picker = ImagePicker.getInstance();
        if (picker.getImageLoader() != null) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            picker.getImageLoader().displayImagePreview(this, mImageItems.get(mCurrentPosition).path, imageView, w, h);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
    }
}
