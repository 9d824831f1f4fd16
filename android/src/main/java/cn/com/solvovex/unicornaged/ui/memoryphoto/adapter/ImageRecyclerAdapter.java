package cn.com.solvovex.unicornaged.ui.memoryphoto.adapter;

/** SKELETON */
public class ImageRecyclerAdapter {
}
