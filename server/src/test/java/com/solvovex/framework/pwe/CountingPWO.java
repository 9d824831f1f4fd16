package com.solvovex.framework.pwe;

import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A planned work of the tests: works off "paras" objects in segments of two (the engine makes a
 * new instance per segment, so the objects left are kept here) and logs each segment.
 */
public class CountingPWO extends PWO {

	static final AtomicInteger left = new AtomicInteger();

	@Override
	public PlanedWorkReport execute(String paras) throws Exception {
		if (left.get() == 0) {
			left.set(Integer.parseInt(paras));
		}
		int done = Math.min(2, left.get());
		int rest = left.addAndGet(-done);
		saveLog("handled " + done);
		if (rest == 0) {
			saveException("nothing left");
		}
		return setReport(done, rest > 0);
	}
}
