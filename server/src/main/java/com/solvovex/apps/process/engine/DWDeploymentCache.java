/*
 * Supplies Activiti a deployment cache that keeps nothing: add, remove and clear do nothing and
 * get returns null, so every lookup misses.
 */
package com.solvovex.apps.process.engine;

import org.activiti.engine.impl.persistence.deploy.DeploymentCache;

public class DWDeploymentCache implements DeploymentCache<Object> {

	/**
	 * 不进行任何缓存，所有操作均为空实现
	 */

	@Override
	public void add(String id, Object object) {
		return;

	}

	@Override
	public void remove(String id) {
		return;

	}

	@Override
	public Object get(String id) {
		return null;
	}

	@Override
	public void clear() {
		return;
	}

}
