package cn.com.solvovex.unicornaged.ui.mall.event;

/** SKELETON */
public class MCEvent {
}
