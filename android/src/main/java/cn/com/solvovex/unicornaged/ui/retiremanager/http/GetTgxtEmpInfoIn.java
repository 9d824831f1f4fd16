package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/** SKELETON */
public class GetTgxtEmpInfoIn extends RequestInBase {
}
