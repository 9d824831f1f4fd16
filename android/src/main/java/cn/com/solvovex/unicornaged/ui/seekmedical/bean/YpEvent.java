package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

/** SKELETON */
public class YpEvent {
}
