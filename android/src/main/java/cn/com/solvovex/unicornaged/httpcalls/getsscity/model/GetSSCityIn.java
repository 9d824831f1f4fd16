package cn.com.solvovex.unicornaged.httpcalls.getsscity.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 *
 * 获取可选市的列表
 */
public class GetSSCityIn extends RequestInBase {
}
