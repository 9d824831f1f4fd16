package cn.com.solvovex.unicornaged.ui.communityservice.bean;

/** SKELETON */
public class CommunityBean {
}
