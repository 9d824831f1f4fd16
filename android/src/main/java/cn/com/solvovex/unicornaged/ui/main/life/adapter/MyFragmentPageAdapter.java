package cn.com.solvovex.unicornaged.ui.main.life.adapter;

/** SKELETON */
public class MyFragmentPageAdapter {
}
