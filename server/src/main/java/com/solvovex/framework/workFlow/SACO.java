/*
 * Component entry that is not tied to an institution: doEntry runs entry inside a call-stack trace
 * node that finally closes even when entry throws.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.util.DataObject;

/**
 * 系统应用组件对象：不分业务机构的组件入口，doEntry(入参)调用entry。
 */
public abstract class SACO extends AbstractBusinessSupport {

	public DataObject doEntry(DataObject in) throws Exception {
		CallStackTracer.startNode(this.getClass().getName(), "entry");
		try {
			return entry(in);
		} finally {
			CallStackTracer.endNode();
		}
	}

	public abstract DataObject entry(DataObject in) throws Exception;
}
