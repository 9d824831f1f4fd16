/*
 * Creates the side-table rows for a newly started process instance. An instance with neither
 * _process_calleeseed nor _process_cmiseed is a root: its ei_addition row points at itself. One
 * started by a call activity inherits its root and ancestor path from the caller's ei_addition
 * row. It also copies the seed and the parameters built by genCreatePIPara into process variables,
 * and inherits desktop callback settings and the caller's ei_callback row. Both paths insert
 * pi_addition and pi_hi_addition rows and attach the POs configured for the PDA. A cmiseed alone
 * leads to no work here.
 */
package com.solvovex.apps.process.listener;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.util.List;
import java.util.Set;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

/**
 * 根据calleeseed、cmiseed初始化ei_addition、pi_addition、pi_hi_addition及PO信息。
 * **/
public class DealCalleeSeedListener implements ExecutionListener
{
	private static final long serialVersionUID = 1L;
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	@Override
	public void notify(DelegateExecution execution)
	{
		try{
			Transaction trans = TransactionManager.getTransaction();
			int isNewTrans = trans.begin();
			try{
				dealCalleeSeedListener(execution);
			}catch(Exception e)
			{
				e.printStackTrace();
				ListenerExceptionLog log = new ListenerExceptionLog();
				log.recordEiListenerExceptionLog(execution.getId(), execution.getProcessInstanceId(), "DealCalleeSeedListener", e);
			}finally{
				if(isNewTrans==1)trans.commitWithoutStart();
				else trans.commit();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void dealCalleeSeedListener(DelegateExecution execution) throws Exception
	{
		DataObject calleeseed = (DataObject)execution.getVariable("_process_calleeseed");
		// The seeds are checked in this order, so an instance that holds both takes the call
		// activity path.
		if(calleeseed==null){//说明不是callactivity启动起来
			DataObject cmiseed = (DataObject)execution.getVariable("_process_cmiseed");
			if(cmiseed == null){
				setCommonAddition(execution);
			}
		}
		else setCATAddition(execution);//由CAT启动
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////
	private void setCATAddition(DelegateExecution execution) throws Exception
	{
		DataObject calleeseed = (DataObject)execution.getVariable("_process_calleeseed");
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		//向ei_addition表中插入数据
		String parenteid = calleeseed.getString("_process_callereid");
		sb.setLength(0);
		sb.append("INSERT INTO bpzone.ei_addition (eid, rootpiid, ancestoreid, createtime ) ");
		// The ancestor path and rootpiid come from the caller execution named by the seed's
		// _process_callereid; for example, '.r1.' plus eid 'e9' gives '.r1.e9.'.
		sb.append("SELECT ? eid, t.rootpiid, t.ancestoreid||?||'.' ancestoreid, ? createtime ");
		sb.append("FROM bpzone.ei_addition t  ");
		sb.append("WHERE t.eid=? ");
		s.setSql(sb.toString());
		s.setString(1, execution.getId());
		s.setString(2, execution.getId());
		s.setDateTime(3, DateUtil.getDBTime());
		s.setString(4, parenteid);
		//------------------
		s.executeUpdate();
		//------------------
		
		
		//放入流程变量
		for (String key : (Set<String>)calleeseed.keySet())execution.setVariable(key, calleeseed.get(key));
		
		
		ProcessBPO bpo = new ProcessBPO();
		// The seed, with the current pdaid added, is passed to genCreatePIPara on the default biz.
		// The result entries are then copied into process variables, overriding seed entries of
		// the same name.
		calleeseed.put("pdaid", (String)execution.getVariable("pdaid"));
		DataObject bpoObj = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "genCreatePIPara", calleeseed, new CurrentUser());
		
		//把生成的参数放入流程变量
		for(String key : (Set<String>)bpoObj.keySet())
			execution.setVariable(key, bpoObj.get(key));
		//为桌面回调取得数据，设置jsp和js变量
		String parentpiid = bpoObj.getString("_process_callerpiid");
		// Desktop callback settings come from the caller instance named by _process_callerpiid,
		// and _process_desktopadjustjs_piid records which instance supplied them.
		if(ProcessUtil.containsEVarByEid(parentpiid, "_process_desktopadjustjs"))
		{
			String desktopadjustjsp = (String)ProcessUtil.getRunTEEVarByPiid(parentpiid, "_process_desktopadjustjsp");
			String desktopadjustjs = (String)ProcessUtil.getRunTEEVarByPiid(parentpiid, "_process_desktopadjustjs");
			
			execution.setVariable("_process_desktopadjustjs_piid", parentpiid);
			execution.setVariable("_process_desktopadjustjsp",desktopadjustjsp);
			execution.setVariable("_process_desktopadjustjs",desktopadjustjs);
		}
		
		//////////////////////////////////////////////////
		initPiAddition(execution);
		initPiHiAddition(execution);
		initPO(execution);
		//////////////////////////////////////////////////
		//插入ei_callback
		sb.setLength(0);
		s.setSql(sb.append("insert into bpzone.ei_callback (eid,desktopadjustjsp,desktopadjustjs) ")
				.append("SELECT ?,t.desktopadjustjsp,t.desktopadjustjs ")
				.append("from bpzone.ei_callback t ")
				.append("where t.eid=? ")
				.toString());
		//------------------
		s.setString(1, execution.getId());
		// The caller's ei_callback row is copied under this eid; if the caller has none, nothing
		// is inserted.
		s.setString(2, parenteid);
		//------------------
		s.executeUpdate();
	}
	
	
	private void setCommonAddition(DelegateExecution execution) throws AppException
	{
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		s.setSql(sb.append(" INSERT INTO bpzone.ei_addition (eid, rootpiid, ancestoreid, createtime ) ")
				.append(" VALUES(?, ?, ?, ?) ")
				.toString());
		s.setString(1, execution.getId());//eid主键
		s.setString(2, execution.getId());//rootpiid
		// A root instance is its own ancestor path, e.g. eid '101' gives '.101.', which child
		// executions later extend.
		s.setString(3, "."+execution.getId()+".");//ancestoreid
		s.setDateTime(4, DateUtil.getDBTime());
		//------------------
		s.executeUpdate();
		//------------------
		
		//////////////////////////////////////////////////
		initPiAddition(execution);
		initPiHiAddition(execution);
		initPO(execution);
		//////////////////////////////////////////////////
	}
	

	private void initPiAddition(DelegateExecution execution) throws AppException
	{
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("INSERT INTO bpzone.pi_addition(piid, pdid, pdaid, standardpdid, pistartappid, createtime, alarmtype) ");
		sb.append("VALUES(?, ?, ?, ?, ?, ?, '0') ");
		s.setSql(sb.toString());
		s.setString(1, execution.getProcessInstanceId());//piid--主键
		s.setString(2, ((String)execution.getVariable("_process_pdid")));//pdid
		s.setString(3, ((String)execution.getVariable("_process_pdaid")));//pdaid
		s.setString(4, (String)execution.getVariable("_process_standard_pdid"));//standardpdid
		s.setString(5, (String)execution.getVariable("_process_appid"));//pistartappid
		s.setDateTime(6, DateUtil.getDBTime());//createtime
		//------------------
		s.executeUpdate();
		//------------------
	}
	
	private void initPiHiAddition(DelegateExecution execution) throws AppException
	{
		Sql s = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Beyond the pi_addition columns, this row records biz and bljgid and starts with zfbz
		// '0', the flag that AbortEndEventListener later sets to '1'.
		sb.append("INSERT INTO bpzone.pi_hi_addition(piid, pdid, pdaid, standardpdid, pistartappid, alarmtype, zfbz,pi_init_biz,pi_init_bljgid) ");
		sb.append("VALUES(?, ?, ?, ?, ?, '0', '0',?,?) ");
		s.setSql(sb.toString());
		s.setString(1, execution.getProcessInstanceId());//piid--主键
		s.setString(2, ((String)execution.getVariable("_process_pdid")));//pdid
		s.setString(3, ((String)execution.getVariable("_process_pdaid")));//pdaid
		s.setString(4, (String)execution.getVariable("_process_standard_pdid"));//standardpdid
		s.setString(5, (String)execution.getVariable("_process_appid"));//pistartappid
		s.setString(6, (String)execution.getVariable("biz"));
		s.setString(7, (String)execution.getVariable("bljgid"));
		//------------------
		s.executeUpdate();
		//------------------
	}

	/**
	 * The PDA's poid becomes the main PO, and each entry in getAdditionalPOList is added through
	 * addPSO after ${var} substitution. An AppException is only printed, so the surrounding
	 * inserts still commit.
	 */
	private void initPO(DelegateExecution execution)
	{
		try
		{
			PDABean pdabean = PDABean.createPDABean((String)execution.getVariable("_process_pdaid"));
			String poid = pdabean.getPoid();
			// An empty or null main poid skips only the main PO; additional POs are still added.
			if(poid!=null&&!"".equals(poid))
			{
				poid  = replaceVarnameInConfig(poid,execution);
				ProcessUtil.setMainPO(execution.getProcessInstanceId(), poid);
			}
			//把所有附加PO加入流程
			List<DataObject> plist = pdabean.getAdditionalPOList();
			if(plist!=null)
			{
				for(int i=0;i<plist.size();i++)
				{
					poid = plist.get(i).getString("poid");
					poid  = replaceVarnameInConfig(poid,execution);
					ProcessUtil.addPSO(execution.getProcessInstanceId(), poid);
				}
			}
		} catch (AppException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces each ${name} with that execution variable, recursing on the text after each closing
	 * brace; e.g. 'po_${bljgid}_x' with bljgid 'B7' gives 'po_B7_x'. An unclosed '${' leaves the
	 * rest unchanged, and an unset variable is inserted as 'null' by string concatenation.
	 */
	private String replaceVarnameInConfig(String txt,DelegateExecution execution) throws AppException 
	{
		int pos1 = txt.indexOf("${");
		if(pos1 < 0)return txt;
		int pos2 = txt.indexOf("}", pos1);
		if(pos2 < 0) return txt;
		String varname = txt.substring(pos1+2, pos2);
		String varvalue = (String)execution.getVariable(varname);
		return txt.substring(0, pos1) + varvalue + replaceVarnameInConfig(txt.substring(pos2+1),execution);
	}
	
}
