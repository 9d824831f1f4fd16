/*
 * Fills CommunityServiceActivity's five view fields by looking up their ids under a root view, and
 * clears them on unbind. No click listeners are bound here, so unbind only nulls the fields.
 */
package cn.com.solvovex.unicornaged.ui.communityservice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;

public class CommunityServiceActivity_ViewBinding implements Unbinder {
	private CommunityServiceActivity target;

	@UiThread
	public CommunityServiceActivity_ViewBinding(CommunityServiceActivity target) {
		// Looking up from the decor view requires that setContentView has already run.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CommunityServiceActivity_ViewBinding(CommunityServiceActivity target, View source) {
		this.target = target;

		// A missing id or a view of the wrong type makes the lookup throw an exception that names
		// the field.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.rvService = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rvService'", RecyclerView.class);
		target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
		target.tvRegards = Utils.findRequiredViewAsType(source, R.id.tv_regards, "field 'tvRegards'", TextView.class);
		target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		CommunityServiceActivity target = this.target;
		// A second call throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.rvService = null;
		target.banner = null;
		target.tvRegards = null;
		target.rvMessage = null;
	}
}
