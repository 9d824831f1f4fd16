/*
 * Entry wrapper for components run per business institution: doEntry records the institution, then
 * runs entry inside a call-stack trace node.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.util.DataObject;

/**
 * 应用组件对象：按业务机构调用的组件入口，doEntry(业务机构, 入参)调用entry。
 */
public abstract class ACO extends AbstractBusinessSupport {

	public DataObject doEntry(String bizInstitution, DataObject in) throws Exception {
		setBizInstitution(bizInstitution);
		CallStackTracer.startNode(this.getClass().getName(), "entry");
		try {
			return entry(in);
		} finally {
			CallStackTracer.endNode();
		}
	}

	public abstract DataObject entry(DataObject in) throws Exception;
}
