/*
 * Base object for user tasks on the same transactional base as BPO; it adds only a helper that
 * throws a BusinessException with the given message.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.BusinessException;

/**
 * 用户任务对象：流程中人工任务的业务处理，调用方式与BPO相同（doMethod在事务中反射调用）。
 */
public class UTO extends AbstractTrancationObject {

	/**
	 * 抛出业务异常
	 */
	public void bizException(String detailMessage) throws BusinessException {
		throw new BusinessException(detailMessage);
	}
}
