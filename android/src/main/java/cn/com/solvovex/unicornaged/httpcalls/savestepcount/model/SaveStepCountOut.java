/*
 * Reply type for the step-count call, adding nothing to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.savestepcount.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveStepCountOut extends RequestOutBase {
}
