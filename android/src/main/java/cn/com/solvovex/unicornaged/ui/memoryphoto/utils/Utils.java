package cn.com.solvovex.unicornaged.ui.memoryphoto.utils;

/** SKELETON */
public class Utils {
}
