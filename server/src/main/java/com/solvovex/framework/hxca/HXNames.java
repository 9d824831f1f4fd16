/*
 * Holds static settings read by HXAuthFilter. Until the mode flag is set, its default of false
 * lets every request pass.
 */
package com.solvovex.framework.hxca;

public class HXNames {
	// 汇信统一身份自动登录模式
	public static boolean HX_LOGONON_MODE;
	// 汇信平台分配给应用的应用ID
	public static String hxClientId;
	// 汇信平台分配给应用的应用密钥
	public static String hxClientSecret;
	// 获取授权码的URL，回调时从HTTP请求Query中取code值
	public static String hxRetrieveAuthCodeURL;
	// 通过授权码交换token
	public static String hxRetrieveTokenURL;
	// 通过accessToken获取用户信息
	public static String hxRetrieveUserInfoURL;
	// 汇信应用代理URL
	public static String hxAppProxyURL;

	/**
	 * The parameter name marking a callback URL.
	 */
	public static final String hxAuthCodeReceivedKey = "__HXAuthCodeReceived__";
}
