/*
 * Serializable pair of begin and end timestamps; both start at 0, and nothing enforces beginTime
 * <= endTime, so readers must check the window themselves.
 */
package com.solvovex.framework.systemmonitor;

import java.io.Serializable;

/**
 * 登记跟踪SQL的客户端的时间窗口（毫秒）
 */
public class TraceClientRegistBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long beginTime;

	private long endTime;

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
