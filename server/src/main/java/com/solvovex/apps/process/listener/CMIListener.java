/*
 * Copies every entry of the _process_cmiseed variable into local variables of the execution. It
 * then clones the parent execution's ei_addition and ei_callback rows for this execution, taking
 * the parent id from the seed's _process_cmi_parenteid. The work runs in a transaction that is
 * committed even when it fails; failures are printed and logged through ListenerExceptionLog
 * instead of reaching the engine.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.util.Set;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

public class CMIListener implements ExecutionListener
{
	private static final long serialVersionUID = 1L;

	public CMIListener()
	{
		super();
	}

	@Override
	public void notify(DelegateExecution execution)
	{
		try{
			Transaction trans = TransactionManager.getTransaction();
			int isNewTrans = trans.begin();
			try{
				this.cmiListenerMain(execution);
			}catch(Exception e)
			{
				e.printStackTrace();
				ListenerExceptionLog log = new ListenerExceptionLog();
				log.recordEiListenerExceptionLog(execution.getId(), execution.getProcessInstanceId(),"CMIListener", e);
			}finally{
				if(isNewTrans==1)trans.commitWithoutStart();
				else trans.commit();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void cmiListenerMain(DelegateExecution execution) throws AppException
	{
		//从流程变量中放入local变量中
		DataObject cmiSeed = (DataObject)execution.getVariable("_process_cmiseed");
		// Without the seed there is no parent id to copy from, so this is treated as an error and
		// logged.
		if(cmiSeed==null)throw new AppException("初始化CMI出错：未放入变量[_process_cmiseed]");
		// Local variables keep the seeded values on this execution's own scope instead of writing
		// them to parent scopes.
		for(String key:(Set<String>)cmiSeed.keySet())execution.setVariableLocal(key, cmiSeed.get(key));
		
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		//向ei_addition表中插入数据
		sb.append("INSERT INTO bpzone.ei_addition (eid, rootpiid, ancestoreid,createtime ) ");
		// ancestoreid extends the parent's dotted path with this eid, e.g. parent '.p1.' and eid
		// 'e5' give '.p1.e5.'; rootpiid is inherited unchanged.
		sb.append("SELECT ? eid, t.rootpiid, t.ancestoreid||?||'.' ancestoreid, ? createtime ");
		sb.append("FROM bpzone.ei_addition t  ");
		sb.append("WHERE t.eid=? ");
		s.setSql(sb.toString());
		s.setString(1, execution.getId());
		s.setString(2, execution.getId());
		s.setDateTime(3, DateUtil.getDBTime());
		// If the parent has no ei_addition row, the INSERT … SELECT inserts nothing and no error
		// is raised.
		s.setString(4, cmiSeed.getString("_process_cmi_parenteid"));
		//------------------
		s.executeUpdate();
		//------------------
		//插入ei_callback
		sb.setLength(0);
		// The parent's desktopadjustjsp and desktopadjustjs callback settings are copied under
		// this eid in the same INSERT … SELECT way.
		s.setSql(sb.append("insert into bpzone.ei_callback (eid,desktopadjustjsp,desktopadjustjs) ")
				.append("SELECT ?,t.desktopadjustjsp,t.desktopadjustjs ")
				.append("from bpzone.ei_callback t ")
				.append("where t.eid=? ")
				.toString());
		//------------------
		s.setString(1, execution.getId());
		s.setString(2, cmiSeed.getString("_process_cmi_parenteid"));
		//------------------
		s.executeUpdate();
	}

}
