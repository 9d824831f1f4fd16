/*
 * Connects HomeFragment's nine view fields to views in the inflated layout, and clears them again
 * on unbind. The constructor resolves each field by id with findRequiredViewAsType, which fails if
 * the view is missing or has a different type than the field. This covers the two recycler views,
 * the three weather labels, the search field, the more-functions icon, the refresh layout and the
 * root linear layout. HomeFragment calls the binding in onCreateView and releases it in
 * onDestroyView, so these fields are only usable between those two calls.
 */
package cn.com.solvovex.unicornaged.ui.main.home.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup must succeed before the next runs, so one absent id stops binding before the
        // later fields are set.
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
        target.ivMoreFunction = Utils.findRequiredViewAsType(source, R.id.iv_more_function, "field 'ivMoreFunction'", ImageView.class);
        target.refreshHome = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'refreshHome'", SmartRefreshLayout.class);
        target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
        target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any HomeFragment code that reaches a bound view sees null until the fragment
        // binds a new view.
        target.rvHome = null;
        target.tvCity = null;
        target.tvWeather = null;
        target.tvPoint = null;
        target.etQuery = null;
        target.ivMoreFunction = null;
        target.refreshHome = null;
        target.rvCommon = null;
        target.llHome = null;
    }
}
