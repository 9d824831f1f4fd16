package cn.com.solvovex.unicornaged.ui.oppopush;

/** SKELETON */
public class AppParam {
}
