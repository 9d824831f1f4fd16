package cn.com.solvovex.unicornaged.ui.retiremanager.http;

/** SKELETON */
public class MultipartBuilder {
}
