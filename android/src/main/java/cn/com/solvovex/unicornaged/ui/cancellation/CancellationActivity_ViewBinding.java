/*
 * Connects CancellationActivity to its layout. It fills tvTitle and routes clicks on both
 * clickable views to onViewClicked, and unbind undoes all of this once.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CancellationActivity_ViewBinding implements Unbinder {
	private CancellationActivity target;

	private View view7f0900ab;
	private View view7f090907;

	public CancellationActivity_ViewBinding(CancellationActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each lookup throws if the id is missing from source, or, for tvTitle, if the view has the
	 * wrong type, so a layout mismatch fails at bind time rather than on first use.
	 */
	public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
		this.target = target;

		View view;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_cancellation, "method 'onViewClicked'");
		view7f0900ab = view;
		// DebouncingOnClickListener drops clicks that arrive right after one already handled, so a
		// fast double tap does not open two dialogs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.zyts, "method 'onViewClicked'");
		view7f090907 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		CancellationActivity target = this.target;
		// A second unbind throws instead of silently clearing fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;

		view7f0900ab.setOnClickListener(null);
		view7f0900ab = null;
		view7f090907.setOnClickListener(null);
		view7f090907 = null;
	}
}
