/*
 * Supplies a fixed list of fragments to a ViewPager, one per page, and the matching titles that a
 * linked TabLayout shows. Both lists are the caller's own lists, and their positions must line up.
 */
package cn.com.solvovex.unicornaged.ui.healthdata;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTabStrings;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabStrings) {
        super(fm);
        mFragments = fragments;
        mTabStrings = tabStrings;
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the title list must be at least as
        // long.
        return mFragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        //getPageTitle，它返回的字符串，将会显示在TabLayout中对应的位置作为Tab的标题了。
        if (mTabStrings != null) {
            // A null title list gives every tab an empty label.
            return mTabStrings.get(position);
        }
        return "";
    }
}
