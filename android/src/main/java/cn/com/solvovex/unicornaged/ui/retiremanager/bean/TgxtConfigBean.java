package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

/** SKELETON */
public class TgxtConfigBean {
}
