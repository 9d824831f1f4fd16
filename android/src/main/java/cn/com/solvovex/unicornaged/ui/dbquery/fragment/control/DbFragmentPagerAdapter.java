/*
 * Serves a list of fragments to a ViewPager, one page per entry.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.control;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import cn.com.solvovex.unicornaged.base.BaseFragment;

/**
 * Pages of fragments, in list order.
 */
public class DbFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public DbFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behaviour only the page on screen is resumed; the others stop at STARTED, so
        // onResume marks the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept, not copied; after changing it, notifyDataSetChanged is needed before
        // the pager sees the new count.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
