/*
 * Service-task delegate whose execute method has an empty body and does no work.
 */
package com.solvovex.apps.process.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

public class SuspendTask implements JavaDelegate {

	@Override
	public void execute(DelegateExecution execution) throws Exception {
	}

}
