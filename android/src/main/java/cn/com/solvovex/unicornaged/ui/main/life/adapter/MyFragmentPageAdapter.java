/*
 * Pager adapter that serves fragments from the caller's list by position and titles them from a
 * fixed three-name table. With the resume-only-current behaviour, only the page in view reaches
 * the resumed state.
 */
package cn.com.solvovex.unicornaged.ui.main.life.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the life tab: 精选 (selected), 健康 (health care), 饮食 (diet), in that order.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"精选", "健康", "饮食"};
    private final List<Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the third get an empty title instead of an index error.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
