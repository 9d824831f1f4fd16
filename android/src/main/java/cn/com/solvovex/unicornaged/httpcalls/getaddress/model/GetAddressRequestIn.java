/*
 * Empty request body that sends only what RequestInBase carries.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetAddressRequestIn extends RequestInBase {
}
