package com.solvovex.framework.pwe;

import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;

/** A planned work of the tests whose segment fails. */
public class FailingPWO extends PWO {

	@Override
	public PlanedWorkReport execute(String paras) throws Exception {
		throw new IllegalStateException("no data for " + paras);
	}
}
