package cn.com.solvovex.unicornaged.ui.mall.bean;

/** SKELETON */
public class Myfunctionbean {
}
