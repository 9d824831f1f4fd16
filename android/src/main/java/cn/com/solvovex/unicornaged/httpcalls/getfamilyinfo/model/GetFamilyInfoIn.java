/*
 * Empty input type that adds no fields to RequestInBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetFamilyInfoIn extends RequestInBase {
}
