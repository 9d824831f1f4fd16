/*
 * Servlet context listener that runs startup plugins. At context start it reads
 * xml/frameAppPlugin.xml beside WEB-INF. For each child element of the root it instantiates the
 * class named by className and calls addContent(ServletContextEvent, String) on it by reflection,
 * passing the element's name. In fe or lesbFe deployment, elements whose loadableInFe attribute is
 * not "true" are skipped. Failures are printed and logged, not rethrown, so the web application
 * still starts.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.log.LogHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AppContextPlugIn implements ServletContextListener
{
	public void contextDestroyed(ServletContextEvent contextevent)
	{
	}

	public void contextInitialized(ServletContextEvent contextevent)
	{
		readXmlFileAndLoad(contextevent);
	}


	/**
	 * 取得WEB-INF所在目录下xml/frameAppPlugin.xml的路径
	 */
	private String getFrameAppPluginPath()
	{
		// For a classpath root such as /app/WEB-INF/classes/, the cut at WEB-INF leaves /app/,
		// giving /app/xml/frameAppPlugin.xml. Without WEB-INF in the path, the file name is
		// appended to the whole root.
		String appFilePath = Thread.currentThread().getContextClassLoader().getResource("/").getPath();
		int i = appFilePath.indexOf("WEB-INF");
		if(i >= 0)
		{
			appFilePath = appFilePath.substring(0, i);
		}
		appFilePath = appFilePath+"xml/frameAppPlugin.xml";
		// Decodes URL escapes in the resource path, such as %20, so that File can locate the file.
		return URLDecoder.decode(appFilePath);
	}

	public void readXmlFileAndLoad(ServletContextEvent contextevent)
	{
		SAXReader saxreader = new SAXReader();
		String filePath = getFrameAppPluginPath();
		File file = new File(filePath);

		try
		{
			Document doc = saxreader.read(file);
			Element rootElement = doc.getRootElement();

			String className;
			String name;
			String loadableInFe;
			// Plugins run in document order, one call per child element.
			Iterator iterator = rootElement.elementIterator();
			while (iterator.hasNext())
			{
				Element rootChild = (Element)iterator.next();
				//如果是feDeploy或者lesbFeDeploy部署，那么把不必加载的插件过滤掉
				if(!DeployPluginNames.isDeployAsFe() && !DeployPluginNames.isDeployAsLesbFe())
				{
					name = rootChild.attributeValue("name");
					className = rootChild.attributeValue("className");
					execute(contextevent, name, className);
				}else
				{
					//校验配置的正确性
					DeployPluginNames.checkConfigCorrect();

					//是否可以在前端被加载
					boolean loadableInFeFlag = true;
					// A missing attribute keeps the default of true. Any value other than "true"
					// (ignoring case) disables loading.
					if(rootChild.attributeValue("loadableInFe")!=null)
					{
						loadableInFeFlag = Boolean.parseBoolean(rootChild.attributeValue("loadableInFe"));
					}
					if(loadableInFeFlag)
					{
						name = rootChild.attributeValue("name");
						className = rootChild.attributeValue("className");
						execute(contextevent, name, className);
					}
				}
			}

		}
		catch (DocumentException pce)
		{
			pce.printStackTrace();
			LogHandler.saveException(pce.getMessage());
		}
		catch (Exception e)
		{
			// Any other exception, such as one from DeployPluginNames.checkConfigCorrect, ends the
			// loop, so later elements are not run.
			e.printStackTrace();
			LogHandler.saveException(e.getMessage());
		}
	}

	/**
	 * The second argument is forwarded as addContent's String parameter, and the third is the
	 * fully qualified class to load. That class needs a public no-arg constructor and a public
	 * addContent(ServletContextEvent, String) method. Errors are caught per call.
	 */
	public void execute(ServletContextEvent contextevent, String className, String classPathName)
	{
		Class[] parameterTypes = new Class[2];
		Object[] values = new Object[2];
		parameterTypes[0] = javax.servlet.ServletContextEvent.class;
		parameterTypes[1] = String.class;
		values[0] = contextevent;
		values[1] = className;
		try
		{
			Class c = Class.forName(classPathName);
			Object o = c.newInstance();
			Method method = c.getMethod("addContent", parameterTypes);
			method.invoke(o, values);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogHandler.saveException(e.getMessage());
		}
	}
}
