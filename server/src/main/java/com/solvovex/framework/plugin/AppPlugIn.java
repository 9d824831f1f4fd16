/*
 * Base class for plugins that are invoked with a startup event and a name. Each instance creates
 * its own Sql at construction and has a result field that subclasses may fill.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import javax.servlet.ServletContextEvent;

/**
 * 应用插件：AppContextPlugIn按xml/frameAppPlugin.xml的配置创建插件，并调用addContent(事件, 插件名)。
 */
public abstract class AppPlugIn {

	/**
	 * 插件访问数据库用的sql引擎（缺省数据源）
	 */
	protected Sql sql = new Sql();

	/**
	 * 插件查询结果
	 */
	protected DataStore result;


	public abstract void addContent(ServletContextEvent event, String name);
}
