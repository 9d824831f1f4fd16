/*
 * Static, process-wide list of result messages. Each add method wraps a message and/or an
 * exception in a Node at the matching level and appends it. The single-argument overloads pass
 * null for the missing part. Nothing here removes entries.
 */
package com.solvovex.framework.exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 执行结果缓存类
 * 
 */
public class SystemMessageCache {

	/**
	 * Each add is synchronized on the list, but Collections.synchronizedList requires callers to
	 * synchronize on the list themselves when they iterate it.
	 */
	private static List<Node> _errorList = Collections.synchronizedList(new ArrayList<Node>());

	public static void addInfo(String message) {
		addInfo(message, null);
	}

	public static void addInfo(Exception exception) {
		addInfo(null, exception);
	}

	public static void addInfo(String message, Exception exception) {
		if (_errorList != null) {
			_errorList.add(genNode(message, exception, Node.INFO));
		}
	}

	public static void addWarn(String message) {
		addWarn(message, null);
	}

	public static void addWarn(Exception exception) {
		addWarn(null, exception);
	}

	public static void addWarn(String message, Exception exception) {
		if (_errorList != null) {
			_errorList.add(genNode(message, exception, Node.WARN));
		}
	}

	public static void addError(String message) {
		addError(message, null);
	}

	public static void addError(Exception exception) {
		addError(null, exception);
	}

	public static void addError(String message, Exception exception) {
		if (_errorList != null) {
			_errorList.add(genNode(message, exception, Node.ERROR));
		}
	}

	private static Node genNode(String message, Exception exception,
			int errorLevel) {
		Node node = new Node(message, exception, errorLevel);
		return node;
	}

	/**
	 * Returns the shared list itself, so changes a caller makes are seen by every later reader.
	 */
	public static List<Node> getErrorList() {
		return _errorList;
	}

}
