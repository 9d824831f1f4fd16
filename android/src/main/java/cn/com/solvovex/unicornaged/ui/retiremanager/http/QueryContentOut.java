package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/** SKELETON */
public class QueryContentOut extends RequestOutBase {
}
