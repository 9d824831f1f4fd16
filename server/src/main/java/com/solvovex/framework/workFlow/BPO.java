/*
 * Business process object that the controller runs through its base's transactional doMethod, with
 * factory helpers for the component types it calls and a shortcut that throws a BusinessException.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.BusinessException;

/**
 * 业务处理对象：由控制器通过doMethod(业务机构, 方法名, 入参, 用户)调用，
 * 目标方法为public DataObject 方法名(DataObject)，在事务中执行（见AbstractTrancationObject）。
 */
@SuppressWarnings("unchecked")
public class BPO extends AbstractTrancationObject {

	/**
	 * 抛出业务异常
	 */
	public void bizException(String detailMessage) throws BusinessException {
		throw new BusinessException(detailMessage);
	}

	/**
	 * 创建WSO对象，失败时返回null（与newBPO相同）。参数可以是Class.forName的结果。
	 */
	protected <T extends WSO> T newWSO(Class<?> clazz) {
		return (T) newInstance(clazz);
	}

	protected <T extends BKO> T newBKO(Class<?> clazz) {
		return (T) newInstance(clazz);
	}

	protected <T extends ACO> T newACO(Class<?> clazz) {
		return (T) newInstance(clazz);
	}

	protected <T extends SACO> T newSACO(Class<?> clazz) {
		return (T) newInstance(clazz);
	}

	/**
	 * Uses the no-argument constructor; on an instantiation or access failure it prints the stack
	 * trace and returns null, so callers must check for null.
	 */
	static Object newInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
