package cn.com.solvovex.unicornaged.ui.memoryphoto.view;

/** SKELETON */
public class GridSpacingItemDecoration {
}
