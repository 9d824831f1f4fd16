/*
 * Shows a single image full screen by loading the "img" extra into a PhotoView with Glide, after
 * which enable is called on the view.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import android.os.Bundle;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.PhotoView;

import com.bumptech.glide.Glide;

/**
 * 查看大图
 */
public class DrugPhotoActivity extends BaseActivity<IDrugsDetailPresenter> {

    private PhotoView photoView;
    private String path;

    @Override
    protected void dealLoginEvent(boolean login) {

    }


    /**
     * No presenter is supplied, and nothing in this activity calls one.
     */
    @Override
    public IDrugsDetailPresenter providePresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_photo);
        photoView = findViewById(R.id.photoView);
        // DrugsDetailActivity puts the tapped banner image entry under this key.
        path = getIntent().getStringExtra("img");
        Glide.with(DrugPhotoActivity.this).load(path).into(photoView);
        photoView.enable();
    }
}
