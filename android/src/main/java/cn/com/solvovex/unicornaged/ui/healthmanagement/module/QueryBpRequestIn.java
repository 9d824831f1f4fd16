/*
 * Bp range query request with no fields beyond those inherited from RequestInBase.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryBpRequestIn extends RequestInBase {
}
