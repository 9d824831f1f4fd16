/*
 * Loads the public-network encryption protocol settings when the servlet context starts, copying a
 * debug flag and four debug strings into static fields of PneConfig that other code reads later.
 * The properties come from the classpath when GlobalNames.CONFIGINWAR is "true", or otherwise from
 * a file under a dwconf directory. The whole summary is then logged. The stream opened on either
 * path is closed in the finally block.
 */
package com.solvovex.framework.pne;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PnePlugIn extends AppPlugIn {
	private static Log logger = LogFactory.getLog(PnePlugIn.class);

	/**
	 * Loads pneConfig.properties into PneConfig. Only IOException is caught and logged.
	 */
	public void addContent(ServletContextEvent event, String appPath) {
		// Neither event nor appPath is read; the source location depends only on GlobalNames.
		InputStream in = null;
		try {
			// Comparing from the literal side means a null CONFIGINWAR falls through to the file
			// branch instead of throwing.
			if ("true".equals(GlobalNames.CONFIGINWAR)) {
				in = PnePlugIn.class.getResourceAsStream("/pneConfig.properties");
				// Returning here leaves every PneConfig field as it was before the call.
				if (in == null) {
					logger.warn("==== /pneConfig.properties not found on the classpath");
					return;
				}
			} else {
				// The path is relative, so it resolves against the process working directory. No
				// separator follows dwconf, so WEB_APP must supply its own leading slash.
				File file = new File("dwconf" + GlobalNames.WEB_APP + "/pneConfig.properties");
				// A missing file is only warned about. PneConfig.PNE_DEBUG then stays null, so
				// PneEngine calls throw AppException.
				if (!file.exists()) {
					String configTxtPath = "dwconf" + GlobalNames.WEB_APP + "/pneConfig.properties";
					logger.warn("===================================================");
					logger.warn("==== 《公网加密协议PNP》 所需配置文件（" + configTxtPath + "）不存在");
					logger.warn("==== 若系统没有使用 《公网加密协议PNP》，请忽略此条信息 ========");
					logger.warn("===================================================");
					return;
				}
				in = new FileInputStream(file);
			}
			Properties properties = new Properties();
			// Properties.load on a byte stream decodes ISO 8859-1, so non-Latin values must be
			// written as unicode escapes.
			properties.load(in);
			//非调试模式：业务应用按正常的业务调用去调公网或政务邮，接口服务的appUrl按代码中写死的“CampCourierService”和“StationCourierService”
			//调试模式：接口服务的appUrl按PneConfig中配置的PNE_DEBUG_XXX_APPURL拼写
			if ("true".equals(properties.getProperty("PNE_DEBUG"))) {
				// Only the exact lowercase value true reaches this branch; TRUE, yes or a missing
				// key selects the else branch.
				PneConfig.PNE_DEBUG = true;
				
				// Absent debug keys become "", so the empty checks in PneEngine reject them with a
				// BusinessException.
				PneConfig.PNE_DEBUG_CAMP_SITE_ID = properties.getProperty("PNE_DEBUG_CAMP_SITE_ID") == null ? ""
						: properties.getProperty("PNE_DEBUG_CAMP_SITE_ID");
				PneConfig.PNE_DEBUG_CAMP_APPURL = properties.getProperty("PNE_DEBUG_CAMP_APPURL") == null ? ""
						: properties.getProperty("PNE_DEBUG_CAMP_APPURL");
				PneConfig.PNE_DEBUG_STATION_SITE_ID = properties.getProperty("PNE_DEBUG_STATION_SITE_ID") == null ? ""
						: properties.getProperty("PNE_DEBUG_STATION_SITE_ID");
				PneConfig.PNE_DEBUG_STATION_APPURL = properties.getProperty("PNE_DEBUG_STATION_APPURL") != null
						? properties.getProperty("PNE_DEBUG_STATION_APPURL") : "";
				
			} else {
				PneConfig.PNE_DEBUG = false;
			}
			
			// The summary is logged in both modes. Outside debug mode the four fields show their
			// current values, null if never set.
			logger.info("====================================================================");
			logger.info("========= 《公网加密协议PNP》配置加载完成，加载的配置信息如下：   ================");
			logger.info("--------------------------------------------------------------------");
			logger.info("== PNE_DEBUG                 : " + PneConfig.PNE_DEBUG);
			logger.info("== PNE_DEBUG_CAMP_SITE_ID    : " + PneConfig.PNE_DEBUG_CAMP_SITE_ID);
			logger.info("== PNE_DEBUG_CAMP_APPURL     : " + PneConfig.PNE_DEBUG_CAMP_APPURL);
			logger.info("== PNE_DEBUG_STATION_SITE_ID : " + PneConfig.PNE_DEBUG_STATION_SITE_ID);
			logger.info("== PNE_DEBUG_STATION_APPURL  : " + PneConfig.PNE_DEBUG_STATION_APPURL);
			logger.info("--------------------------------------------------------------------");
			logger.info("=====================================================================");
		} catch (IOException e) {
			// A failure while opening or loading skips all assignments, so PneConfig keeps its
			// previous values.
			LogHandler.saveException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogHandler.saveException(e);
				}
			}
		}
	}
}
