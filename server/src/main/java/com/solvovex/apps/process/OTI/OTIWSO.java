/*
 * Runs the workflow steps that build, copy, deploy and start a one-time process definition,
 * keeping a per-instance draft in bpzone.ws_oti_d and its child tables keyed by piid. initWS (new
 * item) or initModifyWS (edit of an existing item) must create the ws_oti_d row first, because
 * copyModuleOTI, the deploy steps and newOTIProcessSTM read or update that row and fail or change
 * nothing without it. Diagrams copied from stored definitions pass through
 * covertOrigBPMNToRawBPMN, which strips extension, documentation and condition children before the
 * draft is saved. Every method reuses the inherited sql object by setting a statement, binding its
 * parameters and executing it before the next one, so statements must stay strictly sequential.
 * Process variables such as oti_pdalias, module_pdid and oti_pdid are read and written through
 * ProcessUtil.getEVarByEid and setEVarByEid.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.taglib.lanePrompt.LanePromptUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.util.duid.DuidUtil;
import com.solvovex.framework.workFlow.WSO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Workflow step handler built on WSO, from which it inherits the sql statement object, getUser and
 * setReport; each public step returns a PRBean report or a routing DataObject.
 */
public class OTIWSO extends WSO{

	
	/**
	 * Both WSO hooks here return null, so callers of getProcessVarFromWS and getWSData get no data
	 * from this class.
	 */
	@Override
	public DataObject getProcessVarFromWS(DataObject workData) throws Exception {
		return null;
	}

	@Override
	public DataObject getWSData(DataObject workData) throws Exception {
		return null;
	}
	
