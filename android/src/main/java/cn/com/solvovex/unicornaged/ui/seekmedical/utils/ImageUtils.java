package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

/** SKELETON */
public class ImageUtils {
}
