package cn.com.solvovex.unicornaged.ui.mall.customview;

/** SKELETON */
public class RoundCornerDialog {
}
