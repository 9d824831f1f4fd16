/*
 * Servlet filter that handles single sign-on requests marked fromsso=1 and passes every other
 * request down the chain. On front-end deployments, plain or via LESB, it relays the request to
 * the back end and writes the returned bytes, falling back to the chain if that fails. Otherwise
 * it checks the ssoticket with ODSSUService.checkSSOTicket, logs in through a reflectively loaded
 * doLogonCheck, stores the session uuid on the request and forwards to entrance.jsp or
 * mainFrame.jsp. Business login errors come back as a script alert, other errors as escaped HTML.
 */
package com.solvovex.framework.dwsso;

import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.deployConfig.FE.HttpClientUtil;
import com.solvovex.framework.deployConfig.LESBFE.HttpClientUtilViaLesb;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DwssoFilter implements Filter {
	/**
	 * This field stores the configuration object of this filter.
	 */
	protected FilterConfig config = null;

	public void init(FilterConfig filterConfig) throws ServletException {
		this.config = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest) request;
		HttpServletResponse httpRes = (HttpServletResponse) response;

		// jsp页面传入的参数中带有fromsso,说明是走单点登录流程,否则,直接看下一环节.
		if (!"1".equals(request.getParameter("fromsso"))) {
			// Any value other than exactly "1", including a missing parameter, takes this path;
			// the constant-first equals tolerates null.
			chain.doFilter(request, response);
			return;
		}

		// 如果系统采用分布式部署,那么直接调用BE端的方法,返回结果
		if (DeployPluginNames.isDeployAsFe()) {
			try {
				DeployPluginNames.checkConfigCorrect();
			} catch (AppException e) {
				e.printStackTrace();
				LogHandler.saveException(e); // 此处不抛异常,该异常后续仅用于提示
			}
			OutputStream output = null;
			try {
				String reqUrl = httpReq.getRequestURI();
				// Keeps only the last path segment, e.g. "/app/sso/logon.do" gives "logon.do",
				// which is passed to executeBeMethod.
				reqUrl = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
				byte[] outbyt = HttpClientUtil.executeBeMethod(httpReq,
						httpRes, reqUrl, null);
				output = response.getOutputStream();
				output.write(outbyt);
				// Returning here still runs the finally block, which flushes and closes the stream
				// after the back-end bytes are written.
				return;
			} catch (Exception e) {
				e.printStackTrace();
				LogHandler.saveException(e); // 此处不抛异常,该异常后续仅用于提示
			} finally {
				if (output != null) {
					output.flush();
					output.close();
				}
			}
			// 调用BE端失败时,直接看下一环节
			chain.doFilter(request, response);
			return;
		}

		// 如果系统采用lesb客户端/服务器端分离部署,那么也直接调用BE端的方法,返回结果
		if (DeployPluginNames.isDeployAsLesbFe()) {
			// Mirrors the plain front-end branch; only the back-end call goes through
			// HttpClientUtilViaLesb.
			try {
				DeployPluginNames.checkConfigCorrect();
			} catch (AppException e) {
				e.printStackTrace();
				LogHandler.saveException(e); // 此处不抛异常,该异常后续仅用于提示
			}
			OutputStream output = null;
			try {
				String reqUrl = httpReq.getRequestURI();
				reqUrl = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
				byte[] outbyt = HttpClientUtilViaLesb.executeBeMethodViaLesb(
						httpReq, httpRes, reqUrl, null);
				output = response.getOutputStream();
				output.write(outbyt);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				LogHandler.saveException(e); // 此处不抛异常,该异常后续仅用于提示
			} finally {
				if (output != null) {
					output.flush();
					output.close();
				}
			}
			// 调用BE端失败时,直接看下一环节
			chain.doFilter(request, response);
			return;
		}

		// 如果访问的是entrance.jsp或者mainFrame.jsp或者index.jsp，直接看下一环节
		// ，不需要进行自动登录。
		String servletPath = httpReq.getServletPath();
		// A match at index 0 is ignored, but servlet paths usually begin with "/", so
		// "/mainFrame.jsp" gives 1 and passes; names deeper in the path, like
		// "/jsp/appEntry/entrance.jsp", also match.
		if (servletPath.indexOf("entrance.jsp") > 0
				|| servletPath.indexOf("mainFrame.jsp") > 0
				|| servletPath.indexOf("index.jsp") > 0) {
			chain.doFilter(request, response);
			return;
		}

		// 如果系统是单机部署或者是lesb一体化部署,那么调用doLogonCheck后,直接将结果返回给客户端
		try {
			// The login result must be a String of JSON holding __usersession_uuid; a wrong type
			// or a missing key throws and ends in the generic error handler.
			String uuid = (String) LogonBySsoTicketInRequest(httpReq, httpRes);
			// 将登录用户的uuid放入到request中去,为entrance.jsp取用.
			String temp_uuid = new JSONObject(uuid)
					.getString("__usersession_uuid");
			request.setAttribute("__usersession_uuid", temp_uuid);
			
			String entryid = request.getParameter("entryid");
			// A null or empty entryid goes to mainFrame.jsp; both dispatch paths are relative to
			// the current request path.
			if(entryid!=null && !"".equals(entryid)){
				//取到了entryid,进入到调用entrance.jsp
				request.getRequestDispatcher("jsp/appEntry/entrance.jsp").forward(request, response);
			}else{
				request.getRequestDispatcher("mainFrame.jsp").forward(request, response);
			}
		} catch (Exception e) {
			// doLogonCheck is called through Method.invoke, which wraps whatever it throws in
			// InvocationTargetException, so a BusinessException from the login class arrives as
			// the cause.
			if (e.getCause() instanceof BusinessException) {
				dealBusinessExceptionWhenSsoLogon(httpRes,
						(BusinessException) e.getCause());
			} else {
				dealExceptionWhenSsoLogon(httpRes, e);
			}
		}
		return;
	}

	/**
	 * 单点登录的时候调用该方法
	 * 
	 * @param httpReq
	 * @param httpRes
	 * @return
	 * @throws Exception
	 */
	private Object LogonBySsoTicketInRequest(HttpServletRequest httpReq,
			HttpServletResponse httpRes) throws Exception {
		if (DeployPluginNames.isDeployAsFe()) {
			throw new BusinessException("单点登录时,FE端不能调用【LogonBySsoTicketInRequest】方法!");
		}

		// 从request中取出所有的请求参数,对于单点登陆的方式,里面就是ssoticket
		// 然后再去调用ODSSUService.checkSSOTicket进行校验并取出用户代码和密码
		// 然后调用doLogon进行登陆
		// ssoticket ---->userid/password
		String ssoticket = httpReq.getParameter("ssoticket");

		DataObject params = new DataObject();
		params.put("ssoticket", ssoticket);

		DataObject retObj = new DataObject();
		try {
			// Any failure of the service call is rethrown as AppException with a fixed message,
			// keeping the original as cause.
			retObj = LocalServiceClient.invokeService("ODSSUService",
					"checkSSOTicket", params);
		} catch (Exception e) {
			throw new AppException("调用服务【ODSSUService.checkSSOTicket】时出错!", e);
		}

		// Only an explicit "false" rejects the ticket; any other deal_result, including none, goes
		// on to log in, with ssopassword passed on as passwd.
		if ("false".equals(retObj.getString("deal_result"))) {
			throw new AppException(retObj
					.getString("deal_message"));
		}

		String userid = retObj.getString("userid");
		String password = retObj.getString("ssopassword");

		DataObject params1 = new DataObject();
		params1.put("userid", userid);
		params1.put("passwd", password);
		return doLogon(httpReq, httpRes, params1);
	}

	/**
	 * 通过反射,调用登录方法
	 * 
	 * @param httpReq
	 * @param httpRes
	 * @param params
	 * @return
	 * @throws Exception
	 */
	private Object doLogon(HttpServletRequest httpReq,
			HttpServletResponse httpRes, DataObject params) throws Exception {
		if (DeployPluginNames.isDeployAsFe()) {
			throw new BusinessException("单点登录时,FE端不能调用【doLogon】方法!");
		}
		// The class named by DwssoNames.LOGON_CLASS is loaded and instantiated on every call, so
		// it needs an accessible no-argument constructor and a public doLogonCheck taking exactly
		// these three parameter types.
		Class logonclass = Class.forName(DwssoNames.LOGON_CLASS);
		Object logonobj = logonclass.newInstance();
		Method m = logonclass.getMethod("doLogonCheck", new Class[] {
				HttpServletRequest.class, HttpServletResponse.class,
				DataObject.class });
		Object o = m
				.invoke(logonobj, new Object[] { httpReq, httpRes, params });
		return o;
	}

	/**
	 * 在单点登录中,当出现技术性异常后(非业务性异常)
	 * 
	 * @param httpRes
	 * @param e
	 */
	private void dealExceptionWhenSsoLogon(HttpServletResponse httpRes,
			Exception e) {
		try {
			LogHandler.saveException(e);
			e.printStackTrace();
			// Only the message meant for the client (an AppException's description, such as a
			// refused ticket) or a generic one is returned, HTML-escaped inside <pre>; details are
			// kept in the log.
			String error = e instanceof AppException && ((AppException) e).getClientDesc() != null
					? ((AppException) e).getClientDesc() : "单点登录时发生系统错误,请联系管理员!";
			// The fallback above keeps error non-null for escapeHtml, and escaping stops markup in
			// the message from being rendered.
			StringBuffer sb = new StringBuffer();
			sb.append("<pre>").append(escapeHtml(error)).append("</pre>");

			String content = sb.toString();

			// 这里使用GBK输出，容器一般是可以转码的
			httpRes.setCharacterEncoding("GBK");
			// The GBK setting works only because it comes before the first getWriter call; a
			// change made after that call is ignored.
			httpRes.getWriter().write(content);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * 在单点登录中,当出现业务性异常后(非技术性异常)
	 * 
	 * @param httpRes
	 * @param e
	 */
	private void dealBusinessExceptionWhenSsoLogon(HttpServletResponse httpRes,
			BusinessException e) {
		try {
			// 调用登录方法的时候,捕捉到了业务异常
			String msg = e.getMessage();
			// 说明：错误信息不一定是GBK的，这里需要base64处理以后再展现
			if (msg != null && !msg.equalsIgnoreCase("")) {
				// Quoted spans become 【】 pairs, e.g. "user 'bob' locked" becomes "user 【bob】
				// locked"; an unpaired quote left over becomes 【.
				msg = msg.replaceAll("'([^']*)'", "【$1】").replaceAll("'", "【");
				// Backslashes are doubled before newline, CR and tab are turned into two-character
				// escapes, so the backslashes those later steps add are not doubled again.
				msg = msg.replaceAll("\\\\", "\\\\\\\\"); // 如果msg中有"\"
				msg = msg.replaceAll("\n", "\\\\n"); // 如果msg中有换行符
				msg = msg.replaceAll("\r", "\\\\r"); // 如果msg中有回车符
				msg = msg.replaceAll("\t", "\\\\t"); // 如果msg中有tab符
				// Encoding the UTF-8 bytes keeps quotes and line breaks out of the double-quoted
				// script literal, and base64.js decodes the text in the browser; a null or empty
				// message skips this step and is inserted as is.
				byte[] temp = msg.getBytes("UTF-8");
				msg = SecUtil.base64Encode(temp);
			}
			StringBuffer sb = new StringBuffer();
			// The helper script tag comes first so base64.decode is defined when the alert runs;
			// its path is relative to the current URL.
			sb
					.append(
							"<script type=\"text/javascript\" charset=\"UTF-8\" src=\"./widgets/util/base64.js\"></script>\n")
					.append("<script>").append(
							"alert(base64.decode(\"" + msg + "\"));").append(
							"</script>");
			String content = sb.toString();
			// 这里使用GBK输出，容器一般是可以转码的
			httpRes.setCharacterEncoding("GBK");
			httpRes.getWriter().write(content);
		} catch (Exception exp) {

			exp.printStackTrace();
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies the rest, e.g. a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;; null text would fail on length().
	 */
	private static String escapeHtml(String text) {
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	public void destroy() {
		this.config = null;
	}
}
