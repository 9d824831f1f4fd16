package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.bean;

/** SKELETON */
public class SubmitBean {
}
