/*
 * Connects ImagePickerActivity's annotated fields and click methods to the views in its layout, in
 * the style ButterKnife generates. The constructor looks up each required view under a root view,
 * stores it in the activity's public fields, and sets click listeners that forward to onClick and
 * onSelectClick. unbind reverses this by clearing the fields and detaching the two listeners, and
 * it may run only once.
 */
package cn.com.solvovex.unicornaged.ui.imagepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

/**
 * @ClassName: ImagePickerActivity_ViewBinding
 * @Description: 图片选择界面的View绑定与点击事件监听类
 */
public class ImagePickerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private ImagePickerActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity's
     * fields have been nulled.
     */
    private View view7f090315;
    private View view7f09084a;

    /**
     * root view就是给定界面的decorView。decorView是view tree最顶端的view对象。
     */
    public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
        // The window's decor view is the root of the whole view tree, so every id in the
        // activity's layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    public ImagePickerActivity_ViewBinding(final ImagePickerActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error naming the field if the id is missing from the
        // layout or has the wrong type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'leftIV' and method 'onClick'");
        target.leftIV = Utils.castView(view, R.id.iv_left, "field 'leftIV'", ImageView.class);
        view7f090315 = view;
        // ButterKnife's DebouncingOnClickListener passes the click to doClick, which calls the
        // activity's back handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'selectTV' and method 'onSelectClick'");
        target.selectTV = Utils.castView(view, R.id.tv_select, "field 'selectTV'", TextView.class);
        view7f09084a = view;
        // Forwards to onSelectClick, which returns the selection or shows a toast.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ImagePickerActivity target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.leftIV = null;
        target.selectTV = null;
        target.mRecyclerView = null;

        // Listeners are removed so the views no longer hold references to the activity.
        view7f090315.setOnClickListener(null);
        view7f090315 = null;
        view7f09084a.setOnClickListener(null);
        view7f09084a = null;
    }
}
