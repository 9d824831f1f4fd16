/*
 * Startup plugin that registers AppBusinessCustom with BusinessCustomHandler, then copies the
 * iBankVersion context parameter into iBankNames.
 */
package com.solvovex.framework.custom;

import com.solvovex.framework.iBank.iBankNames;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;

import javax.servlet.ServletContextEvent;

/**
 * 本应用的启动插件(AppPlugin.xml)：登记本应用的业务定制(AppBusinessCustom)，并按web.xml的
 * context-param iBankVersion设置iBank版本号(iBankNames.iBankVersion)。
 */
public class AppCustomPlugIn extends AppPlugIn {

	@Override
	public void addContent(ServletContextEvent event, String name) {
		try {
			// A failure here, including the database query in the AppBusinessCustom constructor,
			// is logged and skipped, so the version setup below still runs.
			new BusinessCustomHandler().setBusinessCustomInterface(new AppBusinessCustom());
		} catch (Exception e) {
			LogHandler.saveException(e);
		}
		// 插件在web应用之外运行时(event为null)没有web.xml
		if (event != null) {
			// A missing init parameter sets iBankVersion to null.
			iBankNames.iBankVersion = event.getServletContext().getInitParameter("iBankVersion");
		}
	}
}
