/*
 * Delegate on a call activity (CAT) that prepares or collects the data passed between caller and
 * callee processes, depending on the event name. On start, it reads calleepdid from the activity's
 * documentation XML and resolves it together with bljgid to a pdaid through ProcessBPO. It then
 * stores the pdaid as _process_calleepdid on the execution and on its parent. On end, it finds the
 * callee's execution through act_ru_execution.super_exec_, reads the _process_calleefruit left
 * there, such as the one AbortEndEventListener builds, and copies it to the call activity's parent
 * execution.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CATListener implements JavaDelegate
{
	/**
	 * Only the start and end events are handled. Every exception, including the invalid-event one,
	 * is printed and then rethrown, so the process does not carry on.
	 */
	public void execute(DelegateExecution execution)
	{
		try{
			//CAT的事件要么为start要么为end,可以通过获得获得event来正确分发到不同的逻辑.
			String event = execution.getEventName();
			if("start".equalsIgnoreCase(event))executeCATStartListener(execution);
			else if("end".equalsIgnoreCase(event))executeCATEndListener(execution);
			else throw new AppException("在CAT上定义的event不合法，当前值为["+event+"]，合法的值为[start]或[end]");
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	private void executeCATStartListener(DelegateExecution execution) throws AppException
	{
		// The documentation must be well-formed XML whose root has a calleepdid child, e.g.
		// <cfg><calleepdid>PD1</calleepdid></cfg>; a parse error becomes an AppException.
		String doc = (String)((ExecutionEntity)execution).getActivity().getProperties().get("documentation");
		Document document = null;
		try {
			document = DocumentHelper.parseText(doc);
		} catch (DocumentException e) {
			throw new AppException("解析CAT配置的Documentation时出错："+e);
		}
		Element rootElement = document.getRootElement();
		String pdid = rootElement.elementText("calleepdid");
		
		String bljgid = (String)execution.getVariable("bljgid");
		// The literal text 'calleepdid' is a placeholder meaning the pdid is taken at run time
		// from _process_tbppdid.
		if("calleepdid".equals(pdid)){//如果配置为动态的
			pdid = (String)execution.getVariable("_process_tbppdid");
		}
		
		//根据bljgid和pdid获取pdaid
		String pdaid = new ProcessBPO().getPdaidByPdid(bljgid,pdid);
		
		//把pdaid作为calleepdid放入流程变量
		execution.setVariable("_process_calleepdid", pdaid);
		
		//传递变量
		String parenteid = execution.getParentId();
		WorkflowAPI wfa = WorkflowAPI.getDefaultWorkflowAPI();
		// The pdaid is also written by id onto the parent execution, so code that reads that
		// execution sees the resolved value.
		wfa.setEVarByEid(parenteid, "_process_calleepdid", pdaid);
		
	}

	private void executeCATEndListener(DelegateExecution execution) throws AppException
	{
		String eid = execution.getId();
		
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		DataStore ds = null;
		sb.setLength(0);
		
		//找到子execution的eid。
		sb.append("select t.id_  ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  ");
		// super_exec_ links a callee's execution to the call activity execution that started it;
		// only the first matching row is used.
		sb.append("where t.super_exec_=? ");
		s.setSql(sb.toString());
		s.setString(1, eid);
		ds = s.executeQuery();
		if(ds==null||ds.rowCount()==0)throw new AppException("传递CAT变量时出错：不存在super_exec_为["+eid+"]的execution。");
		String activeeid = ds.getString(0, "id_");
		
		//获得CAT流程返回的成果,并传递给父流程。
		WorkflowAPI wfa = WorkflowAPI.getDefaultWorkflowAPI();
		Object fruit = wfa.getEVarByEid(activeeid, "_process_calleefruit");
		// A callee that ended without leaving a fruit makes this handler fail, and execute turns
		// the failure into a RuntimeException.
		if(fruit==null)throw new AppException("传递CAT变量时出错：在eid为["+activeeid+"]的execution上获取的变量[_process_calleefruit]为空。");
		
		//获得上层的id
		sb.setLength(0);
		s.setSql(sb.append("select a.parent_id_     ")
				.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a  ")
				.append("where a.id_=? ").toString());
		s.setString(1,eid);
		ds = s.executeQuery();
		if(ds == null || ds.rowCount() == 0)throw new AppException("传递CAT变量时出错：不存在eid为["+eid+"]的execution。");
		// The fruit is stored on the call activity execution's parent_id_, not on the call
		// activity execution itself.
		String parenteid = ds.getString(0, "parent_id_");
		if(parenteid == null || "".equals(parenteid))throw new AppException("传递CAT变量时出错：eid为["+eid+"]的execution获取的上层[parent_id_]为空。");
		wfa.setEVarByEid(parenteid, "_process_calleefruit", fruit);
		
	}
}
