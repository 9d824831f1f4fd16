package cn.com.solvovex.unicornaged.ui.splash.bean;

/** SKELETON */
public class AdvBean {
}
