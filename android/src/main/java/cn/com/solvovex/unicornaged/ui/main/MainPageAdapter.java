/*
 * Serves a list of fragments to a ViewPager by position, reporting zero pages when the list is
 * null.
 */
package cn.com.solvovex.unicornaged.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainPageAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself is kept, not a copy.
     */
    private List<Fragment> fragments;

    public MainPageAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }


    public MainPageAdapter(FragmentManager fm, List<Fragment> fragments, int behavior) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With a null list getCount is 0. Otherwise position must be below the list's size, or get
        // throws.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
