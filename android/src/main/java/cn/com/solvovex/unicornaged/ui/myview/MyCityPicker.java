package cn.com.solvovex.unicornaged.ui.myview;

/** SKELETON */
public class MyCityPicker {
}
