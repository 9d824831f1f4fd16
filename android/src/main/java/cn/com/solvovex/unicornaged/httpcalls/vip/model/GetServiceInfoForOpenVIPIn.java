/*
 * Empty request body; the query sends only what RequestInBase holds.
 */
package cn.com.solvovex.unicornaged.httpcalls.vip.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetServiceInfoForOpenVIPIn extends RequestInBase {
}
