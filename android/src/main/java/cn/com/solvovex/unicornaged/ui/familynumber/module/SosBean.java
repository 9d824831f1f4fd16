package cn.com.solvovex.unicornaged.ui.familynumber.module;

/** SKELETON */
public class SosBean {
}
