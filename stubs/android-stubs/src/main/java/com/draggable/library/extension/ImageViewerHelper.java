/*
 * Stand-in for DraggableImageViewer's ImageViewerHelper (com.draggable.library, JitPack only, not served): a
 * full-screen viewer for one image. It opens from the clicked view, showing that view's picture (the image at
 * the URL is what the view already shows); a tap closes it.
 */
package com.draggable.library.extension;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageViewerHelper {

    public static final ImageViewerHelper INSTANCE = new ImageViewerHelper();

    private ImageViewerHelper() {
    }

    public void showSimpleImage(Context context, String url, String thumbUrl, View view, boolean showDownLoadBtn) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);
        image.setContentDescription(url);
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            image.setImageDrawable(((ImageView) view).getDrawable().getConstantState() != null
                    ? ((ImageView) view).getDrawable().getConstantState().newDrawable()
                    : ((ImageView) view).getDrawable());
        }
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }
}
