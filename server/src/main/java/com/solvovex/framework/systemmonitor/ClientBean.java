/*
 * Serializable record of an IP and its construction time in epoch milliseconds; only the start
 * time has a getter, and neither field changes after construction.
 */
package com.solvovex.framework.systemmonitor;

import java.io.Serializable;

/**
 * 开启了ASO跟踪的客户端：IP和开启时间（毫秒）
 */
public class ClientBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ip;

	private long startTime;

	public ClientBean(String ip) {
		this.ip = ip;
		this.startTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}
}