	/**
	 * 初始化工单
	 */
	public PRBean initWS(DataObject wsdo) throws Exception {
		String piid = wsdo.getString("piid");
		// The id is the prefix "oti_" plus the next value of the "oti_seq" sequence, so each run
		// of this step gets a new definition id, even for the same piid.
		String pdid = "oti_"+DuidUtil.generate("oti_seq");
		String pdAlias = (String)ProcessUtil.getEVarByEid(piid, "oti_pdalias");
		String module_pdid = (String)ProcessUtil.getEVarByEid(piid, "module_pdid");
		// An empty or missing alias is rejected before any row is deleted or written.
		if(pdAlias == null || pdAlias.equals("")){
			throw new AppException("传入的事项名称为空，请重新填写！");
		}
		// copyflag is set to the string "true" only when a template id was chosen; otherwise the
		// variable is left untouched.
		if(module_pdid != null && !module_pdid.equals("")){
			ProcessUtil.setEVarByEid(piid, "copyflag", "true");
		}
		String user_id = this.getUser().getUserid();
		// Creation time comes from the database clock, not the JVM clock, and is stored as a
		// minute-precision string.
		String user_time = DateUtil.FormatDate(DateUtil.getDBTime(), "yyyy-MM-dd HH:mm");
		StringBuffer stringBuffer = new StringBuffer();
		/**
		 * 先删除工单表
		 */
		stringBuffer.setLength(0);
		// Deleting first makes a rerun of this step replace the draft row instead of adding a
		// second row for the same piid.
		stringBuffer.append(" delete from bpzone.ws_oti_d a ");
		stringBuffer.append("     where a.piid = ?  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		/**
		 * 然后为工单表创建记录
		 */
		stringBuffer.setLength(0);
		// The alias is written to both oti_pdalias and oti_pdlabel, so the label starts out equal
		// to the alias.
		stringBuffer.append(" insert into bpzone.ws_oti_d(piid,oti_pdid,oti_pdalias,oti_pd_createuser,oti_pd_create_sj,oti_pdlabel) ")
		            .append("     values( ?,?,?,?,?,? ) ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.setString(2, pdid);
		sql.setString(3, pdAlias);
		sql.setString(4, user_id);
		sql.setString(5, user_time);
		sql.setString(6, pdAlias);
		sql.executeUpdate();
		return setReport(PRBean.ALLDONE, "初始化工单成功");
	}
	
	/**
	 * 使用模板功能，拷贝数据
	 * 拷贝oti定义数据表中的内容
	 * oti_d
	 * 拷贝任务点定义数据表中的内容
	 * task_point
	 * 拷贝oti任务点定义拓展表中的数据
	 * oti_d_tp
	 */
	public PRBean copyModuleOTI(DataObject wsdo) throws AppException, BusinessException, UnsupportedEncodingException {
		String piid = wsdo.getString("piid");
		// The template's definition id was chosen earlier and stored as a process variable; when
		// it is empty, only the delete below runs.
		String module_pdid = (String)ProcessUtil.getEVarByEid(piid, "module_pdid");
		StringBuffer stringBuffer = new StringBuffer();
		/**
		 * 删除OTI任务点表
		 */
		stringBuffer.setLength(0);
		// Task rows are cleared whatever the template choice, so a step with no template leaves
		// ws_oti_d_tp empty for this piid.
		stringBuffer.append("delete from bpzone.ws_oti_d_tp a where a.piid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		if(module_pdid != null && !module_pdid.equals("")){
			/**
			 * 重新拷贝定义OTI定义表和任务点表
			 */
			stringBuffer.setLength(0);
			stringBuffer.append(" select a.bpmn_orig,b.oti_pdcomments  ");
			// The join needs the template to exist in both the Activiti definition table and
			// oti_d; only row 0 of the result is read.
			stringBuffer.append("   from bpzone.process_define_in_activiti a, bpzone.oti_d b ");
			stringBuffer.append("   where a.pdid = b.oti_pdid ");
			stringBuffer.append("     and a.pdid = ? ");
			sql.setSql(stringBuffer.toString());
			sql.setString(1, module_pdid);
			DataStore oti_d_store = sql.executeQuery();
			byte[] bpmn_orig = oti_d_store.getBlobAsByteArray(0, "bpmn_orig");
			String oti_pdcomments = oti_d_store.getString(0, "oti_pdcomments");
			if(bpmn_orig == null){
				throw new AppException("模板事项流程图为空");
			}
			// The stored bytes are decoded as UTF-8, stripped of engine-specific children, then
			// re-encoded as UTF-8 for the draft.
			String bpmn_raw = covertOrigBPMNToRawBPMN(new String(bpmn_orig,"utf-8"));
			stringBuffer.setLength(0);
			// This update needs the ws_oti_d row made by initWS; the draft keeps its own new
			// oti_pdid and takes only the diagram and comments from the template.
			stringBuffer.append("update bpzone.ws_oti_d a ");
			stringBuffer.append("   set oti_bpmn   = ?, ");
			stringBuffer.append("       oti_pdcomments   = ? ");
			stringBuffer.append(" where a.piid = ? ");
			sql.setSql(stringBuffer.toString());
			sql.setBlob(1, bpmn_raw.getBytes("utf-8"));
			sql.setString(2, oti_pdcomments);
			sql.setString(3, piid);
			sql.executeUpdate();
			/**
			 *  拷贝任务点和任务点上的任务描述
			 */
			stringBuffer.setLength(0);
			// The template's task points are found through the definition's pdaid, and each one
			// keeps the task description stored for it in oti_d_tp.
			stringBuffer.append(" select distinct b.elementid,b.tpid,b.tdlabel,  ");
			stringBuffer.append("     c.task_description  ");
			stringBuffer.append("   from bpzone.process_define_in_activiti a, ");
			stringBuffer.append("        bpzone.task_point b, bpzone.oti_d_tp c ");
			stringBuffer.append("   where a.pdaid = b.pdaid and b.tpid = c.tpid  ");
			stringBuffer.append("     and a.pdid = ? ");
			sql.setSql(stringBuffer.toString());
			sql.setString(1, module_pdid);
			DataStore oti_d_tp_store = sql.executeQuery();
			for (int i = 0; i < oti_d_tp_store.rowCount(); i++) {
				String elementid = oti_d_tp_store.getString(i, "elementid");
				String tdlabel = oti_d_tp_store.getString(i, "tdlabel");
				String task_description = oti_d_tp_store.getString(i, "task_description");
				stringBuffer.setLength(0);
				// Rows are keyed by BPMN element id, which survives the diagram copy, and each row
				// is marked isused "1".
				stringBuffer.append(" insert into bpzone.ws_oti_d_tp (piid,oti_tp_elementid,task_description,oti_tp_label,isused) ");
				stringBuffer.append("     values (?,?,?,?,?)  ");
				sql.setSql(stringBuffer.toString());
				sql.setString(1, piid);
				sql.setString(2, elementid);
				sql.setString(3, task_description);
				sql.setString(4, tdlabel);
				sql.setString(5, "1");
				sql.executeUpdate();
			}
		}
		return setReport(PRBean.ALLDONE, "成功");
	}
	
	
	/**
	 * 该方法主要应用在对流程图进行修改时，需要将数据库中原流程图的数据拷贝出来，至新的流程图数据中
	 * 该方法与具体的业务逻辑绑定，并不完全能统一
	 * 主要进行工单数据表的初始化，
	 * 任务点表的赋值，
	 * 任务点所对应人员表的拷贝
	 */
	public PRBean initModifyWS(DataObject wsdo) throws Exception {
		String piid = wsdo.getString("piid");
		// Unlike initWS, the existing definition id is reused here, so the draft edits the
		// deployed definition in place.
		String pdid = (String)ProcessUtil.getEVarByEid(piid, "oti_pdid");
		StringBuffer stringBuffer = new StringBuffer();
		/**
		 * 先删除工单表
		 */
		stringBuffer.setLength(0);
		// The three deletes clear the header, task-point and task-user drafts for this piid, so
		// rerunning this step does not duplicate rows.
		stringBuffer.append(" delete from bpzone.ws_oti_d a ");
		stringBuffer.append("     where a.piid = ?  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		/**
		 * 先删除任务点表
		 */
		stringBuffer.setLength(0);
		stringBuffer.append(" delete from bpzone.ws_oti_d_tp a ");
		stringBuffer.append("     where a.piid = ?  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		/**
		 * 先删除任务点人员表
		 */
		stringBuffer.setLength(0);
		stringBuffer.append(" delete from bpzone.ws_oti_d_task_users a ");
		stringBuffer.append("     where a.piid = ?  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		/**
		 * 利用原事项信息为工单表赋值
		 */
		stringBuffer.setLength(0);
		// The deploy version, started instance id, creator and creation time are read so the
		// edited draft keeps the original item's identity.
		stringBuffer.append(" select a.pdlabel,a.pdalias,a.bpmn_orig,b.oti_pd_createuser,b.oti_pd_create_sj,b.oti_pdcomments,b.oti_bpmn_deploy_version,b.oti_piid  ");
		stringBuffer.append("   from bpzone.process_define_in_activiti a, bpzone.oti_d b ");
		stringBuffer.append("   where a.pdid = b.oti_pdid ");
		stringBuffer.append("     and a.pdid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, pdid);
		DataStore oti_d_store = sql.executeQuery();
		String oti_pdlabel = oti_d_store.getString(0, "pdlabel");
		// A missing label is treated as a missing source definition and stops the step before the
		// draft row is inserted.
		if(oti_pdlabel == null || oti_pdlabel.equals("")){
			throw new AppException("原流程名称为空");
		}
		// The label and alias are written back as process variables, because the later deploy
		// steps read oti_pdalias for their progress prompts.
		ProcessUtil.setEVarByEid(piid, "oti_pdlabel", oti_pdlabel);
		String oti_pdcomments = oti_d_store.getString(0, "oti_pdcomments");
		byte[] bpmn_orig = oti_d_store.getBlobAsByteArray(0, "bpmn_orig");
		if(bpmn_orig == null){
			throw new AppException("原流程图为空");
		}
		String bpmn_raw = covertOrigBPMNToRawBPMN(new String(bpmn_orig,"utf-8"));
		String oti_bpmn_deploy_version = oti_d_store.getString(0, "oti_bpmn_deploy_version");
		String oti_piid = oti_d_store.getString(0, "oti_piid");
		String oti_pd_createuser = oti_d_store.getString(0, "oti_pd_createuser");
		String oti_pd_create_sj = oti_d_store.getString(0, "oti_pd_create_sj");
		String oti_pdalias = oti_d_store.getString(0, "pdalias");
		ProcessUtil.setEVarByEid(piid, "oti_pdalias", oti_pdalias);
		stringBuffer.setLength(0);
		stringBuffer.append(" insert into bpzone.ws_oti_d (piid,oti_pdlabel,oti_pdcomments,oti_bpmn,oti_pdid,oti_bpmn_deploy_version,oti_piid,oti_pd_createuser,oti_pd_create_sj,oti_pdalias) ");
		stringBuffer.append("     values (?,?,?,?,?,?,?,?,?,?)  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		sql.setString(2, oti_pdlabel);
		sql.setString(3, oti_pdcomments);
		sql.setBlob(4, bpmn_raw.getBytes("utf-8"));
		sql.setString(5, pdid);
		sql.setString(6, oti_bpmn_deploy_version);
		sql.setString(7, oti_piid);
		sql.setString(8, oti_pd_createuser);
		sql.setString(9, oti_pd_create_sj);
		sql.setString(10, oti_pdalias);
		sql.executeUpdate();
		/**
		 * 拷贝任务点和任务点上的任务描述
		 */
		stringBuffer.setLength(0);
		// Besides the description, this query copies the gjsj and cqsj time columns and yyzb,
		// which initWS and copyModuleOTI do not carry over.
		stringBuffer.append(" select distinct b.elementid,b.tpid,b.tdlabel,c.gjsj,c.cqsj,  ");
		stringBuffer.append("     c.task_description,c.yyzb  ");
		stringBuffer.append("   from bpzone.process_define_in_activiti a, ");
		stringBuffer.append("        bpzone.task_point b, bpzone.oti_d_tp c ");
		stringBuffer.append("   where a.pdaid = b.pdaid and b.tpid = c.tpid  ");
		stringBuffer.append("     and a.pdid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, pdid);
		DataStore oti_d_tp_store = sql.executeQuery();
		for (int i = 0; i < oti_d_tp_store.rowCount(); i++) {
			String elementid = oti_d_tp_store.getString(i, "elementid");
			String tdlabel = oti_d_tp_store.getString(i, "tdlabel");
			String task_description = oti_d_tp_store.getString(i, "task_description");
			// Both columns are parsed with the pattern yyyy-MM-dd; a null or unparsable value must
			// not give a date, because gjts is computed only when both dates exist.
			Date gjsj = oti_d_tp_store.getStringDate(i, "gjsj", "yyyy-MM-dd");
			Date cqsj = oti_d_tp_store.getStringDate(i, "cqsj", "yyyy-MM-dd");
			// cqsj is copied as its raw string form, while the parsed date is used only to derive
			// gjts.
			String cqsj_string = oti_d_tp_store.getString(i, "cqsj");
			// gjts is the DateUtil day difference between gjsj and cqsj, cast to int; if either is
			// missing it stays 0, and 0 is what gets stored.
			int gjts = 0 ;
			if(gjsj != null && cqsj != null){
				gjts = (int)DateUtil.getDayDifferenceBetweenTwoDate(gjsj, cqsj) ;
			}
			String tpid = oti_d_tp_store.getString(i, "tpid");
			String yyzb = oti_d_tp_store.getString(i, "yyzb");
			stringBuffer.setLength(0);
			stringBuffer.append(" insert into bpzone.ws_oti_d_tp (piid,oti_tp_elementid,task_description,cqsj,gjts,oti_tp_label,isused,yyzb) ");
			stringBuffer.append("     values (?,?,?,?,?,?,?,?)  ");
			sql.setSql(stringBuffer.toString());
			sql.setString(1, piid);
			sql.setString(2, elementid);
			sql.setString(3, task_description);
			sql.setString(4, cqsj_string);
			sql.setInt(5, gjts);
			sql.setString(6, tdlabel);
			sql.setString(7, "1");
			sql.setString(8, yyzb);
			sql.executeUpdate();
			/** 拷贝任务点相关人员 **/
			stringBuffer.setLength(0);
			// An insert-select copies one row for each user assigned to the source tpid, re-keyed
			// to this piid and the element id; a task point with no users adds nothing.
			stringBuffer.append(" insert into bpzone.ws_oti_d_task_users (piid,oti_tp_elementid,userid) ");
			stringBuffer.append("     select ?,?,a.userid from bpzone.oti_d_task_users a where a.tpid = ?  ");
			sql.setSql(stringBuffer.toString());
			sql.setString(1, piid);
			sql.setString(2, elementid);
			sql.setString(3, tpid);
			sql.executeUpdate();
		}
		return setReport(PRBean.ALLDONE, "初始化工单成功");
	}
	
	/**
	 * Routing check: returns a DataObject whose pathkey is "goNext" once the started instance has
	 * an end time, and an empty string while it is still running.
	 */
	public DataObject checkotiend(DataObject processData) throws Exception {
		String piid = processData.getString("piid");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.setLength(0);
		stringBuffer.append(" select a.oti_piid from bpzone.ws_oti_d a  ");
		stringBuffer.append("     where a.piid = ?  ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		String otiPI = sql.executeQuery().getString(0, "oti_piid");
		// A null or empty oti_piid means the item was never started, and both cases fall through
		// to the exception below.
		if(otiPI != null){
			String pathKey = "";
			if(!otiPI.equals("")){
				stringBuffer.setLength(0);
				stringBuffer.append(" select a.endtime from bpzone.pi_hi_view a  ")
				            .append("     where a.piid = ?  ");
				sql.setSql(stringBuffer.toString());
				sql.setString(1, otiPI);
				// pi_hi_view is read for the started instance; a non-null endtime in its first row
				// is taken to mean the instance has finished.
				if(sql.executeQuery().getDate(0, "endtime") != null){
					pathKey ="goNext";
				}
				DataObject returnDO = new DataObject();
				returnDO.put("pathkey", pathKey);
				return returnDO;
			}
		}
		throw new AppException("一次性事项开启失败！");
	}
	
	/**
	 * Collects the children of process that have the given tag name, followed by the same-named
	 * children of each direct subProcess; deeper nested subprocesses are not searched.
	 */
	public  static List<Element> getAllElement(Element process,String name) {
		List<Element> element = process.elements(name);
		List<Element> subProcessElements = process.elements("subProcess");
		List<Element> loopSubProcessElement = new ArrayList<Element>();
		for (int i = 0; i < subProcessElements.size(); i++) {
			Element subprocess = subProcessElements.get(i);
			loopSubProcessElement.addAll(subprocess.elements(name));
		}
		// A new list is returned, so callers can remove child nodes from the document while
		// walking it without changing the lists dom4j returns.
		List<Element> returnElement = new ArrayList<Element>();
		returnElement.addAll(element);
		returnElement.addAll(loopSubProcessElement);
		return returnElement;
	}
	
	/**
	 * 对旧版流程图进行修改
	 * 将新版流程图中的内容全部部署到BPZone的可执行流程图中
	 */
	public PRBean deployOTIToBPZoneSTM(DataObject wsdo) throws Exception {
		String piid = wsdo.getString("piid");
		String pdAlias = (String)ProcessUtil.getEVarByEid(piid, "oti_pdalias");
		LanePromptUtil.promptToTrace("正在发布事项【"+pdAlias+"】");
		/**
		 * 查询到事项的一些基本属性
		 */
		String pdid;
		String pdlabel;
		StringBuffer stringBuffer = new StringBuffer();
		DataStore wsDataStore = new DataStore();
		stringBuffer.setLength(0);
		stringBuffer.append("select oti_pdid,oti_pdlabel ")
		            .append("  from bpzone.ws_oti_d ")
		            .append(" where piid = ? ");
	    sql.setSql(stringBuffer.toString());
	    sql.setString(1, piid);
	    wsDataStore = sql.executeQuery();
	    // A missing draft row stops the step with an error before anything is deployed.
	    if (wsDataStore.rowCount()==0){
	       throw new AppException("未获取到业务流水号为【"+piid+"】的信息。");
	    }
	    pdid = wsDataStore.getString(0, "oti_pdid");
	    pdlabel = wsDataStore.getString(0, "oti_pdlabel");
	    if (pdid == null || "".equals(pdid)){
	       throw new AppException("流程定义ID不存在。");
	    }
	    // Both deployment calls share one try block, so a failure in either rolls back the whole
	    // current transaction, including earlier writes in it, and is reported as NOTHINGDONE with
	    // the exception message instead of being thrown.
	    try{
	    	/** 部署到BPZone中的可执行流程图中 **/
	    	OTIBPMNUtil.deployOTIToBPZone(piid);
	    	/** 将BPZone中的可执行流程图中替换旧版流程图 **/
	    	OTIBPMNUtil.deployBVBPMN(pdid+".1",pdlabel);
	    }catch (Exception e){
			TransactionManager.getTransaction().rollback();
			return this.setReport(PRBean.NOTHINGDONE, e.getMessage());
	    }
	    LanePromptUtil.promptToTrace("事项【"+pdAlias+"】发布成功");
		return setReport(PRBean.ALLDONE, "将OTI流程发布到BPZone中成功。");
	}
	
	public PRBean newOTIProcessSTM(DataObject wsdo) throws Exception {
		String piid = wsdo.getString("piid");
		String pdAlias = (String)ProcessUtil.getEVarByEid(piid, "oti_pdalias");
		LanePromptUtil.promptToTrace("正在开启事项【"+pdAlias+"】");
		StringBuffer stringBuffer = new StringBuffer();
		/** 1.查询事项的定义和piid **/
		stringBuffer.setLength(0);
		// The draft row supplies the definition id to start and any instance id already recorded
		// for it.
		stringBuffer.append("select a.oti_pdid,a.oti_piid from bpzone.ws_oti_d a where a.piid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		DataStore ws_oti_d_store = sql.executeQuery();
		if(ws_oti_d_store == null || ws_oti_d_store.rowCount() == 0){
			throw new AppException("未获取到业务流水号为【"+piid+"】的信息。");
		}
		String pdid = ws_oti_d_store.getString(0, "oti_pdid");
		String oti_piid = ws_oti_d_store.getString(0, "oti_piid");
		// If an instance id is already stored, the step reports success without starting a second
		// instance, which makes reruns harmless.
		if(oti_piid != null && !oti_piid.equals("")){
			/** 该事项已经开启 ，不再重新开启**/
			return setReport(PRBean.ALLDONE, "流程开启成功");
		}
		/** 2.利用pdid开启实例 **/
		/** 2.1.创建人默认为ORGROOT**/
		oti_piid = ProcessUtil.newProcessIndependently("ORGROOT", "ORGROOT", pdid, new DataObject());
		/** 2.2.更新ws_oti_d中的piid **/
		stringBuffer.setLength(0);
		// The instance id is stored in the draft row, where checkotiend reads it.
		stringBuffer.append("update bpzone.ws_oti_d set oti_piid = ? where piid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, oti_piid);
		sql.setString(2, piid);
		sql.executeUpdate();
		/** 2.3.更新oti_d中的piid **/
		stringBuffer.setLength(0);
		// The same id is stored in oti_d, where checkAnddeployOTIToBPZoneSTM looks up the running
		// instance by definition id.
		stringBuffer.append("update bpzone.oti_d set oti_piid = ? where oti_pdid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, oti_piid);
		sql.setString(2, pdid);
		sql.executeUpdate();
		/** 3.部署流程图 **/
		stringBuffer.setLength(0);
		// The stripped diagram saved in the draft is deployed after the instance exists.
		stringBuffer.append("select a.oti_bpmn from bpzone.ws_oti_d a where a.piid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		byte[] oti_bpmn = sql.executeQuery().getBlobAsByteArray(0, "oti_bpmn");
		OTIBPMNUtil.deployBPMN(pdid, piid, new String(oti_bpmn,"utf-8"));
		/** 4.将对当前流程进行侦测的人员录入到侦测表中 **/
		String userid = this.getUser().getUserid();
		stringBuffer.setLength(0);
		// The current user is registered as a watcher of the new instance with send_msg "0".
		stringBuffer.append("insert into bpzone.oti_i_watcher ")
		.append("  (oti_piid, userid, send_msg) ")
		.append("values ")
		.append("  (?, ?, ?) ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, oti_piid);
		sql.setString(2, userid);
		sql.setString(3, "0");
		sql.executeUpdate();
		LanePromptUtil.promptToTrace("事项【"+pdAlias+"】开启成功");
		return setReport(PRBean.ALLDONE, "开启OTI_PI成功");
	}
	
	/**
	 * Strips engine-specific children from the first process element and returns the result as an
	 * XML string.
	 */
	private String covertOrigBPMNToRawBPMN(String oldBPMN) throws BusinessException{
		Document doc;
		try {
			doc = DocumentHelper.parseText(oldBPMN);
		}catch(Exception e){
			// Any parse failure is reported as a BusinessException, so callers see one message
			// whatever the XML error was.
			throw new BusinessException("传入流程图无法转化为Document对象");
		}
		Element root = doc.getRootElement();
		// Only the first process child of the root is handled; other process elements are left
		// unchanged.
		Element process = root.element("process");	
		/**
		 * 去除开始节点的扩展
		 */
		List<Element> elementArrayList = getAllElement(process,"startEvent");
		for (int i = 0; i < elementArrayList.size(); i++) {
			Element element = elementArrayList.get(i);
			// element() returns only the first matching child, so one extensionElements node is
			// removed from each start event.
			Element extensionElement = element.element("extensionElements");
			if(extensionElement != null)
			element.remove(extensionElement);
		}
		
		/**
		 * 去除任务节点的扩展
		 * 任务节点就是指用户节点
		 */
		elementArrayList = getAllElement(process,"userTask");
		for (int i = 0; i < elementArrayList.size(); i++) {
			Element element = elementArrayList.get(i);
			Element extensionElement = element.element("extensionElements");
			if(extensionElement != null)
				element.remove(extensionElement);
			// User tasks lose their first extensionElements and their first documentation child.
			Element documentation = element.element("documentation");
			if(documentation != null)
				element.remove(documentation);
		}
		/**
		 * 去除连线节点的扩展
		 */
		elementArrayList = getAllElement(process,"sequenceFlow");
		for (int i = 0; i < elementArrayList.size(); i++) {
			Element element = elementArrayList.get(i);
			Element extensionElement = element.element("extensionElements");
			if(extensionElement != null)
				element.remove(extensionElement);
			// Removing conditionExpression leaves every sequence flow in the returned diagram
			// without a condition.
			Element condition = element.element("conditionExpression");
			if(condition != null)
				element.remove(condition);
		}
		return doc.asXML();
	}
	
	public PRBean checkAnddeployOTIToBPZoneSTM(DataObject wsdo) throws AppException, BusinessException, UnsupportedEncodingException {
		String piid = wsdo.getString("piid");
		String pdAlias = (String)ProcessUtil.getEVarByEid(piid, "oti_pdalias");
		LanePromptUtil.promptToTrace("正在修改事项【"+pdAlias+"】");
		/**
		 * 查询到事项的一些基本属性
		 */
		String pdid;
		StringBuffer stringBuffer = new StringBuffer();
		DataStore wsDataStore = new DataStore();
		stringBuffer.setLength(0);
		stringBuffer.append("select oti_pdid,oti_pdlabel ");
		stringBuffer.append("  from bpzone.ws_oti_d ");
		stringBuffer.append(" where piid = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piid);
		wsDataStore = sql.executeQuery();
		if (wsDataStore.rowCount()==0){
			throw new AppException("未获取到业务流水号为【"+piid+"】的信息。");
		}
		pdid = wsDataStore.getString(0, "oti_pdid");
		if (pdid == null || "".equals(pdid)){
			throw new AppException("流程定义ID不存在。");
		}
		/**
		 * 检查流程是否开启
		 */
		sql.setSql("select a.oti_piid from bpzone.oti_d a,bpzone.pi_view b where a.oti_pdid = ? and a.oti_piid = b.piid ");
	    sql.setString(1, pdid);
	    DataStore processAlreadyStart = sql.executeQuery();
	    if(processAlreadyStart == null || processAlreadyStart.rowCount() == 0){
	    	return setReport(PRBean.NOTHINGDONE, "修改的流程未开启或者已经结束，请检查。");
	    }
	    String piidAlready = processAlreadyStart.getString(0, "oti_piid");
	    /**
		 *修改可执行流程图 
		 */
	    try{
	    	/** 部署到BPZone中的可执行流程图中 **/
	    	OTIBPMNUtil.deployOTIToBPZone(piid);
	    	/** 将BPZone中的可执行流程图中替换旧版流程图 **/
	    	OTIBPMNUtil.replaceOldBPMNInActiviti(pdid+".1");
	    }catch (Exception e){
	    	TransactionManager.getTransaction().rollback();
	    	return this.setReport(PRBean.NOTHINGDONE, e.getMessage());
	    }
	    /** 修改在办项表中人员表的候选人，使其与新修改的事项一致**/
	    stringBuffer.setLength(0);
	    // Pairs each task in ti_view under the running root instance with the users now assigned
	    // to that task point, and adds each user as a candidate of that task.
	    stringBuffer.append("select distinct a.tid, b.userid ");
	    stringBuffer.append("  from bpzone.ti_view a, bpzone.oti_d_task_users b ");
	    stringBuffer.append(" where a.rootpiid = ? ");
	    stringBuffer.append("   and a.tpid = b.tpid ");
	    sql.setSql(stringBuffer.toString());
	    sql.setString(1, piidAlready);
	    DataStore currentTaskIdAndUsers = sql.executeQuery();
	    for (int i = 0; i < currentTaskIdAndUsers.rowCount(); i++) {
	    	ProcessUtil.addCandidateUserForTid(currentTaskIdAndUsers.getString(i, "tid"), currentTaskIdAndUsers.getString(i, "userid"));
	    }
	    /**
	     * 部署流程
	     */
        sql.setSql("select a.oti_bpmn from bpzone.ws_oti_d a where a.piid = ? ");
		sql.setString(1, piid);
		byte[] oti_bpmn = sql.executeQuery().getBlobAsByteArray(0, "oti_bpmn");
		// The draft diagram is deployed again after the running definition has been replaced.
		OTIBPMNUtil.deployBPMN(pdid, piid, new String(oti_bpmn,"utf-8"));
	    /** 更新当前在办项表中任务的描述 **/
	    stringBuffer.setLength(0);
	    stringBuffer.append("update "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task c ");
	    stringBuffer.append("   set description_ = ");
	    stringBuffer.append("       (select b.todoabstractmodel ");
	    stringBuffer.append("          from bpzone.ti_addition a, bpzone.task_point b ");
	    stringBuffer.append("         where a.tpid = b.tpid ");
	    stringBuffer.append("           and a.tid = c.id_) ");
	    stringBuffer.append(" where c.proc_inst_id_ = ? ");
	    sql.setSql(stringBuffer.toString());
		sql.setString(1, piidAlready);
		sql.executeUpdate();
		/** 更新历史在办项的任务的描述 **/
		stringBuffer.setLength(0);
		// Only history rows whose task is still open in act_ru_task are changed, so completed
		// tasks keep their old descriptions.
		stringBuffer.append("update "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst d ");
		stringBuffer.append("   set description_ = ");
		stringBuffer.append("       (select b.todoabstractmodel ");
		stringBuffer.append("          from bpzone.ti_addition   a, ");
		stringBuffer.append("               bpzone.task_point    b ");
		stringBuffer.append("         where a.tpid = b.tpid ");
		stringBuffer.append("           and a.tid = d.id_) ");
		stringBuffer.append(" where d.id_ in (select e.id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task e where e.proc_inst_id_ = d.proc_inst_id_) ");
		stringBuffer.append("   and d.proc_inst_id_ = ? ");
		sql.setSql(stringBuffer.toString());
		sql.setString(1, piidAlready);
		sql.executeUpdate();
		LanePromptUtil.promptToTrace("事项【"+pdAlias+"】修改成功");
		return setReport(PRBean.ALLDONE, "将OTI流程发布到BPZone中成功。");
	}
}
