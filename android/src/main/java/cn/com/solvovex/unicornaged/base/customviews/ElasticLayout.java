package cn.com.solvovex.unicornaged.base.customviews;

/** SKELETON */
public class ElasticLayout {
}
