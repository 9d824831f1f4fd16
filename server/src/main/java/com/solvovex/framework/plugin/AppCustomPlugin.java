/*
 * A plugin that loads further plugins. readXmlFile collects name-to-className pairs from
 * AppPlugin.xml. It reads the file from the classpath when GlobalNames.CONFIGINWAR is "true", and
 * otherwise from disk under dwconf plus GlobalNames.WEB_APP. execute instantiates each class and
 * calls its addContent with the event and the entry's name. addContent chains the two steps. The
 * same fe/lesbFe filtering by loadableInFe applies, and errors are printed and logged rather than
 * thrown.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.log.LogHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.ServletContextEvent;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AppCustomPlugin extends AppPlugIn {
    public LinkedHashMap<String,String> readXmlFile() {
        SAXReader saxreader = new SAXReader();
        // The LinkedHashMap keeps document order, so plugins run in listed order. A repeated name
        // overwrites the earlier className but keeps its first position.
        LinkedHashMap<String,String> modelMap = new LinkedHashMap<String,String>();
        try {
            Document pluginDoc;
            Element rootElement;
            // Putting the literal first means a null CONFIGINWAR simply selects the file path.
            if("true".equals(GlobalNames.CONFIGINWAR)){
                pluginDoc = saxreader.read(AppCustomPlugin.class.getResource("/AppPlugin.xml"));
                rootElement = pluginDoc.getRootElement();
            }else{
                pluginDoc = saxreader.read(new File("dwconf"+GlobalNames.WEB_APP+"/AppPlugin.xml"));
                rootElement = pluginDoc.getRootElement();
            }
            Element roleElement;
            Iterator itr = rootElement.elementIterator();
            while(itr.hasNext()) {
                roleElement = (Element)itr.next();

				//如果是feDeploy或者lesbFeDeploy部署，那么把不必加载的插件过滤掉
				if(!DeployPluginNames.isDeployAsFe() && !DeployPluginNames.isDeployAsLesbFe())
				{
					modelMap.put(roleElement.attributeValue("name"), roleElement.attributeValue("className"));
				}else
				{
					//校验配置的正确性
					DeployPluginNames.checkConfigCorrect();

					//是否可以在前端被加载
					boolean loadableInFeFlag = true;
					// An absent attribute means the element is loadable. Any value other than
					// "true" (ignoring case) excludes it.
					if(roleElement.attributeValue("loadableInFe")!=null)
					{
						loadableInFeFlag = Boolean.parseBoolean(roleElement.attributeValue("loadableInFe"));
					}
					if(loadableInFeFlag)
					{
						modelMap.put(roleElement.attributeValue("name"), roleElement.attributeValue("className"));
					}
				}
            }
        }catch(DocumentException pce) {
            pce.printStackTrace();
            LogHandler.saveException(pce.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            LogHandler.saveException(e.getMessage());
        }
        // After a read or parse failure the map may be empty or partial, and the caller runs
        // whatever was collected.
        return modelMap;
    }

    /**
     * The parameter type array is shared, but a fresh values array is built for each entry.
     * Exceptions are caught inside the loop, so one bad class does not stop the rest.
     */
    public void execute(ServletContextEvent paramServletContextEvent, LinkedHashMap<String, String> map) {
        Iterator<String> ite = map.keySet().iterator();
        Class[] parameterTypes = new Class[2];
        Object[] values;
        String className,classPathName;
        parameterTypes[0] =javax.servlet.ServletContextEvent.class;
        parameterTypes[1] = String.class;
        while(ite.hasNext()) {
            className = ite.next();
            classPathName = map.get(className);
            values = new Object[2];
            values[0] = paramServletContextEvent;
            values[1] = className;
            try {
                Class c = Class.forName(classPathName);
                Object o = c.newInstance();
                Method method = c.getMethod("addContent", parameterTypes);
                method.invoke(o, values);
            }
            catch(Exception e) {
                e.printStackTrace();
                LogHandler.saveException(e.getMessage());
            }
        }
    }
	
	/**
	 * paramString is not used. The file is re-read and every listed plugin is run on each call.
	 */
	@Override
	public void addContent(ServletContextEvent paramServletContextEvent, String paramString)
    {
        LinkedHashMap<String,String> map = readXmlFile();
        execute(paramServletContextEvent, map);
    }
}
