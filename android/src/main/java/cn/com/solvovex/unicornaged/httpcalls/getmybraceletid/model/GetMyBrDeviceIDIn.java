/*
 * Request input for the bracelet-info call that adds no fields to RequestInBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetMyBrDeviceIDIn extends RequestInBase {
}
