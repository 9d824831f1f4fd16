/*
 * Takes a one-time snapshot of an Activiti process instance from its historic record through
 * WorkflowAPI. It captures the start and end times, a "1"/"0" running flag and the pdaid resolved
 * from the instance's process definition id. getPdlabel resolves the name on each call through the
 * PDABean cache.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;

import java.util.Date;

import org.activiti.engine.history.HistoricProcessInstance;

/**
 * @Description: 流程实例结构，各值在构造时一次性取得。
 * 
 */
public class PIBean 
{
	private String piid;

	private String pdaid;

	private Date pctime;

	private Date petime;
	
	private String isrun;
	
	private String isExist;

	public PIBean(String piid) throws AppException
	{
		this.piid=piid;
		initPIBean();
	}

	/**
	 * 初始化流程实例结构
	 * 
	 * @throws AppException
	 */
	private void initPIBean() throws AppException
	{
		WorkflowAPI api=WorkflowAPI.getDefaultWorkflowAPI();
		HistoricProcessInstance histPI=api.getHisPI(piid);
		// isExist is set before the null check. Because a missing instance throws, every
		// constructed PIBean has isExist "1".
		if(histPI==null)
		{
			this.isExist="0";
		}
		else
		{
			this.isExist="1";
		}
		if(histPI==null)
		{
			throw new AppException("初始化流程实例出错：Activiti中不存在piid为["+piid+"]的流程实例。");
		}
		
		this.pctime=histPI.getStartTime();
		
		this.petime=histPI.getEndTime();
		
		// A null end time means the instance is still running, giving "1"; otherwise the value is
		// "0".
		if(petime==null)
		{
			isrun="1";
		}
		else
		{
			isrun="0";
		}
		
		String pdid=histPI.getProcessDefinitionId();
		pdaid=api.getPdidByDeployid(pdid);
	}

	public String getPdaid()
	{
		return pdaid;
	}

	public Date getPctime()
	{
		return pctime;
	}

	public Date getPetime()
	{
		return petime;
	}

	public String getIsrun()
	{
		return isrun;
	}
	
	public String getIsExist()
	{
		return isExist;
	}
	
	/**
	 * 获取流程名称
	 * 
	 * @throws AppException
	 */
	public String getPdlabel() throws AppException
	{
		// Throws if the pdaid has no version row.
		PDABean pDABean=PDABean.createPDABean(pdaid);
		return pDABean.getPdlabel();
	}
}
