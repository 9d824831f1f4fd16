package cn.com.solvovex.unicornaged.ui.mall.adapter;

/** SKELETON */
public class MallTypeAdapter {
}
