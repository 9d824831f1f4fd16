/*
 * At startup, reads deployPlugin.xml, from the classpath or from a dwconf directory, and copies
 * each child element's name/value pair into the static settings of DeployPluginNames and the
 * connection limits of HttpClientUtil. It then logs what was loaded, printing the backend and LESB
 * details only when their mode flag is on. Parse errors and AppException thrown by the address
 * getters are logged through LogHandler and not rethrown, so startup carries on.
 */
package com.solvovex.framework.deployConfig;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.deployConfig.FE.HttpClientUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;

import java.io.File;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * FE/BE模式,LESB的配置
 *
 */
public class DeployPlugIn extends AppPlugIn {
	private static Log logger = LogFactory.getLog(DeployPlugIn.class);
			
	@Override
	public void addContent(ServletContextEvent event, String appname) {
		try {
			SAXReader reader = new SAXReader();
			Document doc;
			// Calling equals on the literal means a null CONFIGINWAR simply selects the
			// external-file branch.
			if("true".equals(GlobalNames.CONFIGINWAR)){
				doc = reader.read(DeployPlugIn.class.getResource("/deployPlugin.xml"));
			}else{
				// This is a relative path, so it is resolved against the process working
				// directory, e.g. "dwconf" + WEB_APP + "/deployPlugin.xml".
				File f = new File("dwconf" + GlobalNames.WEB_APP + "/deployPlugin.xml");
				if(!f.exists()){
					String dwconfPath = "dwconf" + GlobalNames.WEB_APP + "/deployPlugin.xml";
					logger.warn("=================================================");
					logger.warn("== 《FE/BE模式》 所需配置文件（"+dwconfPath+"）不存在 ");
					logger.warn("==== 若系统没有使用 《FE/BE模式》，请忽略此条信息 =========");
					logger.warn("=================================================");
					// Returning here leaves every DeployPluginNames field at its default: false
					// for flags and null for addresses.
					return;
				}
				doc = reader.read(f);
			}		
			Element root = doc.getRootElement();

			// Elements are read in document order, so if a name repeats, the later value
			// overwrites the earlier one.
			for (Iterator it = root.elementIterator(); it.hasNext();) {
				
				//初始化值
				Element rootElement = (Element) it.next();
				String name  = rootElement.attributeValue("name");
				String value = rootElement.attributeValue("value");
				
				// Only DEPLOY_AS_FE and BE_ADDRESS are matched ignoring case; the other names must
				// match exactly, and unknown names are ignored without notice.
				if("DEPLOY_AS_FE".equalsIgnoreCase(name)){
					DeployPluginNames.setDeployAsFe(Boolean.parseBoolean(value));
				}else if ("BE_ADDRESS".equalsIgnoreCase(name)) {
					DeployPluginNames.setBeAddress(value);
				}else if ("ENCRYPT_BE_ADDRESS".equals(name)) {
					DeployPluginNames.setEncryptBeAddress(Boolean.parseBoolean(value));
				}else if ("DEPLOY_AS_LESB_FE".equals(name)) {
					DeployPluginNames.setDeployAsLesbFe(Boolean.parseBoolean(value));
				}else if ("ENCRYPT_LESB_ADDRESS".equals(name)) {
					DeployPluginNames.setEncryptLesbAdress(Boolean.parseBoolean(value));
				}else if ("LESB_ADDRESS".equals(name)) {
					DeployPluginNames.setLesbAddress(value);
				}else if ("LESB_BE_SERVICENAME".equals(name)) {
					DeployPluginNames.setLesbBeServiceName(value);
				}else if("MAX_TOTAL_CONNECTIONS".equals(name)){
					// Integer.parseInt throws NumberFormatException on a non-numeric value, and
					// neither catch block below handles it, so it leaves addContent.
					HttpClientUtil.MAX_TOTAL_CONNECTIONS=Integer.parseInt(value);
				}else if("MAX_CONNECTIONS_PER_HOST".equals(name)){
					HttpClientUtil.MAX_CONNECTIONS_PER_HOST=Integer.parseInt(value);
				}
			}
			
			logger.info("====================================================================");
			logger.info("========== 《FE/BE模式》配置加载完成，加载的配置信息如下：   ===================");
			logger.info("--------------------------------------------------------------------");
			logger.info("== DEPLOY_AS_FE         : "+DeployPluginNames.isDeployAsFe());
			if(DeployPluginNames.isDeployAsFe()){
				// getBeAddress throws AppException when the address is empty or null. The catch
				// below then skips the remaining log lines, but settings already assigned stay in
				// place.
				logger.info("== BE_ADDRESS           : "+DeployPluginNames.getBeAddress());
				logger.info("== ENCRYPT_BE_ADDRESS   : "+DeployPluginNames.isEncryptBeAddress());
				logger.info("== MAX_TOTAL_CONNECTIONS         : "+HttpClientUtil.MAX_TOTAL_CONNECTIONS);
				logger.info("== MAX_CONNECTIONS_PER_HOST      : "+HttpClientUtil.MAX_CONNECTIONS_PER_HOST);
			}
			logger.info("== DEPLOY_AS_LESB_FE    : "+DeployPluginNames.isDeployAsLesbFe());
			if(DeployPluginNames.isDeployAsLesbFe()){
				logger.info("== ENCRYPT_LESB_ADDRESS : "+DeployPluginNames.isEncryptLesbAdress());
				logger.info("== LESB_ADDRESS         : "+DeployPluginNames.getLesbAddress());
				logger.info("== LESB_BE_SERVICENAME  : "+DeployPluginNames.getLesbBeServiceName());
			}
			logger.info("--------------------------------------------------------------------");
			logger.info("=====================================================================");
		} catch (DocumentException e) {
			LogHandler.saveException(e);
		} catch (AppException e) {
			LogHandler.saveException(e);
		}
	}

}
