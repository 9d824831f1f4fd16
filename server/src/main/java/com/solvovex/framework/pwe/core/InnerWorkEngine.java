package com.solvovex.framework.pwe.core;

import com.solvovex.framework.log.LogHandler;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class InnerWorkEngine implements StatefulJob
{
	public InnerWorkEngine()
	{
	}

	public void execute(JobExecutionContext ctx) throws JobExecutionException
	{
		if(ctx.getMergedJobDataMap() == null)
		{
			throw new JobExecutionException("输入参数不合法,JobDataMap中不能为空");
		}
		PlanedWorkEngine planedWorkEngine = PlanedWorkEngine.getInstance();
		// Stays the failure message unless removal and reload both finish. On failure it is
		// logged and the exception is rethrown with its cause.
		String logMsg = "23:50定时任务重新加载失败";
		try
		{
		planedWorkEngine.removeWork("solvovexPWE");
		//重新加载worklist
		planedWorkEngine.loadWorkforInnerWork();
		logMsg = "23:50定时任务重新加载完成。";
		}catch(Exception e){
			LogHandler.log(logMsg);
			throw new JobExecutionException(logMsg, e);
		}

      LogHandler.log(logMsg);
	}
}
