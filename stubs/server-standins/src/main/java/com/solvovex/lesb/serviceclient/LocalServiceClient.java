/*
 * STAND-IN for the maker's service bus client (com.solvovex.lesb.serviceclient.LocalServiceClient),
 * which is not part of this code base and cannot be had. The bus is not there, so every call is
 * refused with an AppException (ExceptionCode.ServiceError); no remote bus is contacted.
 */
package com.solvovex.lesb.serviceclient;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.DataObject;

public class LocalServiceClient {

	public static DataObject invokeService(String serviceName, String method, DataObject in)
			throws AppException, BusinessException {
		throw refused("服务[" + serviceName + "." + method + "]");
	}

	public static DataObject invokeServiceWithWaitTime(String serviceName, String method, DataObject in, int waitMillis)
			throws AppException, BusinessException {
		throw refused("服务[" + serviceName + "." + method + "]");
	}

	public static DataObject invokeServiceByAppUrl(String appUrl, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw refused("应用[" + appUrl + "]的服务[" + serviceName + "." + method + "]");
	}

	public static DataObject invokeServiceByUddiAddress(String address, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw refused("地址[" + address + "]的服务[" + serviceName + "." + method + "]");
	}

	private static AppException refused(String what) {
		return new AppException(ExceptionCode.ServiceError, "服务总线不可用，无法调用" + what + "。");
	}
}
