package cn.com.solvovex.unicornaged.ui.hotevent.util;

/** SKELETON */
public class SimpleOnTrackLifecycleListener {
}
