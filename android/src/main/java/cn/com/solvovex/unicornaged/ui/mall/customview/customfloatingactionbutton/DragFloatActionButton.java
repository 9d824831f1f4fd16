package cn.com.solvovex.unicornaged.ui.mall.customview.customfloatingactionbutton;

/** SKELETON */
public class DragFloatActionButton {
}
