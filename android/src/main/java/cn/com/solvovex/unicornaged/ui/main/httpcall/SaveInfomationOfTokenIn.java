package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/** SKELETON */
public class SaveInfomationOfTokenIn extends RequestInBase {
}
