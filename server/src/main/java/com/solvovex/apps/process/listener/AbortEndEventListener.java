/*
 * Runs when a process instance reaches an abort end event. Inside one transaction it sets zfbz to
 * '1' on the instance's pi_hi_addition row. When the execution holds a local _process_calleeseed,
 * it packs the process variables except FlowPath into a _process_calleefruit object and hands it
 * to the caller's execution, found through act_ru_execution. When ProcessConstants.CX_SEND_NEWS is
 * on, it also cancels outstanding CX news for the instance. Failures are printed and logged
 * through ListenerExceptionLog instead of being thrown, and the transaction is committed either
 * way.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.component.cxsendnews.CXSendNewsTool;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.util.Iterator;
import java.util.Map;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

public class AbortEndEventListener implements ExecutionListener
{
	private static final long serialVersionUID = 1L;

	public AbortEndEventListener()
	{
		super();
	}

	public void notify(DelegateExecution execution) throws Exception
	{
		try{
			Transaction trans = TransactionManager.getTransaction();
			// begin() runs before any SQL so that the work below joins this transaction; its
			// return value picks the commit variant used in the finally block.
			int isNewTansaction = trans.begin();
			try{
				//处理作废业务的代码
				this.abortEndEventListenerMain(execution.getProcessInstanceId());
				//--中止活动如果本身是被CAT了,需要设置calleefruit变量给父PI
				DataObject calleeseed = (DataObject)execution.getVariableLocal("_process_calleeseed");
				// Only a local calleeseed counts, so an instance not started by a call activity
				// skips the whole callee-fruit hand-off.
				if(calleeseed!=null){
					//生成calleefruit
					Map<String,Object> varMap = execution.getVariables();
					Iterator it = varMap.keySet().iterator();
					DataObject calleefruit = new DataObject();
					while(it.hasNext()){
						String varname = (String)it.next();
						// Every other variable visible to the execution is copied, including ones
						// inherited from parent scopes.
						if("FlowPath".equals(varname)) continue;
						calleefruit.put(varname, varMap.get(varname));
					}
					// Tags the fruit with the producing instance's id, overwriting any variable of
					// that name.
					calleefruit.put("calleepiid", execution.getProcessInstanceId());
					execution.setVariable("_process_calleefruit", calleefruit);
					
					//设置supereid变量
					Sql s = new Sql();
					s.setSql("select t.super_exec_ supereid  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  where t.id_=? ");
					String eid = execution.getId();
					s.setString(1, eid);
					DataStore eiStore = s.executeQuery();
					// A missing row raises an AppException, which the catch below logs.
					if(eiStore==null||eiStore.rowCount()==0)throw new AppException("生成calleeFruit时出错：不存在eid为["+eid+"]的execution。");
					
					String supereid = eiStore.getString(0,"supereid");
					// An empty super_exec_ means there is no caller to notify, so the fruit stays
					// only on this execution.
					if(supereid!=null&&!supereid.equals("")){//如果supereid不为空，则查询supereid的act_id_值。
						s.setSql("select t.parent_id_ supereid, t.act_id_ actid  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  where t.id_=? ");
						s.setString(1, supereid);
						eiStore = s.executeQuery();
					
						String actid = eiStore.getString(0, "actid");
						// When the caller execution sits on a call activity node (act_id_ contains
						// 'callactivi', ignoring case), the fruit goes one level up to its
						// parent_id_. For example, super execution 'e7' on 'callActivity1' with
						// parent 'e3' yields 'e3'.
						supereid = actid.toLowerCase().indexOf("callactivi")>=0?eiStore.getString(0, "supereid"):supereid;//如果式callactivity,则再取一层
						execution.setVariable("_process_supereid", supereid);
						WorkflowAPI.getDefaultWorkflowAPI().setEVarByEid(supereid, "_process_calleefruit", calleefruit);
					}
				}
				
				if(ProcessConstants.CX_SEND_NEWS)
					abortCXNews(execution);
				
			}catch(Exception e){
				// Any failure above, including the AppExceptions, stops at this point, so the
				// engine still ends the instance.
				e.printStackTrace();
				ListenerExceptionLog log = new ListenerExceptionLog();
				log.recordEiListenerExceptionLog(execution.getProcessInstanceId(), execution.getProcessInstanceId(), "AbortEndEventListener", e);
			}finally{
				// Committing in finally keeps whatever SQL ran before a failure.
				if(isNewTansaction==1)trans.commitWithoutStart();
				else trans.commit();
			}
		}catch(Exception ex)
		{
			// Catches failures from getTransaction, begin or the commit itself.
			ex.printStackTrace();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void abortEndEventListenerMain(String piid)throws AppException
	{
		if(piid==null||"".equals(piid))
			throw new AppException("标记作废业务时出现异常：入参piid为空。");
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" update bpzone.pi_hi_addition   ");
		sb.append(" set zfbz='1'  ");
		sb.append(" where piid=? ");
		s.setSql(sb.toString());
		s.setString(1, piid);
		// Zero updated rows means the instance has no pi_hi_addition row, and this is reported as
		// an error.
		if(s.executeUpdate()==0)throw new AppException("标记作废业务时出现异常：未在[bpzone.pi_addition]中找到piid为["+piid+"]的流程记录信息。");
	}
	
	/**
	 * Returns early unless cx_send_news_log has a row for the piid with cancel_flag '0'. Otherwise
	 * it calls setNewsAbort and then sends an abort notice chosen by _process_news_type.
	 */
	private void abortCXNews(DelegateExecution execution) throws AppException
	{
		CXSendNewsTool tool = new CXSendNewsTool();
		
		String piid = execution.getProcessInstanceId();
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		DataStore ds = new DataStore();
		
		sb.setLength(0);
		sb.append("select 1 ");
		sb.append("  from bpzone.cx_send_news_log a ");
		sb.append(" where a.piid = ? ");
		sb.append("   and a.cancel_flag = '0' ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		ds = sql.executeQuery();
		if(ds.rowCount() == 0)
			return;
		
		tool.setNewsAbort(piid);
		
		String eid = execution.getId();
		String nwsgid = tool.genProjid(eid);
		// The news id is the genProjid result followed by the next sequence value; for example,
		// 'P01' and 42 give 'P0142'.
		String newsid = nwsgid + DBUtil.getSequence("BPZONE.SEQ_CX_SEND_NEWS");
		String news_type = (String)ProcessUtil.getEVarByEid(eid, "_process_news_type");
		
		// Types '1'–'5' use TZSetXzxkAbort and '6'–'10' use TZSetXzjfAbort. Any other value sends
		// no notice, although setNewsAbort has already run.
		if(news_type.equals("1") || news_type.equals("2") || news_type.equals("3") || news_type.equals("4") || news_type.equals("5"))
		{
			tool.TZSetXzxkAbort(newsid,nwsgid);
		}
		else if(news_type.equals("6") || news_type.equals("7") || news_type.equals("8") || news_type.equals("9") || news_type.equals("10"))
		{
			tool.TZSetXzjfAbort(newsid, nwsgid);
		}
	}
}
