/*
 * Records a tree of timed method calls for each thread. startNode adds a node whose parent is the
 * node currently on top of the open stack. endNode pops that node and stores its elapsed
 * milliseconds. toJSON flattens every recorded node in start order. All state lives in a
 * ThreadLocal, so a startNode and its endNode must run on the same thread, and reset discards that
 * thread's record.
 */
package com.solvovex.framework.requestTrace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 请求调用栈跟踪：业务对象的方法进入时startNode，退出时endNode，按线程记录成一棵树。
 * toJSON给出节点数组（nodeId、parentNodeId（根为空串）、className、methodName、cost毫秒），
 * 调试模式下由页面显示（请求属性__requestTraceStr__，见DebugModeCallStackTraceStree）。
 */
public class CallStackTracer {

	private static final int MAX_NODES = 1000;

	private static final ThreadLocal<Trace> TRACE = new ThreadLocal<Trace>() {
		protected Trace initialValue() {
			return new Trace();
		}
	};

	public static void startNode(String className, String method) {
		Trace t = TRACE.get();
		// Clearing only when no node is open keeps parent ids valid; e.g. once 1000 nodes are
		// kept, the next top-level start wipes them and numbering restarts at 1.
		if (t.open.isEmpty() && t.nodes.size() >= MAX_NODES) {
			// 线程池中的线程不一定调用reset，顶层节点开始时限制记录的大小
			t.nodes.clear();
		}
		Node n = new Node();
		// Ids are 1-based positions in the node list, so they stay unique only until the list is
		// cleared.
		n.nodeId = String.valueOf(t.nodes.size() + 1);
		n.parentNodeId = t.open.isEmpty() ? "" : t.open.peek().nodeId;
		n.className = className;
		n.methodName = method;
		n.start = System.currentTimeMillis();
		t.nodes.add(n);
		t.open.push(n);
	}

	public static void endNode() {
		Trace t = TRACE.get();
		// An unmatched endNode is ignored, and a node that is never ended keeps cost 0 in toJSON.
		if (!t.open.isEmpty()) {
			Node n = t.open.pop();
			n.cost = System.currentTimeMillis() - n.start;
		}
	}

	/**
	 * 本线程记录的调用栈（JSON数组）
	 */
	public static String toJSON() {
		JSONArray ja = new JSONArray();
		for (Node n : TRACE.get().nodes) {
			JSONObject o = new JSONObject();
			o.put("nodeId", n.nodeId);
			o.put("parentNodeId", n.parentNodeId);
			o.put("className", n.className);
			o.put("methodName", n.methodName);
			o.put("cost", n.cost);
			ja.put(o);
		}
		return ja.toString();
	}

	/**
	 * 清除本线程的记录（一个请求开始时调用）
	 */
	public static void reset() {
		// remove rather than clearing the lists, so the next TRACE.get builds a fresh Trace
		// through initialValue.
		TRACE.remove();
	}

	private static class Trace {
		final List<Node> nodes = new ArrayList<Node>();
		final Stack<Node> open = new Stack<Node>();
	}

	private static class Node {
		String nodeId;
		String parentNodeId;
		String className;
		String methodName;
		long start;
		long cost;
	}
}
