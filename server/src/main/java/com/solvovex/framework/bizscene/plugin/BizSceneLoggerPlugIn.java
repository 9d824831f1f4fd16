/*
 * Loads the business-scene logging settings from an XML file at plug-in start-up and stores them
 * in static fields of BizSceneLoggerConstant, which other code reads afterwards. When
 * GlobalNames.CONFIGINWAR is "true" the file comes from the classpath; otherwise it is read from a
 * path built from "dwconf" and GlobalNames.WEB_APP. Each child element of the root supplies a
 * name/value pair, and once the pairs are loaded the settings are logged with the password masked.
 */
package com.solvovex.framework.bizscene.plugin;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;
import com.solvovex.framework.plugin.SEWEnginePlugin;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 描述： 业务场景还原 日志组件 插件 class
 */
public class BizSceneLoggerPlugIn extends AppPlugIn {
	private static Log logger = LogFactory.getLog(BizSceneLoggerPlugIn.class);
	
	@Override
	public void addContent(ServletContextEvent event, String path) {
		SAXReader saxReader = new SAXReader();
		Document doc = null;
		try {
			// Putting the literal first means a null CONFIGINWAR takes the external-file branch
			// instead of throwing.
			if("true".equals(GlobalNames.CONFIGINWAR)){
				URL url=SEWEnginePlugin.class.getResource("/bizSceneLoggerPlugin.xml");
				doc = saxReader.read(url);			
			}else{
				File file = new File("dwconf" + GlobalNames.WEB_APP
						+ "/bizSceneLoggerPlugin.xml");
				// Returning here skips both the parsing and the summary log, so the constants keep
				// whatever values they held before.
				if(!file.exists()) {
					String location = "dwconf" + GlobalNames.WEB_APP
							+ "/bizSceneLoggerPlugin.xml";
					logger.warn("=================================================");
					logger.warn("== 《业务场景还原》 所需配置文件（" + location + "）不存在 " );
					logger.warn("== 若系统没有使用 《业务场景还原》，请忽略此条信息 ===========");
					logger.warn("=================================================");
					return;
				}
				doc = saxReader.read(file);
			}
			Element root = doc.getRootElement();
			Iterator list = root.elementIterator();
			// Names are matched case-insensitively and unknown names are ignored; if a name
			// appears twice, the last element wins.
			while (list.hasNext()) {
				Element elt         = (Element) list.next();
				String  name        = elt.attributeValue("name");
				String  value       = elt.attributeValue("value");
				
				if ("BIZ_SCENE_LOG_ENABLE".equalsIgnoreCase(name)) {
					// Boolean.parseBoolean gives true only for "true" in any letter case, so a
					// missing or misspelled value turns the feature off.
					BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE = Boolean.parseBoolean(value);
				} else if("MONGODB_ADDR".equalsIgnoreCase(name)) {
					BizSceneLoggerConstant.MONGODB_ADDR = value;
				} else if("MONGODB_LOGINNAME".equalsIgnoreCase(name)) {
					BizSceneLoggerConstant.MOGODB_LOGINNAME = value;
				} else if("MONGODB_PWD".equalsIgnoreCase(name)) {
					BizSceneLoggerConstant.MOGODB_PWD = value;
				}
			}

			logger.info("====================================================================");
			logger.info("========== 《业务场景还原》配置加载完成，加载的配置信息如下：   ==================");
			logger.info("--------------------------------------------------------------------");
			logger.info("== BIZ_SCENE_LOG_ENABLE : " + BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE);
			logger.info("== MONGODB_ADDR         : " + BizSceneLoggerConstant.MONGODB_ADDR);
			logger.info("== MOGODB_LOGINNAME     : " + BizSceneLoggerConstant.MOGODB_LOGINNAME);
			// 密码不输出明文
			logger.info("== MOGODB_PWD           : " + (BizSceneLoggerConstant.MOGODB_PWD == null ? "null" : "******"));
			logger.info("--------------------------------------------------------------------");
			logger.info("=====================================================================");
		} catch (DocumentException e) {
			// A parse error is only recorded, not rethrown, so start-up continues with the
			// constants unchanged.
			LogHandler.saveException(e);
		}
	}
}
