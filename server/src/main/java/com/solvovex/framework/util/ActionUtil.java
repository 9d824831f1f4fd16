/*
 * Writes plain strings, exception messages or XML built from a DataObject straight into a servlet
 * response as text/html. Every path ends in one writeMessageToResponse-style sequence: set the
 * content type with its charset, set the length in encoded bytes, print, and close the writer. I/O
 * failures are logged and swallowed, so callers never see a write error.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * 功能说明：为action提供一些通用的方法
 */
public class ActionUtil {
	/**
	 * 向response中写一个字符串（GBK编码）
	 */
	public static void writeMessageToResponse(HttpServletResponse response,
			String msg) {
		// 字符集一定要设对，否则中文传不过去
		response.setContentType("text/html;charset=GBK");

		// A null message becomes an empty body with a content length of 0.
		if (msg == null)
			msg = "";
		try {
			// The length counts encoded bytes, not characters: two Chinese characters are 4 bytes
			// in GBK, so using msg.length() here would truncate the body.
			response.setContentLength(msg.getBytes("GBK").length);
			PrintWriter out = response.getWriter();
			out.print(msg);
			// Closing the writer commits the response, so nothing can be added to it after this
			// call.
			out.close();

		} catch (IOException e) {
			// The exception is only logged, and the caller returns normally as if the write had
			// succeeded.
			LogHandler.saveException("往前台写信息时出现异常，异常信息为"
					+ e.getMessage());
		}
	}

	/**
	 * 按指定字符集向response中写一个字符串
	 */
	public static void writeMessageToResponse(HttpServletResponse response,
			String msg, String charSet) {
		// 字符集一定要设对，否则中文传不过去
		response.setContentType("text/html;charset=" + charSet);
		if (msg == null)
			msg = "";
		try {
			// An unknown charset name throws UnsupportedEncodingException, a subclass of
			// IOException, so it is logged below instead of propagating.
			response.setContentLength(msg.getBytes(charSet).length);
			PrintWriter out = response.getWriter();
			out.print(msg);
			out.close();
		} catch (IOException e) {
			LogHandler.saveException("往前台写信息时出现异常，异常信息为"
					+ e.getMessage());
		}
	}

	/**
	 * 将DataObject转为XML字符串后写入response（GBK编码）
	 */
	public static void writeDataObjectToResponse(HttpServletResponse response,
			DataObject dataObject) throws AppException {
		// 字符集一定要设对，否则中文传不过去
		response.setContentType("text/html;charset=GBK");

		// An AppException from the XML conversion propagates before anything is written to the
		// response.
		String msg = XMLUtil.DataObjectToXmlString(dataObject);
		if (msg == null)
			msg = "";
		try {
			response.setContentLength(msg.getBytes("GBK").length);
			PrintWriter out = response.getWriter();
			out.print(msg);
			out.close();

		} catch (IOException e) {
			LogHandler.saveException("往前台写信息时出现异常，异常信息为"
					+ e.getMessage());
		}

	}


	/**
	 * 打印异常堆栈，并将异常信息写入response
	 */
	public static void writeExceptionToResponse(HttpServletResponse response,
			Exception e) {
		e.printStackTrace();
		// An exception without a message yields a null here, which is written as an empty body.
		ActionUtil.writeMessageToResponse(response, e.getMessage());
	}

	/**
	 * 将代理请求的信息写入response
	 */
	public static void handleProxyRequest(HttpServletResponse response,
			String e) {
		ActionUtil.writeMessageToResponse(response, e);
	}

	/**
	 * 将jsp出错的信息写入response
	 */
	public static void handleJSPException(HttpServletResponse response,
			String message) {
		ActionUtil.writeMessageToResponse(response, message);
	}

	/**
	 * 将代理请求的异常信息写入response
	 */
	public static void handleProxyRequestException(
			HttpServletResponse response, Exception e) {
		ActionUtil.writeMessageToResponse(response, e.getMessage());
	}

}
