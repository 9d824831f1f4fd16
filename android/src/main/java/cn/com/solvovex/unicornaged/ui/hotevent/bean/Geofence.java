package cn.com.solvovex.unicornaged.ui.hotevent.bean;

/** SKELETON */
public class Geofence {
}
