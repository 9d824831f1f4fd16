package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

/** SKELETON */
public class GlideRoundTransform {
}
