/*
 * When the application loads this plugin, this code gets the single PlanedWorkEngine, calls init
 * on it and logs a start message.
 */
package com.solvovex.framework.pwe;

import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;
import com.solvovex.framework.pwe.core.PlanedWorkEngine;

import javax.servlet.ServletContextEvent;

public class PwePlugin extends AppPlugIn
{
    /**
     *  启动计划任务引擎激活程序
     */
    public void addContent(ServletContextEvent servletContextEvent,
                           String pluginName)
    {
        PlanedWorkEngine planedWorkEngine=PlanedWorkEngine.getInstance();
		try
		{
			planedWorkEngine.init();
			LogHandler.log( "PWE启动计划任务管理器");
		}
		catch(Exception e)
		{
			// Init failures are only logged, so addContent returns normally even when init fails.
			LogHandler.saveException(e);
		}

    }
}
