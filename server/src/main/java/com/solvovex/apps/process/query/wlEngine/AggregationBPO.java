/*
 * Backs the aggregated to-do area. getAdcInfo and getAdInforByAdid both load an aggregation
 * definition from BeanCacheUtil by its id. getAdcInfo adds the definition's buttons from
 * bpzone.aggdefine_btn, split by genBtnsArr, and getAdInforByAdid adds the worklist URL for the
 * definition's aggregation mode. completeAggTask submits a batch of tasks one after another
 * through the workflow engine as the current user.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.apps.process.bean.ADBean;
import com.solvovex.apps.process.bean.BeanCacheUtil;
import com.solvovex.apps.process.bean.ProcessButton;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BPO;

import org.json.JSONArray;

/**
 * 代办区按钮和主体组合取URL。
 *
 */
public class  AggregationBPO extends BPO {
	/**
	 * Engine handle that completeAggTask uses to claim each task.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	
	/**
	 * Throws AppException when the definition has no button rows; otherwise the result carries
	 * btnsarr, btnspicarr and adcurl together.
	 */
	public DataObject getAdcInfo(DataObject pageData) throws AppException { 
		String adid=pageData.getString("_config_adid");
		ADBean adBean =BeanCacheUtil.getADBean(adid);
		String adcurl=adBean.getAdcurl();
		sql.setSql("select t.btnid, t.btnlabel, t.btnactionmethod, t.btnname,t.tosubmit,t.iconid" +
				"  from bpzone.aggdefine_btn t " +
				" where t.adid=? " +
				" order by t.btnsn asc ");
		sql.setString(1, adid);
		DataStore ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0)
			throw new AppException("聚集[" + adid + "]未配置按钮信息。");
		DataObject result = genBtnsArr(ds);
		result.put("adcurl", adcurl);
		return result;
	}

	/**
	 * Expects tidlist as comma-separated task ids, so "t1,t2" gives two passes of the loop. Each
	 * task is force-claimed by the current user, logged as a first claim and submitted along
	 * flowpath through SubmitUTBPO. It is then committed, after which ProcessUtil.doAT runs for
	 * its process instance. The method returns null.
	 */
	public DataObject completeAggTask(DataObject pageData) throws Exception {
		
		String tidlist = pageData.getString("tidlist");
		String flowpath = pageData.getString("flowpath");
		String[]  tids = tidlist.split(",");
		for (int i = 0; i < tids.length; i++) {
			String tid = tids[i];
			BPO submitUTBPO = newBPO(SubmitUTBPO.class);
			DataObject ut = new DataObject();
			TIBean tiBean = new TIBean(tid);
			String eid = tiBean.getEid();
			String piid = tiBean.getPiid();	
			String pdaid = tiBean.getPdaid();
			String tpid = tiBean.getTpid();
			ut.put("tid", tid);
			ut.put("eid", eid);
			ut.put("piid", piid);
			ut.put("pdaid", pdaid);
			ut.put("tpid", tpid);
			ut.put("FlowPath", flowpath);
			ut.put("processVar", "");
			wfAPI.forceClaimTask(tid,getUser().getUserid());
		    new RecordDPLog().recordDPFirstClaimInfo(tid, getUser().getUserid());
			submitUTBPO.doMethod(GlobalNames.DEFAULT_BIZ,"submitUT", ut, getUser());
			// Because the commit happens inside the loop, each task's submission is committed
			// before the next tid is handled. An exception on a later tid therefore leaves the
			// earlier ones committed.
			TransactionManager.getTransaction().commit();
			DataObject para = new DataObject();
			para.put("piid", piid);
			ProcessUtil.doAT(piid,getUser());
		} 
		
		return null;
	}
	
	/**
	 * Rows with no iconid (null or "") go to btnsarr and the rest go to btnspicarr. Each array
	 * keeps the btnsn order from the query.
	 */
	private DataObject genBtnsArr(DataStore btnDS)
			throws AppException {
	
		JSONArray btnsArr = new JSONArray();	
		JSONArray btnspicArr = new JSONArray();	//带图标按钮数组
		for (int i = 0; i < btnDS.rowCount(); i++) {
			String btnLabel = btnDS.getString(i, "btnlabel");
			String btnAction = btnDS.getString(i, "btnactionmethod");
			String btnName = btnDS.getString(i, "btnname");
			String btnTosubmit = btnDS.getString(i, "tosubmit");
			String btnIconid = btnDS.getString(i, "iconid");
			ProcessButton btn =new ProcessButton();
			btn.setLabel(btnLabel);
			btn.setName(btnName);
			btn.setBPMethod(btnAction);
			btn.setToSubmit(btnTosubmit);
			if(btnIconid==null||btnIconid.equals("")){
				btnsArr.put(btn);
			}else{
				btn.setIconid(btnIconid);
				btnspicArr.put(btn);
			}
					
		}	
		
		
		
		DataObject result = new DataObject() ;
		result.put("btnsarr", btnsArr);
		result.put("btnspicarr", btnspicArr);	//带图标按钮数组
		return result;
	}
	
	public final DataObject getAdInforByAdid(DataObject pageData)
			 throws Exception {
		String adid=pageData.getString("adid");
		ADBean adBean =BeanCacheUtil.getADBean(adid);
		String title=adBean.getAdptitle();
		String jjfs=adBean.getJjfs();
		//聚集方式只支持J01和J02
		String url="";
		// For adid "A1" with mode J01, the URL is
		// "worklist.do?method=fwWorklistForAggDisp&_config_adid=A1". J02 changes the method to
		// fwWorklistForAggDeal, and any other mode throws.
		if("J01".equals(jjfs)){
					url= "worklist.do?method=fwWorklistForAggDisp&_config_adid="+adid;
		}else if ("J02".equals(jjfs)){
				url= "worklist.do?method=fwWorklistForAggDeal&_config_adid="+adid;
		}else{
			throw new AppException("生成待办事项出错：聚集定义["+adid+"]的聚集方式"+jjfs+"不合法。");
		}
		DataObject result = new DataObject(); 
		result.put("title", title);
		result.put("url", url);
		result.put("adid", adid);
		return result;
	}
}
