/*
 * Service methods about process instances tied to one business object and one process definition.
 * They read the yztdlc flag for a pdaid, list the piids in bpzone.pi_view that match the
 * definition's standard pdid and the object's poid, and build a per-task listing of those
 * instances. checkPOForNewProcess chains the first two after mapping appid and pdcode to the
 * active pdaid, and it writes that pdaid into the caller's param. Each method returns a new
 * DataObject under fixed keys.
 */
package com.solvovex.apps.process.component.yztdlc;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BPO;

import java.text.SimpleDateFormat;
import java.util.List;

public class YztdlcBPO extends BPO {
	/**
	 * The default workflow API, used for the task, user and permission lookups in
	 * getActivePIAboutBOAndPD.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

	public DataObject getPdidConfigInfo(DataObject param) throws AppException {
		// param must carry pdaid. The result holds only the yztdlc value from the PDABean, which
		// may be null.
		String pdaid = param.getString("pdaid");
		PDABean pdBean = PDABean.createPDABean(pdaid);
		String yztdlc = pdBean.getYztdlc();
		DataObject result = new DataObject();
		result.put("yztdlc", yztdlc);
		return result;
	}
	
	public DataObject getActivePiidAboutBOAndPD(DataObject param)
			throws AppException {
		String pdaid = param.getString("pdaid");
		ProcessBPO pBPO = new ProcessBPO();
		// The poid is derived from the pdaid and the rest of param by ProcessBPO.getPoid, so param
		// must carry whatever that lookup needs.
		String poid = pBPO.getPoid(pdaid, param);

		PDABean pdbean = PDABean.createPDABean(pdaid);

		Sql ds = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// This query has no distinct, so the row count is the number of matching view rows; the
		// controller reports that count as picount.
		sb.append("select t.piid   ").append("from bpzone.pi_view t  ")
				.append("where t.standardpdid=? and t.poid=? ");
		ds.setSql(sb.toString());
		ds.setString(1, pdbean.getStandardPdid());
		ds.setString(2, poid);
		DataStore piVds = ds.executeQuery();
		
		DataObject result = new DataObject();
		result.put("vds", piVds);
		return result;
	}

	public DataObject getActivePIAboutBOAndPD(DataObject param)
			throws AppException {
		String pdaid = param.getString("pdaid");
		ProcessBPO pBPO = new ProcessBPO();
		String poid = pBPO.getPoid(pdaid, param);

		PDABean pdbean = PDABean.createPDABean(pdaid);

		Sql ds = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Distinct ensures each instance is listed only once before its tasks are expanded.
		sb.append("select distinct t.piid   ").append("from bpzone.pi_view t  ")
				.append("where t.standardpdid=? and t.poid=? ");
		ds.setSql(sb.toString());
		ds.setString(1, pdbean.getStandardPdid());
		ds.setString(2, poid);

		DataStore piVds = ds.executeQuery();
		String pdlabel = pdbean.getPdlabel();
		DataObject result = new DataObject();
		DataStore vds = new DataStore();
		// The empty case still returns pdlabel and an empty vds, so callers always find both keys.
		if (piVds == null || piVds.size() == 0) {
			result.put("pdlabel", pdlabel);
			result.put("vds", vds);
			return result;
		}
	
		String userid = getUser().getUserid();
	
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int i = 0; i < piVds.size(); i++) {
		String piid = piVds.getString(i, "piid");
			// 当前流程实例所有未完成的任务
			List<String> uncompletedTidList = wfAPI.getActiveTidListByPiid(piid);
			// pctime is formatted as yyyy-MM-dd HH:mm; a null creation time would make format
			// throw.
			String pctime = df.format((new PIBean(piid)).getPctime());
			// A null task list gives the instance a single row with the waiting status and no tid.
			if (uncompletedTidList == null) {
				DataObject tempDo = new DataObject();
				tempDo.put("taskstatus", "运行(等待业务消息)");
				tempDo.put("piid", piid);
				tempDo.put("pctime", pctime);
				vds.addRow(tempDo);
				continue;
			}
		
			// Each active tid adds one row. For example, an instance with three active tasks
			// yields three rows that share the same piid and pctime.
			for (int j = 0; j < uncompletedTidList.size(); j++) {
				String tid = uncompletedTidList.get(j);
				TIBean ti = new TIBean(tid);
				String tctime = df.format(ti.getTctime());
				String canclaim = "";
				String assignee = ti.getAssignee();
				String assigneename = "";
				// A display name is looked up only for a non-empty assignee.
				if (assignee  != null && !"".equals(assignee))
					assigneename = wfAPI.getActivitiUser(assignee).getUsername();
				// canclaim gets a check mark when the task is unassigned and the user may do it,
				// or when it is assigned to the current user.
				if ((assignee == null || "".equals(assignee)) && wfAPI.isHaveAuthDoTask(userid, tid))
					canclaim = "√";
				// The handler depends only on the piid, so every task row of one instance carries
				// the same value.
				String handler = wfAPI.getHandlerAboutPI(piid);
				userid = getUser().getUserid();
				
				if (assignee != null
						&& userid.equals(assignee))
					canclaim = "√";
				if (assignee != null
						&& userid.equals(assignee))
					canclaim = "√";
				String toDoAbstractModel = ti.getToDoAbstractModel();// 提示消息的摘要
			DataObject tempDo = new DataObject();
			tempDo.put("taskstatus", "运行");
			tempDo.put("tid", tid);
			tempDo.put("piid", piid);
			tempDo.put("tctime", tctime);
			tempDo.put("assigneename", assigneename);
			tempDo.put("toDoAbstractModel", toDoAbstractModel);
			tempDo.put("pctime", pctime);
			tempDo.put("handler", handler);
			tempDo.put("canclaim", canclaim);
			vds.addRow(tempDo);
			}
		}
		result.put("pdlabel", pdlabel);
		result.put("vds", vds);
		return result;
	}

	/* 根据BO和流程检查状态，返回是否一站通办流程的配置及在途piid。 */
	public DataObject checkPOForNewProcess(String cocode, String appid,
			String pdcode, DataObject param) throws AppException {
		ProcessBPO processBPO = new ProcessBPO();
		String customPdid = processBPO.getCustomPdid(appid, pdcode);
		PDBean pdBean = PDBean.createPDBean(customPdid);
		String activePdaid = pdBean.getActivePdaid();
		// The active pdaid is written into the caller's param, so both calls below, and the caller
		// afterwards, see it.
		param.put("pdaid", activePdaid);

		String yztdlc = this.getPdidConfigInfo(param).getString("yztdlc");
		// pids holds the raw, non-distinct piid rows from getActivePiidAboutBOAndPD.
		DataStore pids = this.getActivePiidAboutBOAndPD(param).getDataStore(
				"vds");
		DataObject result = new DataObject();
		result.put("yztdlc", yztdlc);
		result.put("pids", pids);
		return result;
	}

}
