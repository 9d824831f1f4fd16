/*
 * Fills CommunityServiceDetailActivity's title and grid fields by looking up their ids under a
 * root view, and clears both on unbind, which may run only once.
 */
package cn.com.solvovex.unicornaged.ui.communityservice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CommunityServiceDetailActivity_ViewBinding implements Unbinder {
	private CommunityServiceDetailActivity target;

	@UiThread
	public CommunityServiceDetailActivity_ViewBinding(CommunityServiceDetailActivity target) {
		// The decor view is used as the root, so the layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CommunityServiceDetailActivity_ViewBinding(CommunityServiceDetailActivity target, View source) {
		this.target = target;

		// The lookup throws, naming the field, if the id is absent or has a different view type.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		CommunityServiceDetailActivity target = this.target;
		// Calling unbind again throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.rvDetail = null;
	}
}
