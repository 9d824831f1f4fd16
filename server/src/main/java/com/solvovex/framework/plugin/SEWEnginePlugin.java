/*
 * Reads the engine's XML settings at startup, copies each recognized name/value entry into shared
 * static settings, then chooses the cache mode and, when enabled, builds the process engine and
 * loads run-zone data. addContent drives the work: it takes the file from the classpath or from a
 * dwconf subfolder and walks the root's child elements. Only after the walk does it call
 * configCache, so the SQL and the standalone flag are known whatever their order in the file.
 * Failures are logged and swallowed, so startup continues with whatever values were already set.
 */
package com.solvovex.framework.plugin;

import com.solvovex.apps.process.component.cxsendnews.CXSendNewsTool;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.RunZoneInfo;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.File;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SEWEnginePlugin extends AppPlugIn {

	/**
	 * Sets CACHE_STANDALONE true on every path except one: the standalone flag is off, the query
	 * is non-empty, it returns at least one row, and row 0 has a non-empty HAZELCAST_ADDRESS. Only
	 * then is clustered mode chosen and the address stored.
	 */
	private void configCache(boolean isStandalone, String clusterAddrSql) {
		try {
			// 单机模式下不使用集群缓存
			if (isStandalone) {
				GlobalNames.CACHE_STANDALONE = true;
				return;
			}
			if (clusterAddrSql == null || "".equals(clusterAddrSql)) {
				GlobalNames.CACHE_STANDALONE = true;
				return;
			}

			Sql sql = new Sql();
			sql.setSql(clusterAddrSql);
			DataStore ds = sql.executeQuery();
			if (ds.rowCount() == 0) {
				GlobalNames.CACHE_STANDALONE = true;
				return;
			}
			// Only the first row is read; any further rows are ignored.
			String address = ds.getString(0, "HAZELCAST_ADDRESS");
			if (address == null || "".equals(address)) {
				GlobalNames.CACHE_STANDALONE = true;
				return;
			}
			GlobalNames.CACHE_STANDALONE = false;
			GlobalNames.HAZELCAST_ADDRESS = address;
		} catch (AppException e) {
			GlobalNames.CACHE_STANDALONE = true;
			GlobalNames.HAZELCAST_ADDRESS = "";
		}
	}

	public void addContent(ServletContextEvent event, String appPath) {
		//加载引擎配置文件
		SAXReader reader = new SAXReader();
		Document document = null;
		String clusterAddrSql = null;
		try {
			// CONFIGINWAR is compared as the exact string "true"; any other value, including null,
			// selects the file path built from GlobalNames.WEB_APP.
			if ("true".equals(GlobalNames.CONFIGINWAR)) {
				//从classpath中读取sewPlugin.xml
				document = reader.read(SEWEnginePlugin.class.getResource("/sewPlugin.xml"));
			} else {
				//在dwconf目录下查找sewPlugin.xml
				document = reader.read(new File("dwconf" + GlobalNames.WEB_APP + "/sewPlugin.xml"));
			}
		} catch (Exception e) {
			LogHandler.saveException("sewPlugin.xml不存在，无法加载");
			LogHandler.saveException(e);
			e.printStackTrace();
		}

		try {
			Iterator<Element> propertyIt = document.getRootElement().elementIterator();
			// Defaults to standalone, so a file without CACHE_STANDALONE never enables the
			// clustered cache.
			boolean isStandalone = true;
			while (propertyIt.hasNext()) {
				Element tempElement = propertyIt.next();
				String propName = tempElement.attributeValue("name");
				String propVal = tempElement.attributeValue("value");
				//INIT_SEW_ENGINE为false时，不在容器启动时加载引擎
				if ("INIT_SEW_ENGINE".equalsIgnoreCase(propName)) {
					GlobalNames.INIT_SEW_ENGINE = Boolean.parseBoolean(propVal);
				} else if ("USERNAME_PWD_ENCRYPTED".equalsIgnoreCase(propName)) {
					GlobalNames.SEW_USERNAME_PWD_ENCRYPTED = Boolean.parseBoolean(propVal);
				} else if ("CACHE_STANDALONE".equalsIgnoreCase(propName)) {
					// Case-sensitive suffix test: "true" gives standalone, while "TRUE" or "false"
					// gives clustered mode.
					if (propVal.endsWith("true")) {
						isStandalone = true;
					} else {
						isStandalone = false;
					}
				} else if ("HAZELCAST_ADDRESS_SQL".equalsIgnoreCase(propName)) {
					clusterAddrSql = propVal;
				} else if ("SUPPORT_RWTS".equalsIgnoreCase(propName)) {
					GlobalNames.SUPPORT_RWTS = Boolean.parseBoolean(propVal);
				} else if ("SUPPORT_UNCLAIM".equalsIgnoreCase(propName)) {
					ProcessConstants.SUPPORT_UNCLAIM = Boolean.parseBoolean(propVal);
				} else if ("CONFIRM_WHEN_ABORT".equalsIgnoreCase(propName)) {
					GlobalNames.CONFIRM_WHEN_ABORT = Boolean.parseBoolean(propVal);
				} else if ("ACTIVITI_EXPLORER_URL".equalsIgnoreCase(propName)) {
					ProcessConstants.ACTIVITI_EXPLORER_URL = propVal;
				} else if ("USE_BIZ_SCENE".equalsIgnoreCase(propName)) {
					ProcessConstants.USE_BIZ_SCENE = Boolean.parseBoolean(propVal);
				}else if ("CX_SEND_NEWS".equalsIgnoreCase(propName)) {
					ProcessConstants.CX_SEND_NEWS = Boolean.parseBoolean(propVal);
				}else if ("CX_SEND_NEWS_APPLY_FROM".equalsIgnoreCase(propName)) {
					CXSendNewsTool.APPLY_FROM = propVal;
				}else if ("ACTIVITI_DB_NAME".equalsIgnoreCase(propName)) {
					// Any value besides the two listed ends the loop through the outer catch, so
					// later entries, cache setup and engine creation are all skipped.
					if(!"activiti".equals(propVal) && !"dwact".equals(propVal)){
						throw new AppException("[SEWPlugin.xml]中，参数[ACTIVITI_DB_NAME]配置错误，该参数的值仅能为'activiti'或'dwact'，请检查！！");
					}
					ProcessConstants.ACTIVITI_DB_NAME = propVal;
				}
			}
			//根据配置确定缓存模式及hazelcast地址
			configCache(isStandalone, clusterAddrSql);
			//需要初始化引擎时，创建引擎并加载流转区信息
			if (GlobalNames.INIT_SEW_ENGINE) {
				ProcessEngineAPI.createProcessEngine();
				RunZoneInfo.loadRunZoneInfo();
			}
		} catch (Exception e) {
			LogHandler.saveException("sewPlugin.xml加载过程出现异常");
			LogHandler.saveException(e);
			e.printStackTrace();
		}
	}
}
