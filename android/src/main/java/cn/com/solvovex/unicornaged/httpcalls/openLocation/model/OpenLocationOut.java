/*
 * Response type for the location call; it adds no fields beyond its base.
 */
package cn.com.solvovex.unicornaged.httpcalls.openLocation.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class OpenLocationOut extends RequestOutBase {
}
