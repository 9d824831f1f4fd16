package cn.com.solvovex.unicornaged.utils;

/** SKELETON */
public class GetSceenParamUtil {
}
