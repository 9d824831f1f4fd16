/*
 * STAND-IN for the maker's service bus client (com.solvovex.lesb.serviceclient.LocalServiceClient),
 * which is not part of this code base and cannot be had. The bus is not there: a call to a service
 * of this application that the bus would route to a service object (SIO) of this code base, as
 * registered in the class-path file lesbServices.properties (service name = SIO class), is made
 * in-process on a new instance of that class (its public method of the call's name, taking and
 * answering a DataObject); every other call, and every call to another application's address, is
 * refused with an AppException (ExceptionCode.ServiceError). No remote bus is contacted.
 */
package com.solvovex.lesb.serviceclient;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.DataObject;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class LocalServiceClient {

	private static final String REGISTRY = "lesbServices.properties";

	public static DataObject invokeService(String serviceName, String method, DataObject in)
			throws AppException, BusinessException {
		return dispatch(serviceName, method, in);
	}

	public static DataObject invokeServiceWithWaitTime(String serviceName, String method, DataObject in, int waitMillis)
			throws AppException, BusinessException {
		return dispatch(serviceName, method, in);
	}

	public static DataObject invokeServiceByAppUrl(String appUrl, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw refused("应用[" + appUrl + "]的服务[" + serviceName + "." + method + "]");
	}

	public static DataObject invokeServiceByUddiAddress(String address, String serviceName, String method, DataObject in,
			int waitMillis) throws AppException, BusinessException {
		throw refused("地址[" + address + "]的服务[" + serviceName + "." + method + "]");
	}

	private static DataObject dispatch(String serviceName, String method, DataObject in)
			throws AppException, BusinessException {
		String className = registry().getProperty(serviceName == null ? "" : serviceName);
		if (className == null || "".equals(className.trim())) {
			throw refused("服务[" + serviceName + "." + method + "]");
		}
		Object sio;
		Method m;
		try {
			sio = Class.forName(className.trim()).newInstance();
			m = sio.getClass().getMethod(method, DataObject.class);
		} catch (Exception e) {
			throw new AppException(ExceptionCode.ServiceError, "服务[" + serviceName + "]没有方法[" + method + "]：" + e);
		}
		try {
			return (DataObject) m.invoke(sio, in);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof AppException) {
				throw (AppException) cause;
			}
			if (cause instanceof BusinessException) {
				throw (BusinessException) cause;
			}
			throw new AppException(ExceptionCode.ServiceError, "调用服务[" + serviceName + "." + method + "]出错：" + cause);
		} catch (IllegalAccessException e) {
			throw new AppException(ExceptionCode.ServiceError, "调用服务[" + serviceName + "." + method + "]出错：" + e);
		}
	}

	private static Properties registry() throws AppException {
		Properties p = new Properties();
		InputStream in = LocalServiceClient.class.getClassLoader().getResourceAsStream(REGISTRY);
		if (in == null) {
			return p;
		}
		try {
			p.load(in);
			in.close();
		} catch (Exception e) {
			throw new AppException(ExceptionCode.ServiceError, "读取" + REGISTRY + "出错：" + e);
		}
		return p;
	}

	private static AppException refused(String what) {
		return new AppException(ExceptionCode.ServiceError, "服务总线不可用，无法调用" + what + "。");
	}
}
