package cn.com.solvovex.unicornaged.ui.mall.useraddress.popupwindow;

/** SKELETON */
public class Cityselect {
}
