/*
 * Loads framePlugin.xml from the classpath root and copies the name and value attributes of each
 * child of its root element into static settings on GlobalNames, DebugModeConfig, DwssoNames,
 * LogonNames, BusinessNames and DatabaseConfig. MessagePlugIn reads GlobalNames.CONFIGINWAR and
 * GlobalNames.WEB_APP, so this plugin has to run before it for those values to be set. A DEBUGMODE
 * element whose value is true or false is required. A bad or missing one is stored through
 * DebugModeConfig.setErrMsg instead of being thrown.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.dwsso.DwssoNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.logon.LogonNames;
import com.solvovex.framework.util.database.DatabaseConfig;

import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class FramePlugIn extends AppPlugIn {
	public FramePlugIn() {
	}

	@Override
	public void addContent(ServletContextEvent contextEvent, String contextPath) {
		Document document = null;
		try {
			SAXReader saxreader = new SAXReader();
			document = saxreader.read(FramePlugIn.class
					.getResource("/framePlugin.xml"));
		} catch (Exception e) {
			document = null;
			LogHandler.saveException("framePlugin.xml\u4e0d\u5b58\u5728\uff0c\u65e0\u6cd5\u52a0\u8f7d");
			e.printStackTrace();
		}
		Element rootElement;
		Iterator iterator;
		try {
			rootElement = document.getRootElement();

			Element rootChild;
			String element;
			String value;
			boolean hasDebugMode = false;

			// Names match case-insensitively and unknown names are ignored. A later element with
			// the same name overrides an earlier one.
			for (iterator = rootElement.elementIterator(); iterator.hasNext();) {
				rootChild = (Element) iterator.next();
				element = rootChild.attributeValue("name");
				value = rootChild.attributeValue("value");

				// A child with no name attribute gives null, which matches no branch, so that
				// child is skipped.
				if ("WEB_APP".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的上下文名称，保存于GlobalNames.WEB_APP中
					GlobalNames.WEB_APP = value;
				}else if("CONFIGINWAR".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的CONFIGINWAR，保存于GlobalNames.CONFIGINWAR中
					GlobalNames.CONFIGINWAR = value;
				}else if("DEBUGMODE".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的调试模式，保存于DebugModeConfig和GlobalNames.DEBUGMODE中
					if(value.equalsIgnoreCase("true"))
					{
						DebugModeConfig.setDebugMode(true);
						GlobalNames.DEBUGMODE = true;
					}else if(value.equalsIgnoreCase("false"))
					{
						DebugModeConfig.setDebugMode(false);
						GlobalNames.DEBUGMODE = false;
					}else
					{
						// This stops the loop, so elements after an invalid DEBUGMODE are not
						// read.
						throw new AppException("framePlugin.xml\u6587\u4ef6\u4e2d\u3010name\u3011\u4e3a\u3010DEBUGMODE\u3011\u7684\u8282\u70b9\u5bf9\u5e94\u7684\u3010value\u3011\u503c\u4e3a\u3010"+value+"\u3011,\u5408\u6cd5\u503c\u4e3a\"true\"\u6216\"false\uff01\"");
					}
					// Set only after a valid true or false has been stored.
					hasDebugMode = true;
				}else if("LOGON_CLASSPATH".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的登录处理类，保存于DwssoNames.LOGON_CLASS中
					DwssoNames.LOGON_CLASS = value;
					// The same class name goes into both DwssoNames and LogonNames, so the two
					// always hold one value.
					LogonNames.LOGONCLASS_FULLNAME = value;
				}else if("APPID".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的当前appid，保存于BusinessNames.APPID中
					BusinessNames.APPID = value;
				}else if("DISABLE_DATABASE".equalsIgnoreCase(element)){
					//解析framePlugin.xml文件配置的是否禁用数据库，保存于DatabaseConfig.DISABLE_DATABASE中
					DatabaseConfig.DISABLE_DATABASE = Boolean.parseBoolean(value);
				}
			}

			//如果未配置【name】为【DEBUGMODE】的节点，那么就抛出一个自定义异常
			if(!hasDebugMode)
			{
				// This is checked after the loop, so every other setting that was read has already
				// been stored.
				throw new AppException("framePlugin.xml\u6587\u4ef6\u4e2d\u4e0d\u5b58\u5728\u3010name\u3011\u4e3a\u3010DEBUGMODE\u3011\u7684\u8282\u70b9\uff0c\u8bf7\u6dfb\u52a0\uff01\uff01");
			}
		} catch (AppException e) {
			// The error is caught here, so startup goes on. Settings stored before the error keep
			// their values, and the message is kept in DebugModeConfig.
			DebugModeConfig.setErrMsg(e.getMessage());
		}
	}
}
