/*
 * Queues error messages on a lazily created single instance and tells its DBWriterObservor after
 * each addition, so the database write happens on the observer's worker thread.
 */
package com.solvovex.framework.log;

import java.util.Date;
import java.util.Observable;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * 错误信息写入数据库，采用异步方法，先写入Queue，再有观察者模式来将其写入
 * 基于Java原生类ConcurrentLinkedQueue的写入并发控制
 */
public class LogWriter4DB extends Observable {
	private static LogWriter4DB WRITER;
	private ConcurrentLinkedQueue<ErrorMessage> queue = null;
	@SuppressWarnings("unused")
	private DBWriterObservor observor = null;

	public LogWriter4DB() {
		queue = new ConcurrentLinkedQueue<ErrorMessage>();
		this.addObserver(observor = new DBWriterObservor());
	}

	public ConcurrentLinkedQueue<ErrorMessage> getQueue() {
		return queue;
	}

	public static synchronized LogWriter4DB getWriter() {
		if (WRITER == null)
			return (WRITER = new LogWriter4DB());
		else
			return WRITER;
	}

	public static void saveLog(ErrorMessage msg) {
		getWriter().queue.add(msg);
		// setChanged is required first, or notifyObservers does nothing; the notification runs the
		// observer's update on the caller's thread, which drains the queue.
		getWriter().setChanged();
		getWriter().notifyObservers();
	}
	
	public static void saveLog(String reqUri,
			String reqPara, String errorMsg, String errorStack, Date createTime) {
		ErrorMessage msg = new ErrorMessage(reqUri,reqPara, errorMsg, errorStack, createTime);
		getWriter().queue.add(msg);
		getWriter().setChanged();
		getWriter().notifyObservers();
	}
}
