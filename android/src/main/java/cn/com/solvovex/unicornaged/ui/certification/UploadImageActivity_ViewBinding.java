/*
 * Connects UploadImageActivity to its layout: the constructor looks up the image, the title, the
 * right-hand text and two buttons under a root view, stores them in the activity's fields, and
 * sends clicks to onNextClick, onViewClicked and upload. The three clickable views are kept in
 * fields so unbind can later detach their listeners and clear every reference, which it allows
 * only once.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class UploadImageActivity_ViewBinding implements Unbinder {
	private UploadImageActivity target;

	/**
	 * These three fields hold the clickable views only so that unbind can remove their listeners.
	 */
	private View view7f09083f;

	private View view7f0900c3;

	/**
	 * Holds btn_photo, which has no field in the activity, so unbind can reach it only through
	 * this reference.
	 */
	private View view7f0900c7;

	@UiThread
	public UploadImageActivity_ViewBinding(UploadImageActivity target) {
		// The window's decor view is the lookup root, so the activity's content view must already
		// be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UploadImageActivity_ViewBinding(final UploadImageActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws an exception naming the field if the id is missing or the
		// view has a different type.
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onNextClick'");
		target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
		view7f09083f = view;
		// The debouncing listener ignores a quick second tap, so a double tap calls onNextClick
		// once rather than twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNextClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_next_upload, "field 'btnNextUpload' and method 'onViewClicked'");
		target.btnNextUpload = Utils.castView(view, R.id.btn_next_upload, "field 'btnNextUpload'", Button.class);
		view7f0900c3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		// This button is bound only for its click method; no activity field receives it.
		view = Utils.findRequiredView(source, R.id.btn_photo, "method 'upload'");
		view7f0900c7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.upload();
			}
		});
	}

	@Override
	public void unbind() {
		UploadImageActivity target = this.target;
		// A second unbind throws, because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
		target.titleTv = null;
		target.tvRight = null;
		target.btnNextUpload = null;

		// Removing the listeners stops the views from holding the anonymous listeners, which
		// reference the activity, after unbinding.
		view7f09083f.setOnClickListener(null);
		view7f09083f = null;
		view7f0900c3.setOnClickListener(null);
		view7f0900c3 = null;
		view7f0900c7.setOnClickListener(null);
		view7f0900c7 = null;
	}
}
