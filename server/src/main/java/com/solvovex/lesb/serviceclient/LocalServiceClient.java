/*
 * STAND-IN for the maker's service bus client (com.solvovex.lesb.serviceclient.LocalServiceClient),
 * which is not part of this code base and cannot be had. It calls services registered in this JVM
 * (public DataObject method(DataObject) on the registered object) and refuses every other
 * service, address and application URL: no remote bus is contacted.
 */
package com.solvovex.lesb.serviceclient;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.DataObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LocalServiceClient {

	private static final Map<String, Object> services = new HashMap<String, Object>();

	/**
	 * Makes a service of this JVM callable through the bus by name.
	 */
	public static synchronized void registerService(String serviceName, Object service) {
		services.put(serviceName, service);
	}

	public static DataObject invokeService(String serviceName, String method, DataObject in)
			throws AppException, BusinessException {
		Object service;
		synchronized (LocalServiceClient.class) {
			service = services.get(serviceName);
		}
		if (service == null) {
			throw new AppException(ExceptionCode.ServiceError, "服务总线不可用，无法调用服务[" + serviceName + "." + method + "]。");
		}
		try {
			Method m = service.getClass().getMethod(method, DataObject.class);
			return (DataObject) m.invoke(service, in);
		} catch (NoSuchMethodException e) {
			throw new AppException(ExceptionCode.ServiceError, "服务[" + serviceName + "]没有方法[" + method + "]。");
		} catch (IllegalAccessException e) {
			throw new AppException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof BusinessException) {
				throw (BusinessException) cause;
			}
			if (cause instanceof AppException) {
				throw (AppException) cause;
			}
			throw new AppException(cause);
		}
	}

	public static DataObject invokeServiceWithWaitTime(String serviceName, String method, DataObject in, int waitMillis)
			throws AppException, BusinessException {
		return invokeService(serviceName, method, in);
	}

	public static DataObject invokeServiceByAppUrl(String appUrl, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw new AppException(ExceptionCode.ServiceError, "服务总线不可用，无法调用应用[" + appUrl + "]的服务[" + serviceName + "]。");
	}

	public static DataObject invokeServiceByUddiAddress(String address, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw new AppException(ExceptionCode.ServiceError, "服务总线不可用，无法调用地址[" + address + "]的服务[" + serviceName + "]。");
	}
}
