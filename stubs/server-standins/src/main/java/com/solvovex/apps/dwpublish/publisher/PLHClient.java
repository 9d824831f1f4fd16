/*
 * STAND-IN for the maker's message publisher client (com.solvovex.apps.dwpublish.publisher.PLHClient),
 * which is not part of this code base and cannot be had: it hands a news item (an SMS to send, ...)
 * to the maker's publishing service on its bus. That service is not there, so every publication is
 * refused with an AppException (ExceptionCode.ServiceError); nothing is sent.
 */
package com.solvovex.apps.dwpublish.publisher;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.DataObject;

public class PLHClient {

	public static void publishNews(String appid, String topic, String method, DataObject news) throws AppException {
		throw new AppException(ExceptionCode.ServiceError, "消息发布服务不可用，无法发布应用[" + appid + "]的消息[" + topic + "."
				+ method + "]。");
	}
}
