/*
 * Binds CertStartActivity's tvTitle to the tv_title view, found either in the window's decor view
 * or under a given root. unbind clears the field again.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CertStartActivity_ViewBinding implements Unbinder {
	private CertStartActivity target;

	public CertStartActivity_ViewBinding(CertStartActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CertStartActivity_ViewBinding(CertStartActivity target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		CertStartActivity target = this.target;
		// Unbinding twice throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
	}
}
