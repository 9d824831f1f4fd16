/*
 * Runs when a called subprocess ends. If the execution holds a local _process_calleeseed, it
 * copies every process variable except FlowPath into a new DataObject, adds the subprocess
 * instance id as calleepiid, and stores the result as _process_calleefruit. It then looks up the
 * super execution of the current execution in the engine's act_ru_execution table. When one
 * exists, it writes the same object into that target execution through WorkflowAPI. Any
 * AppException is rethrown as a RuntimeException, so the engine sees the failure.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.Iterator;
import java.util.Map;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

/**
 * 生成<code>calleefruit</code>变量的<code>listener</code>。
 * <p>
 * 使用方法：<br>
 * 在被调子流程的结束点中配置以下<code>listener</code>：
 * <p>
 * event:end <br>
 * class:com.solvovex.apps.process.listener.GenerateCalleeFruitListener <br>
 * <p>
 * */
public class GenerateCalleeFruitListener implements ExecutionListener
{
	private static final long serialVersionUID = 1L;

	public void notify(DelegateExecution execution)
	{
		try
		{
			DataObject calleeSeed = (DataObject) execution.getVariableLocal("_process_calleeseed");
			// Without a seed nothing is built or sent, so this listener does nothing for a process
			// that was not given one.
			if(calleeSeed!=null)
			{
				Map<String, Object> vars = execution.getVariables();
				Iterator<String>iterator = vars.keySet().iterator();
				DataObject calleeFruit = new DataObject();
				while(iterator.hasNext())
				{
					String k = iterator.next();
					if("FlowPath".equals(k))
						continue;
					
					calleeFruit.put(k, vars.get(k));
				}
				calleeFruit.put("calleepiid", execution.getProcessInstanceId());
				execution.setVariable("_process_calleefruit", calleeFruit);
				
				Sql sql = new Sql();
				sql.setSql("select t.super_exec_ supereid " + " from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t " + " where t.id_=? ");
				String eid = execution.getId();
				sql.setString(1, eid);
				DataStore ds = sql.executeQuery();
				// Every execution id handed in by the engine is expected to have a runtime row, so
				// a missing row is treated as an error.
				if(ds==null || ds.rowCount()==0)
					throw new AppException("生成calleeFruit时出错：不存在eid为["+eid+"]的execution。");
				String supEid = ds.getString(0, "supereid");
				// supEid==null或""，表示当前execution是流程实例（执行实例）
				if(supEid!=null && !supEid.equals(""))
				{
					sql.setSql("select t.parent_id_ supereid, t.act_id_ actid " + " from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t " + " where t.id_=? ");
					sql.setString(1, supEid);
					DataStore ds2 = sql.executeQuery();
					String actType = ds2.getString(0, "actid");
					// When the super execution sits on a node whose act_id_ contains "callactivi"
					// (case ignored), the target becomes that node's parent execution, one level
					// higher.
					if(actType.toLowerCase().indexOf("callactivi")>=0)
						supEid = ds2.getString(0, "supereid");
					
					// The chosen target id is also kept on this execution as _process_supereid.
					execution.setVariable("_process_supereid", supEid);
					WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
					wfAPI.setEVarByEid(supEid, "_process_calleefruit", calleeFruit);
				}
			}
		}
		catch (AppException e)
		{
			// The exception is rethrown, so the end event fails when the fruit could
			// not be delivered.
			throw new RuntimeException(e);
		}
		
	}

}
