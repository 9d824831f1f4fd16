/*
 * Process-wide mutable server port and address, defaulting to 0 and empty.
 */
package com.solvovex.framework.pwe.core;

/**
 * 保存服务器端ip和端口号的public静态成员变量,pwe模块可以直接引用。
 */
public class ServerAddr
{
	public static int serverPort=0;
	public static String serverAddr="";
}
