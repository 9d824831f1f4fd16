/*
 * Lets the user choose a new head portrait and shows toasts for upload results. takePhoto opens a
 * bottom sheet offering camera, gallery or cancel. The camera branch stores the path returned by
 * PhotoUtils at once, while the gallery branch waits for onActivityResult to resolve the path from
 * the returned intent. The path field is therefore shared between the dialog listeners and the
 * result callback. The presenter is supplied through providePresenter, and its upload outcome
 * comes back through the two view callbacks, which show fixed messages.
 */
package cn.com.solvovex.unicornaged.ui.uploadheadportrait;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.customviews.BottomDialog;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

public class UploadHeadPortraitActivity extends BaseActivity<IUploadHeadPortraitPresenter> implements IUploadHeadPortraitView {


    /**
     * Image path from the latest camera capture or gallery pick. It is null until one of them sets
     * it, and the camera branch sets it before its result arrives.
     */
    private String path;
    private IUploadHeadPortraitPresenter uploadHeadPortraitPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    /**
     * 选择头像
     */
    public void takePhoto() {

        BottomDialog.create(this)
                .layoutId(R.layout.dialog_bottom_pick_photo)
                .viewHolder(new BottomDialog.DialogViewHolder() {
                    @Override
                    protected void initView(BottomSheetDialog dialog, View v) {

                        TextView pick = v.findViewById(R.id.tv_pick);
                        TextView camera = v.findViewById(R.id.tv_camera);
                        TextView cancel = v.findViewById(R.id.tv_cancel);

                        camera.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The path is recorded before the camera returns, because
                                // onActivityResult recomputes the path only for gallery picks and
                                // relies on this value otherwise.
                                path = PhotoUtils.cameraPhoto(UploadHeadPortraitActivity.this);
                            }
                        });

                        pick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                                PhotoUtils.choseFromPictures(UploadHeadPortraitActivity.this);
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                    }
                })
                .build()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results leave path exactly as it was.
        if (resultCode == Activity.RESULT_OK) {
            // 100: picked from the gallery
            if (requestCode == 100) {
                // A gallery result replaces any path stored earlier by the camera branch.
                path = PhotoUtils.getPickPath(data, this);
            }
            if (path != null) new File(path).exists();
        }

    }

    @Override
    protected void dealLoginEvent(boolean isTimeOut) {

    }

    @Override
    public IUploadHeadPortraitPresenter providePresenter() {
        // Supplies a presenter that holds this activity as its view, so the upload callbacks land
        // here.
        return new UploadHeadPortraitPresenter(this);
    }

    @Override
    public void onUploadHeadPortraitFail(String msg) {
        Toast.makeText(this, "头像修改失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUploadHeadPortraitSuccess(UploadHeadPortraitOut out) {
        Toast.makeText(this, "头像修改成功", Toast.LENGTH_LONG).show();
    }
}
