/*
 * STAND-IN for the maker's service bus base class of bus-exposed services
 * (com.solvovex.lesb.workFlow.SIO), which is not part of this code base and cannot be had. The
 * services of this code base extend it for what they use: the read/write Sql engine (field sql),
 * newBPO and the transactional doMethod of the framework's business objects. No bus is contacted.
 */
package com.solvovex.lesb.workFlow;

import com.solvovex.framework.workFlow.AbstractTrancationObject;

public class SIO extends AbstractTrancationObject {
}
