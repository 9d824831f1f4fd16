/*
 * Guards requests with an authorization-code login against the external identity service
 * configured in HXNames. Some requests pass straight through: those marked by `_invoke_type` or
 * `fromsso`, and every request while the login mode is off. On the callback, the filter exchanges
 * the code for an access token, exchanges the token for user info, and logs in through a class
 * loaded by reflection. It then redirects with the new session uuid. Requests with no local
 * session, an unknown session uuid or no parameters at all are sent to the authorization URL.
 * Failures in that flow become a fixed 500 page.
 */
package com.solvovex.framework.hxca;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.dwsso.DwssoNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HXAuthFilter implements Filter {
	public HXAuthFilter() {
		super();
	}

	public void destroy() {
	}

	/**
	 * The pass-through checks run before the configuration checks, so missing settings only fail
	 * requests that actually need the login.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		
		if ("c".equals(req.getParameter("_invoke_type"))) {
			// 调用方式为c的请求不做认证，直接放行
			chain.doFilter(request, response);
			return;
		}
		
		if ("1".equals(req.getParameter("fromsso"))) {
			// 来自单点登录的请求，直接放行
			chain.doFilter(request, response);
			return;
		}
		
		if (!HXNames.HX_LOGONON_MODE) {
			// 不采用汇信统一身份认证
			chain.doFilter(request, response);
			return;
		}
			  			
		// 读取并检查参数
		if (HXNames.hxClientId == null || HXNames.hxClientId.equals("")) {
			throw new ServletException("汇信登录参数【hxClientId】为空，请检查!");			
		}
		if (HXNames.hxClientSecret == null || HXNames.hxClientSecret.equals("")) {
			throw new ServletException("汇信登录参数【hxClientSecret】为空，请检查!");			
		}
		if (HXNames.hxRetrieveAuthCodeURL == null || HXNames.hxRetrieveAuthCodeURL.equals("")) {
			throw new ServletException("汇信登录参数【hxRetrieveAuthCodeURL】为空，请检查!");			
		}
		if (HXNames.hxRetrieveTokenURL == null || HXNames.hxRetrieveTokenURL.equals("")) {
			throw new ServletException("汇信登录参数【hxRetrieveTokenURL】为空，请检查!");			
		}
		if (HXNames.hxRetrieveUserInfoURL == null || HXNames.hxRetrieveUserInfoURL.equals("")) {
			throw new ServletException("汇信登录参数【hxRetrieveUserInfoURL】为空，请检查!");			
		}
		

		// 开始处理
		try {
			// The trailing logonDialog.jsp is stripped, so after login the browser returns to that
			// page's directory rather than to the dialog.
			String reqURI = this.getRequestURI(req);

			// 接收从汇信回调返回的授权码，并交换token，最后自动登录整合平台
			if (req.getParameter(HXNames.hxAuthCodeReceivedKey) != null) {
				// 从汇信回调引入的请求
				String authCode = req.getParameter("code");
				if (authCode == null || authCode.equals("")) {
					throw new ServletException("汇信回调的URL中不包含参数code!");			
				}
				// The token request must repeat the redirect_uri used when asking for the code.
				// Both come from getRedirectURI on the same path: for /app/logonDialog.jsp the
				// value is the encoded form of hxAppProxyURL + "/app/?__HXAuthCodeReceived__=1",
				// and the callback to /app/ rebuilds exactly that.
				String accessToken = this.getAccessTokenByAuthCode(this
						.getRedirectURI(req), authCode);
				DataObject userInfo = this.getUserInfoByAccessToken(accessToken);
				String _usersession_uuid = this.loginAppByUserInfo(req, resp, userInfo);
				// With WEB_APP "/app", a callback on "/app/" goes to "/app/mainFrame.jsp"; any
				// other path is reused as is. The callback's own query is dropped and only the
				// uuid is appended.
				String url = (GlobalNames.WEB_APP + "/").equals(reqURI) ? reqURI + "mainFrame.jsp" : reqURI;
				url = url
						+ "?__usersession_uuid=" + _usersession_uuid;
				resp.sendRedirect(url);
				return;
			}
		
			// getSession(false) does not create a session, so a first visit with no session always
			// goes to authorization.
			if (req.getSession(false) == null) {
				redirectToHxAuth(req, resp, getRedirectURI(req));
				return;
			}
			
			// A uuid carried in the URL, as after the post-login redirect, must match a user in
			// this server's session. Otherwise the browser is re-authorized.
			String _usersession_uuid = req.getParameter("__usersession_uuid");
			if (_usersession_uuid != null && !"".equals(_usersession_uuid)) {
				// 如果存在usersession_uuid
				if (!SessionUtil.isUserExist(req)) {
					// 并且在本机的session中无法找到
					redirectToHxAuth(req, resp, getRedirectURI(req));
					return;
				}
			}
			// A request with a session but no parameters at all is still re-authorized. The
			// post-login redirect always carries __usersession_uuid, so it passes this check.
			String params = getReqParams(req);
			if (params == null || "".equals(params)) {
				redirectToHxAuth(req, resp, getRedirectURI(req));
				return;
			}
			
			chain.doFilter(req, resp);
		} catch (Exception e) {
			dealException(resp, e);
		}
	}	
	
	/**
	 * 获取URL上的参数
	 */
	private String getReqParams(HttpServletRequest req) {
		// Builds "?a=1&b=2" from the parameter names, using only the first value of each. With no
		// parameters the result is "", and the caller uses only that emptiness.
		StringBuffer params = new StringBuffer();
		Enumeration paramNames = req.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String name = (String) paramNames.nextElement();
			if (params.indexOf("?") > -1) {
				params.append("&");
			} else {
				params.append("?");
			}
			params.append(name + "=" + req.getParameter(name));
		}
		return params.toString();
	}	

	/**
	 * 返回汇信回调用的重定向URI（已URL编码）
	 * 
	 * @throws ServletException 
	 */
	private String getRedirectURI(HttpServletRequest req) throws ServletException {
		try {
			String reqURI = this.getRequestURI(req);
			// The whole callback URL is encoded as one value, so its own '?' and '=' travel inside
			// the redirect_uri parameter instead of splitting the outer query.
			return URLEncoder.encode(HXNames.hxAppProxyURL + reqURI
					+ "?" + HXNames.hxAuthCodeReceivedKey + "=1", "UTF-8");
		} catch (IOException e) {
			throw new ServletException(e);
		}
	}
	
	/**
	 * 获取请求URI，去掉末尾的logonDialog.jsp
	 * @throws ServletException 
	 */
	private String getRequestURI(HttpServletRequest req) throws ServletException {
		String url = req.getRequestURI();
		// For "/app/logonDialog.jsp" this gives "/app/", keeping the trailing slash. Paths without
		// that name are returned unchanged.
		int index = url.lastIndexOf("logonDialog.jsp");
		if (index != -1) {
			return url.substring(0, index);
		}
		return url;
	}

	private void redirectToHxAuth(HttpServletRequest req, HttpServletResponse resp,
			String redirectURI) throws ServletException {
		try {
			// redirectURI is already encoded by getRedirectURI, and the scope is fixed to read.
			resp.sendRedirect(HXNames.hxRetrieveAuthCodeURL + "?client_id="
					+ HXNames.hxClientId + "&redirect_uri=" + redirectURI
					+ "&response_type=code&scope=read");
		} catch (IOException e) {
			throw new ServletException(e);
		}
	}
	
	/**
	 * 通过授权码交换token 
	 * @throws ServletException 
	 */
	private String getAccessTokenByAuthCode(String redirectURI, String authCode) throws ServletException {
		// The client id, secret, redirect URI and code all go in the query string of a single GET.
		String url = HXNames.hxRetrieveTokenURL + "?client_id="
				+ HXNames.hxClientId + "&client_secret="
				+ HXNames.hxClientSecret + "&redirect_uri="
				+ redirectURI + "&grant_type=authorization_code&code="
				+ authCode;
		String httpEntityContent = null;
		if (url.substring(0, 5).equalsIgnoreCase("https")) {
			httpEntityContent = HXHttpsUtil.request(url);
		} else {
			httpEntityContent = HXHttpUtil.request(url);
		}
		// 异常信息中只给出不含密钥的地址
		if (httpEntityContent == null || httpEntityContent.equals("")) {
			throw new ServletException("汇信URL【" + HXNames.hxRetrieveTokenURL
					+ "】返回结果为空，请检查!");
		}
		try {
		    JSONObject job = new JSONObject(httpEntityContent);
		    // A response without access_token raises JSONException, which is wrapped below, so
		    // this check covers only an empty value.
		    String access_token = job.getString("access_token");
		    if (access_token == null || access_token.equals("")) {
		    	throw new ServletException("汇信URL【" + HXNames.hxRetrieveTokenURL
						+ "】返回结果【" + httpEntityContent + "】中accessToken为空，请检查!");
		    }
		    
		    return access_token;
		} catch (JSONException e) {
			throw new ServletException(e);
		}
	}
	
	/**
	 * 通过accessToken获取用户信息 
	 * @throws ServletException 
	 */
	private DataObject getUserInfoByAccessToken(String accessToken) throws ServletException {
		String url = HXNames.hxRetrieveUserInfoURL + "?access_token="
				+ accessToken;
		String httpEntityContent = null;
		if (url.substring(0, 5).equalsIgnoreCase("https")) {
			httpEntityContent = HXHttpsUtil.request(url);
		} else {
			httpEntityContent = HXHttpUtil.request(url);
		}
		if (httpEntityContent == null || httpEntityContent.equals("")) {
			throw new ServletException("汇信URL【" + HXNames.hxRetrieveUserInfoURL
					+ "】返回结果为空，请检查!");
		}
	    try {
	    	DataObject userObj = new DataObject();
	    	JSONObject job = new JSONObject(httpEntityContent);
	    	@SuppressWarnings("unchecked")
			Iterator<String> keys = job.keys();
	    	while (keys.hasNext()) {
	    		String key = keys.next();
	    		userObj.put(key, job.getString(key));
	    	}
	    	return userObj;
		} catch (JSONException e) {
			throw new ServletException(e);
		} catch (AppException e) {
			throw new ServletException(e);
		}
	}

	
	/**
	 * 根据用户信息，自动登录整合平台 
	 * @throws ServletException 
	 */
	private String loginAppByUserInfo(HttpServletRequest req, HttpServletResponse resp, DataObject userInfo) throws ServletException {
		try {
			// LOGON_CLASS needs a no-argument constructor and a public
			// doHxLogon(HttpServletRequest, HttpServletResponse, DataObject) returning the session
			// uuid as a String. Each reflection failure is wrapped in ServletException.
			Class<?> c = Class.forName(DwssoNames.LOGON_CLASS);
			Object o = c.newInstance();
			String _usersession_uuid = (String) c
					.getMethod("doHxLogon",
						HttpServletRequest.class, HttpServletResponse.class, DataObject.class).invoke(o, req, resp, userInfo);
			return _usersession_uuid;
		} catch (ClassNotFoundException e) {
			throw new ServletException(e);
		} catch (InstantiationException e) {
			throw new ServletException(e);
		} catch (IllegalAccessException e) {
			throw new ServletException(e);
		} catch (NoSuchMethodException e) {
			throw new ServletException(e);
		} catch (SecurityException e) {
			throw new ServletException(e);
		} catch (IllegalArgumentException e) {
			throw new ServletException(e);
		} catch (InvocationTargetException e) {
			throw new ServletException(e);
		}
	}
	
	public void init(FilterConfig config) throws ServletException {
	}

	/**
	 * The client sees only a fixed message, while the exception goes to LogHandler and stderr. If
	 * writing the page fails, for example on a response already committed by sendRedirect, that
	 * error is only printed.
	 */
	private void dealException(HttpServletResponse resp, Exception e) {
		try {
			LogHandler.saveException(e);

			e.printStackTrace();

			CharArrayWriter charWriter = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(charWriter, true);
			e.printStackTrace(pw);
			String stack = charWriter.toString();

			StringBuffer sb = new StringBuffer();
			sb.append("<pre>");
			sb.append("系统处理出错，请联系管理员。");
			sb.append("</pre>");
			// The encoding is set before getWriter, since the servlet API ignores it once the
			// writer has been obtained.
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			resp.setCharacterEncoding("GBK");
			resp.getWriter().write(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}		
}
