/*
 * Walks the keys of the shared active-thread map and prints each ThreadBean as a block of labelled
 * fields, one per line; println adds a newline after the closing one, leaving a blank line between
 * entries.
 */
package com.solvovex.framework.systemmonitor;

import java.util.Date;
import java.util.Set;

/**
 * Prints every entry of the active-thread map, reading whatever the map holds in the JVM it runs
 * in.
 */
public class ActiveThreadShow {

	public static void main(String[] args) {
		Set<String> sid = ActiveThread.globalActiveThreadMap.keySet();
		for(String s:sid){
			ThreadBean tb = ActiveThread.globalActiveThreadMap.get(s);
			StringBuffer sb = new StringBuffer();
			// Each long time value goes through new Date, which reads it as milliseconds since the
			// epoch before printing.
			sb.append("uuid :"+s+";\n")
			.append("istotracesql :"+tb.isToTraceSql()+";\n")
			.append("istotraceaso :"+tb.isToTraceASO()+";\n")
			.append("toTerminateThread :"+tb.isToTerminateThread()+";\n")
			.append("endTime :"+new Date(tb.getThreadClosedTime())+";\n")
			.append("sqlbegintime :"+new Date(tb.getLastSqlBeginTime())+";\n")
			.append("sqlnumber :"+new Date(tb.getStartTime())+";\n")
			.append("username :"+tb.getUserName()+";\n")
			.append("userip :"+tb.getUserIP()+";\n");
			
			System.out.println(sb.toString());
		}
	}

}
