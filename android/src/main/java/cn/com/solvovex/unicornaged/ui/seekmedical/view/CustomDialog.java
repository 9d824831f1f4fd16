package cn.com.solvovex.unicornaged.ui.seekmedical.view;

/** SKELETON */
public class CustomDialog {
}
