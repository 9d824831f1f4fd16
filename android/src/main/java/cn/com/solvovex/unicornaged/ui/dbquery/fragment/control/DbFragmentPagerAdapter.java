package cn.com.solvovex.unicornaged.ui.dbquery.fragment.control;

/** SKELETON */
public class DbFragmentPagerAdapter {
}
