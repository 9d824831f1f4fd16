/*
 * Business customizations for this application. Requests pass straight through the filter chain,
 * and application exceptions render on /jsp/errorPage.jsp. For version checks, the version read at
 * construction is compared with the newest version in sep.updatelog_natl for BusinessNames.APPID.
 */
package com.solvovex.framework.custom;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 本应用的业务定制(AppCustomPlugIn在启动时登记到BusinessCustomHandler)：业务异常显示在框架的错误页上；
 * 应用版本为启动时本应用(APPID)升级日志sep.updatelog_natl中最新的版本，此后日志中有了更新的版本，
 * 本实例即不是最新版本。
 */
public class AppBusinessCustom implements BusinessCustomInterface {

	/**
	 * 本实例启动时的应用版本
	 */
	private final String appVersion;

	/**
	 * The constructor queries the database, so creating this object needs a working connection and
	 * can throw the query's AppException.
	 */
	public AppBusinessCustom() throws AppException {
		this.appVersion = latestVersion();
	}

	public void getCustomSafterFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		chain.doFilter(request, response);
	}

	public ModelAndView handleApplicationException(DataObject input) throws Exception {
		// A missing message becomes an empty string in the model.
		return new ModelAndView("/jsp/errorPage.jsp", "message", input.getString("message", ""));
	}

	public boolean checkAppVersion() throws AppException, BusinessException {
		// Runs the query again on each call. The result is false if no log row existed at startup
		// (appVersion is null) or if another version now heads the ordering; for example, started
		// at 2.1 with 2.2 now newest gives false.
		return appVersion != null && appVersion.equals(latestVersion());
	}

	public String getAppVersion() throws AppException, BusinessException {
		return appVersion;
	}

	/**
	 * 升级日志中本应用最新的版本，没有日志时为null（升级日志导入时appid存为大写）
	 */
	private static String latestVersion() throws AppException {
		Sql sql = new Sql();
		// Newest first by createtime, with logid breaking ties. upper() on both sides makes the
		// appid match ignore case.
		sql.setSql(" select version from sep.updatelog_natl where upper(appid) = upper(?) order by createtime desc, logid desc ");
		sql.setString(1, BusinessNames.APPID);
		DataStore ds = sql.executeQuery();
		// Only the first, newest row is read.
		return ds.rowCount() == 0 ? null : ds.getString(0, "version");
	}
}
