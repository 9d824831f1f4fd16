package cn.com.solvovex.unicornaged.utils.view;

/** SKELETON */
public class FlowChartView {
}
