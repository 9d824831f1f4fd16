package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * OTI业务bpmn相关操作
 *
 */
public class OTIBPMNUtil
{
	/**
	 * oti业务bpmn部署到activiti流程库
	 *
	 * @param bpmnXML bpmn节点,bpmn分三种,即对应oti,bpzone,activiti的bpmn
	 * @return void
	 */
	public static void deployBPMN(String pdid, String piid, String bpmnXML) throws BusinessException, AppException
	{
		// One StringBuffer and one Sql object serve every statement in this method. The buffer is
		// cleared with setLength(0), and the Sql text and parameters are replaced before each
		// execute, so the statements must run strictly one after another.
		StringBuffer sbSql = new StringBuffer();
		Sql sql = new Sql();
		Document doc;
		try
		{
			// A parse failure is reported as a BusinessException whose message embeds the whole
			// submitted XML string.
			doc = parseXML(bpmnXML);
		}catch (DocumentException e)
		{
			throw new BusinessException("传入的对应bpmn图【" + bpmnXML + "】不合法");
		}
		// Expects the root to have a process child carrying id and name attributes. The id is
		// overwritten with pdid plus ".dev", so pdid "P7" gives key "P7.dev". That is the same
		// value bound as the parameter of every statement below, so the purge, the deploy and the
		// version updates all refer to one key.
		Element process = doc.getRootElement().element("process");
		process.attribute("id").setValue(pdid + ".dev");
		// The name only labels the deployment and its resource, as "oti_" + name and "oti_" + name
		// + ".bpmn".
		String name = process.attribute("name").getValue();
		DataStore ds;
		//先查询该进入activiti库有无，有则清除后再进入流程库
		sql.setSql("select id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef where key_ = ? ");
		sql.setString(1, pdid + ".dev");
		// Existing definitions under the key trigger a purge of their instances and repository
		// rows; when none exist the method goes straight to deployment.
		ds = sql.executeQuery();
		if (ds != null && ds.rowCount() > 0){//确认标识是否运行
			//删除子流程正在运行的实例（先删子在删主,否则外键冲突）
			sbSql.setLength(0);
			sbSql.append("select cp.proc_inst_id_ piid");
			sbSql.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst cp, "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst fp ");
			sbSql.append(" where fp.proc_def_id_ like ? ");
			sbSql.append("   and fp.proc_inst_id_ = cp.super_process_instance_id_ ");
			sql.setSql(sbSql.toString());
			sql.setString(1, pdid + ".dev");
			// Child instances are history instances whose super_process_instance_id_ points at a
			// matched parent instance. Each one goes through deletePibySql, the same per-instance
			// purge later applied to the parents themselves.
			DataStore childPIDs = sql.executeQuery();
			if (childPIDs != null && childPIDs.rowCount() > 0){
				for(int i = 0;i < childPIDs.rowCount(); i++){
					deletePibySql(childPIDs.getString(i,"piid"));
				}
			}
			//删除实例
			sbSql.setLength(0);
			sbSql.append("select hp.proc_inst_id_  ");
			sbSql.append("  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst hp, "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef rp  ");
			sbSql.append(" where hp.proc_def_id_ = rp.id_  ");
			sbSql.append("   and rp.key_ = ? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, pdid + ".dev");
			// Instances of every deployed version under the key are gathered by joining
			// act_hi_procinst to act_re_procdef on the definition id. Each returned proc_inst_id_
			// is then purged row by row.
			DataStore piids = sql.executeQuery();
			if (piids != null && piids.rowCount() > 0){
				for(int i = 0;i < piids.rowCount(); i++){
					deletePibySql(piids.getString(i,"proc_inst_id_"));
				}
			}
			//清除流程定义
			try{
				// Resources go first, then deployments, then definitions. The first two deletes
				// pick deployment ids through act_re_procdef, so its rows must still exist until
				// the last statement. Any exception in this block is printed and the method still
				// goes on to deploy.
				sbSql.setLength(0);
				sbSql.append("delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ge_bytearray t  ");
				sbSql.append(" WHERE t.deployment_id_ in (select a.deployment_id_  ");
				sbSql.append("                              from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef a  ");
				sbSql.append("                             where a.key_ = ?) ");
				sql.setSql(sbSql.toString());
				sql.setString(1, pdid + ".dev");
				sql.executeUpdate();
				sbSql.setLength(0);
				sbSql.append("delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_deployment t  ");
				sbSql.append(" WHERE t.id_ in (select a.deployment_id_  ");
				sbSql.append("                   from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef a  ");
				sbSql.append("                  where a.key_ = ?)  ");
				sql.setSql(sbSql.toString());
				sql.setString(1, pdid + ".dev");
				sql.executeUpdate();
				sbSql.setLength(0);
				sbSql.append("delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef a where a.key_ = ? ");
				sql.setSql(sbSql.toString());
				sql.setString(1, pdid + ".dev");
				sql.executeUpdate();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// A new engine is obtained from ProcessEngineAPI. Deploying the rewritten document creates
		// a fresh definition under the ".dev" key, whose id the next two updates copy.
		ProcessEngine pe = ProcessEngineAPI.createProcessEngine();
		RepositoryService ps = pe.getRepositoryService();
		ps.createDeployment().name("oti_" + name).addString("oti_" + name + ".bpmn", doc.asXML()).deploy();
		//oti相应流程的act版本生效
		sbSql.setLength(0);
		// Copies the Activiti definition id for the key into the work-order row for piid. The
		// scalar subquery needs at most one matching definition, which the purge above arranges by
		// deleting earlier definitions under the key before this deploy.
		sbSql.append("update bpzone.ws_oti_d a ");
		sbSql.append("   set oti_bpmn_deploy_version = ");
		sbSql.append("       (select id_ bpmn_deploy_version  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef where key_ = ?) ");
		sbSql.append(" where a.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid + ".dev");
		sql.setString(2, piid);
		sql.executeUpdate();
		//oti模板act版本生效
		sbSql.setLength(0);
		// Writes the same definition id to the template row, located by oti_pdid equal to the bare
		// pdid rather than the ".dev" key.
		sbSql.append("update bpzone.oti_d a ");
		sbSql.append("   set oti_bpmn_deploy_version = ");
		sbSql.append("       (select id_ bpmn_deploy_version  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef where key_ = ?) ");
		sbSql.append(" where a.oti_pdid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid + ".dev");
		sql.setString(2, pdid);
		sql.executeUpdate();
	}

	/**
	 * Single parse point for every XML string in this class. External general and parameter
	 * entities and external DTD loading are switched off before reading. A SAXException from
	 * setting them is wrapped as DocumentException, so callers catch one exception type.
	 */
	private static Document parseXML(String text) throws DocumentException
	{
		SAXReader reader = new SAXReader();
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch (SAXException e)
		{
			throw new DocumentException(e);
		}
		// The text is read through a StringReader, so its characters are already decoded and an
		// encoding named in the XML declaration does not change how it is parsed.
		Document doc = reader.read(new InputSource(new StringReader(text)));
		// When the input declares no encoding, UTF-8 is recorded on the document so that later
		// asXML output states an encoding.
		if (doc.getXMLEncoding() == null)
		{
			doc.setXMLEncoding("UTF-8");
		}
		return doc;
	}

	/**
	 * Deletes the Activiti runtime and history rows and the bpzone side-table rows for one process
	 * instance id, one statement at a time on a shared Sql object. A piid with no matching rows
	 * simply deletes nothing. Where a delete selects its targets through another table, it is
	 * placed before that table is cleared.
	 */
	private static void deletePibySql(String piid) throws AppException{
		Sql sql = new Sql();
		StringBuffer sbSql = new StringBuffer();
		// Task-level identity links are matched through act_ru_task, so they are removed while the
		// task rows still exist; instance-level links follow in the next statement.
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink t where t.task_id_ in ");
		sbSql.append(" \t\t(SELECT rt.id_ FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task rt where rt.proc_inst_id_ = ?)");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_identitylink t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		// ti_addition rows are found through act_ru_task ids, so this statement precedes the
		// act_ru_task delete that follows it.
		sbSql.append(" delete from bpzone.ti_addition ta where ta.tid in (select t.id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t where t.proc_inst_id_ = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		// Executions are cleared by proc_inst_id_, and a later pass also removes executions whose
		// parent_id_ equals the instance id.
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.ei_addition ei WHERE ei.eid in ( SELECT t.id_ from  "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t where t.proc_inst_id_ = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t where t.parent_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_actinst t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.pi_addition  t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		// History identity links tied to tasks are matched through act_hi_taskinst, so this runs
		// before the task-instance history is deleted.
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_identitylink t where t.task_id_ in ");
		sbSql.append(" \t\t\t(SELECT ti.id_ FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst ti where ti.proc_inst_id_ = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_identitylink t where t.proc_inst_id_ = ?");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_varinst t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		// act_hi_procinst is removed after the activity, identity-link, task and variable history
		// of the same instance.
		sbSql.append(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t where t.proc_inst_id_ = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.pi_addition t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.pi_dp_list t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.pi_hi_addition t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.pi_hi_pso t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.pi_pso t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ei_addition t where t.rootpiid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ei_callback t ");
		sbSql.append(" where exists (select 1 ");
		sbSql.append("          from bpzone.ei_addition ea ");
		sbSql.append("         where ea.eid = t.eid ");
		sbSql.append("           and ea.rootpiid = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ei_dp_user t ");
		sbSql.append(" where exists (select 1 ");
		sbSql.append("          from bpzone.ei_addition ea ");
		sbSql.append("         where ea.eid = t.eid ");
		sbSql.append("           and ea.rootpiid = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ei_listener_exception t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ei_receivetask_error_log t ");
		sbSql.append(" where exists (select 1 ");
		sbSql.append("          from bpzone.ei_addition ea ");
		sbSql.append("         where ea.eid = t.eid ");
		sbSql.append("           and ea.rootpiid = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ti_addition t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ti_listener_exception t where t.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("delete from bpzone.ti_tpwatchdog_error_log t ");
		sbSql.append(" where exists (select 1 ");
		sbSql.append("          from bpzone.ti_addition ti ");
		sbSql.append("         where ti.tid = t.tid ");
		sbSql.append("           and ti.piid = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		// Locks are matched through btlist by btid, so they are removed before the btlist rows for
		// the instance.
		sbSql.append("delete from bpzone.btlocker t ");
		sbSql.append(" where exists (select 1 ");
		sbSql.append("          from bpzone.btlist bt ");
		sbSql.append("         where bt.btid = t.btid ");
		sbSql.append("           and bt.piid = ?) ");
		sql.setSql(sbSql.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sql.setSql(sbSql.append("delete from bpzone.btlist t where t.piid = ? ").toString());
		sql.setString(1,piid);
		sql.executeUpdate();
	}

	/**
	 * 获得流程中的组件元素，并查看是否符合要求组装成dataobject
	 * 1、必须有开始事件和结束事件
	 * 2、开始事件之后路径必须有且仅有一条
	 * 3、其余路径由OTIRoadBPMNCheck校验
	 *
	 * @param bpmn_xml
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static DataObject checkBPMNLegal(String bpmn_xml) throws AppException, BusinessException
	{
		// On the first failed rule, the returned DataObject carries elementid (empty, or the start
		// event id) and msg. When these basic rules pass, the result of
		// OTIRoadBPMNCheck.getComponentRoad on the same XML is returned instead.
		DataObject dob = new DataObject();
		Document doc;
		try
		{
			doc = parseXML(bpmn_xml);
		}catch (DocumentException e)
		{
			throw new AppException("解析流程图失败，请检查流程图是否符合规范。");
		}
		Element root = doc.getRootElement();
		Element process = root.element("process");
		// Only direct children of process are listed, so events nested inside other containers are
		// not seen by these checks.
		List startlist = process.elements("startEvent");
		List endlist = process.elements("endEvent");
		List flowlist = process.elements("sequenceFlow");
		//判空
		if (startlist == null || startlist.size() == 0)
		{
			dob.put("elementid", "");
			dob.put("msg", "缺少开始任务 。");
			return dob;
		}
		if (endlist == null || endlist.size() == 0)
		{
			dob.put("elementid", "");
			dob.put("msg", "缺少结束任务。");
			return dob;
		}
		// With several start events, only the first one is checked for its outgoing flows.
		String startId = ((Element) startlist.get(0)).attributeValue("id");
		int num = 0;
		// Counts the flows whose sourceRef is the start id. Example: flows start→A and start→B
		// give num 2, and the message is returned with elementid set to the start id; zero
		// outgoing flows fail the same way.
		for (int i = 0; i < flowlist.size(); i++)
		{
			String sourceId = ((Element) flowlist.get(i)).attributeValue("sourceRef");
			if (sourceId.equals(startId))
			{
				++num;
			}
		}
		if (num != 1)
		{
			dob.put("elementid", startId);
			dob.put("msg", "开始任务后只能有一条出路。");
			return dob;
		}
		// The original string is passed on and parsed again by the checker, rather than the doc
		// built here.
		return new OTIRoadBPMNCheck().getComponentRoad(bpmn_xml);
	}

	/**
	 * 校验bpmn流程中是否有正在运行状态的流程点并且正在运行流程点之后的路径必须是分级结构
	 *
	 * @param piid      实例号
	 * @param bpmn_xml  流程图xml（最新）
	 * @param dsbranch  分支节点与汇聚节点的对应关系
	 * @param tpEditDs  修改界面的数据
	 * @return
	 * @throws AppException
	 */
	public static DataObject isPICanRunInBPMN(String piid, String bpmn_xml, DataStore dsbranch, DataStore tpEditDs) throws AppException, BusinessException, UnsupportedEncodingException
	{
		// Returns an empty DataObject when the edit is allowed, or one carrying msg when it is
		// not. When updateBPMNElementid renamed elements, bpmn_xml and tpeditds are added so the
		// page can pick up the rewritten diagram and rows.
		StringBuffer sbSql = new StringBuffer();
		DataObject dob = new DataObject();
		DataStore ds = new DataStore();
		Sql sql = new Sql();
		sbSql.setLength(0);
		sbSql.append("select * from bpzone.ws_oti_d t where t.piid=? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, piid);
		DataStore dsPi = sql.executeQuery();
		// piid keys the work order in ws_oti_d; a missing row raises AppException rather than
		// passing silently.
		if (dsPi.rowCount() == 0)
		{
			throw new AppException("该事项在工单表bpzone.ws_oti_d中的信息不存在。");
		}
		String oti_piid = dsPi.getString(0, "oti_piid");
		String oti_pdid = dsPi.getString(0, "oti_pdid");
		// oti_piid is the Activiti instance of the item. When it is empty, the item has never
		// started, and the empty result lets the caller save without further checks.
		if (oti_piid != null && !oti_piid.equals(""))
		{
			sbSql.setLength(0);
			sbSql.append("select act_id_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t where t.proc_inst_id_=? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, oti_piid);
			// Each act_ru_execution row of the instance names a current activity in act_id_. No
			// rows means the instance has ended, and editing is refused.
			ds = sql.executeQuery();
		} else
		{
			return dob;
		}
		if (ds.rowCount() == 0)
		{//已经运行结束的事项不能再修改
			dob.put("msg", "该事项已经运行结束，无法进行修改。");
			return dob;
		}

		/**********************************************************************************
		 * 以上判断逻辑
		 * 事项是否已经运行：若运行则继续后续判断，未运行则直接保存
		 * 流程图修改完成后获取他的流图节点及对象信息并判断启动前的节点的结构
		 * 流图组件不能删除并且不能修改结构（流动的数据）
		 ********************************************************************************/
		boolean edit = false;//如果流程节点名称修改，需要后续返回修改的信息给页面
		// Element ids are first aligned with deployed task points by name, because the later
		// checks compare task_point.elementid against the ids in the diagram.
		DataObject editDob = updateBPMNElementid(bpmn_xml, oti_pdid, tpEditDs);
		bpmn_xml = editDob.getString("bpmn_xml");
		edit = editDob.getBoolean("bpmnedit");
		DataStore dsNewCondition = editDob.getDataStore("tpeditds");
		if (edit)
		{
			dob.put("bpmn_xml", bpmn_xml);
			dob.put("tpeditds", dsNewCondition);
		}
		Document doc;
		try
		{
			doc = parseXML(bpmn_xml);
		}catch (DocumentException e)
		{
			throw new AppException("解析流程图失败，请检查流程图是否符合规范。");
		}
		Element root = doc.getRootElement();
		Element element = root.element("process");
		//进行流程图启动前的任务进行比较
		Element eUserTask;
		// Task and gateway lists and the start id are taken from the rewritten XML; a startEvent
		// under process is expected.
		List userTasks = element.elements("userTask");
		List parallelGateways = element.elements("parallelGateway");
		String startId = element.element("startEvent").attributeValue("id");
		//节点不能删除校验
		for (int i = 0; i < ds.rowCount(); i++)
		{
			String runtaskid = ds.getString(i, "act_id_");
			String elementid;
			// Activity ids containing "ParallelGateway" are treated as waiting gateways and must
			// appear with the same id in the new diagram. Any other id is a task point id,
			// resolved through task_point to its title.
			if (runtaskid.indexOf("ParallelGateway") != -1)
			{//处于等待状态的并行路由必须仍存在于新流程图中
				boolean haveThisParallel = false;
				for (int j = 0; j < parallelGateways.size(); j++)
				{
					eUserTask = (Element) parallelGateways.get(j);
					elementid = eUserTask.attributeValue("id");
					if (elementid.equals(runtaskid))
					{
						haveThisParallel = true;
						break;
					}
				}
				if (!haveThisParallel)
				{
					dob.put("msg", "事项中处于等待状态的并行路由不允许删除。");
					return dob;
				}
			} else
			{

				sbSql.setLength(0);
				sbSql.append("select t.utptitle,t.elementid from bpzone.task_point t where t.tpid=? ");
				sql.setSql(sbSql.toString());
				sql.setString(1, runtaskid);
				// The task point row is looked up by tpid, but the match against the diagram is by
				// userTask name equal to utptitle. So renaming a running task is reported the same
				// way as deleting it.
				DataStore tp = sql.executeQuery();
				boolean haveThisTP = false;
				root.element("BPMNDiagram").element("BPMNPlane").elements("BPMNShape");
				for (int j = 0; j < userTasks.size(); j++)
				{
					eUserTask = (Element) userTasks.get(j);
					String task_name = tp.getString(0, "utptitle");
					tp.getString(0, "elementid");
					if (eUserTask.attributeValue("name").equals(task_name))
					{
						haveThisTP = true;
						break;
					}
				}
				if (!haveThisTP)
				{
					dob.put("elementid", "");
					dob.put("msg", "事项中处于运行状态的任务【" + tp.getString(0, "utptitle") + "】不允许删除");
					return dob;
				}
			}
		}
		//新增并行路由校验
		DataStore otiTree = new OTIRoadBPMNCheck().analyseBPMNToTree(bpmn_xml);
		// The diagram is turned into a tree by OTIRoadBPMNCheck and walked from the start id,
		// checking that the branches holding running work still fit the new structure.
		DataObject roadDob = isBPMNRoadActive(otiTree, startId, oti_piid, dsbranch);
		// A msg from the walk is returned as it is, with the rewritten XML and rows attached when
		// ids were changed.
		if (roadDob.containsKey("msg"))
		{
			if (edit)
			{
				roadDob.put("bpmn_xml", bpmn_xml);
				roadDob.put("tpeditds", dsNewCondition);
			}
			return roadDob;
		} else
		{
			// active "true" means exactly one child path below the start is active, and the dob
			// (possibly carrying the rewritten XML) allows the edit. "false" means no path is
			// active, and the item is treated as finished.
			if (roadDob.getString("active").equals("true"))
			{
				return dob;
			} else
			{//已经运行结束的事项不能再修改
				dob.put("msg", "该事项已经运行结束，无法进行修改。");
				return dob;
			}
		}

	}

	/**
	 * 判断传入可用流程是否符合实例数据情况
	 * 递归判断
	 *
	 * @param analystree 正在添加的流程节点树
	 * @param parent     准备向下递推的节点的id（nodeid）
	 * @return
	 * @throws AppException
	 */

	public static DataObject isBPMNRoadActive(DataStore analystree, String parent, String piid, DataStore dsbranch) throws AppException
	{
		// Counts how many children of parent in the tree are active by calling
		// isBPMNComponentActive on each; that method calls back into this one for gateway
		// branches. Each result from either method carries msg or active, so the equals check
		// below has a value to read.
		DataObject dob = new DataObject();
		StringBuffer sbSql = new StringBuffer();
		DataStore childs = analystree.findAll("pId == " + parent);
		int activenum = 0;
		for (int i = 0; i < childs.rowCount(); i++)
		{//现存并行路由的所有分支
			String childid = childs.getString(i, "id");

			DataObject ret = isBPMNComponentActive(analystree, childid, piid, dsbranch);
			if (ret.containsKey("msg"))
			{
				return ret;
			} else if (ret.getString("active").equals("true"))
			{
				++activenum;
				if (ret.containsKey("elementid"))
				{
					// The names of active children that report an elementid are collected as
					// 【name】 for the message built when more than one is active.
					sbSql.append("【" + analystree.getString(analystree.find("id == " + ret.getString("elementid")), "name") + "】");
				}
			}
		}
		// Zero active children gives active "false", one gives "true", and two or more give a msg.
		// Example: children A and B both active produce a message listing 【A】【B】.
		if (activenum == 0)
		{
			dob.put("active", "false");
			return dob;
		} else if (activenum == 1)
		{
			dob.put("active", "true");
			return dob;
		} else
		{

			dob.put("msg", "运行中的任务" + sbSql.toString() + "不能串行。");
			return dob;
		}
	}

	/**
	 * 判断传入的组件在运行实例中是否是已经启动的支路
	 * 递归判断
	 *
	 * @param analystree 正在添加的流程节点树
	 * @param id         节点页面树id（nodeid）
	 * @param piid       实例id
	 * @param dsbranch   分支节点与汇聚节点的对应关系
	 * @return
	 * @throws AppException
	 */
	public static DataObject isBPMNComponentActive(DataStore analystree, String id, String piid, DataStore dsbranch) throws AppException
	{
		Sql sql = new Sql();
		DataObject dob = new DataObject();
		DataStore ds;
		StringBuffer sbSql = new StringBuffer();
		// The node type comes from the tree row whose id matches. Any type other than userTask is
		// handled as a gateway.
		String type = analystree.getString(analystree.find(" id == " + id), "type");
		int sumSonMode;
		if (type.equals("userTask"))
		{
			sbSql.setLength(0);
			// A user task is active when some execution of the instance sits on a task_point whose
			// elementid is this node id. piid here is the Activiti instance id passed down from
			// isPICanRunInBPMN.
			sql.setSql(sbSql.append("select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a ,bpzone.task_point b where a.act_id_=b.tpid " +
											    "and a.proc_inst_id_=? and b.elementid=? ").toString());
			sql.setString(1, piid);
			sql.setString(2, id);
			ds = sql.executeQuery();
			if (ds == null || ds.rowCount() == 0)
			{
				dob.put("active", "false");
				return dob;
			} else
			{
				dob.put("active", "true");
				dob.put("elementid", id);
				return dob;
			}
		} else
		{
			// For a gateway, each child is evaluated with isBPMNRoadActive, which looks at that
			// child's own children, and the active results are counted.
			DataStore childs = analystree.findAll("pId == " + id);
			int activenum = 0;
			for (int i = 0; i < childs.rowCount(); i++)
			{
				String childid = childs.getString(i, "id");
				DataObject ret = isBPMNRoadActive(analystree, childid, piid, dsbranch);
				if (ret.containsKey("msg"))
				{
					return ret;
				} else if (ret.getString("active").equals("true"))
				{
					++activenum;
				}
			}

			//判断对应的汇聚节点是否已经有走到的路由分支
			String gatewayid = dsbranch.getString(dsbranch.find("branchinggateid == " + id), "gathergateid");
			sbSql.setLength(0);
			sbSql.append("select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a  where a.act_id_=? and a.proc_inst_id_=? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, gatewayid);
			sql.setString(2, piid);
			ds = sql.executeQuery();
			int num = ds.rowCount();
			sbSql.setLength(0);
			sbSql.append("select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a  where a.act_id_=? and a.proc_inst_id_=? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, id);
			sql.setString(2, piid);
			sql.executeQuery();
			// sumSonMode adds the executions waiting at the join to the branches still running.
			// Example: three children, one running and two executions at the join, gives 3, which
			// equals the child count, so the gateway is active. A value of 0 means none of its
			// branches is running or waiting.
			sumSonMode = num + activenum;
			if (sumSonMode == 0)
			{
				dob.put("active", "false");
				return dob;

			} else if (sumSonMode == childs.rowCount())
			{
				dob.put("active", "true");
				dob.put("elementid", id);
				return dob;
			}
			/********************************************
			 * 判断自己事项的结构看是否添加删除并行路由分支
			 *
			 ******************************************************/
			sbSql.setLength(0);
			// A partial count leads to a comparison with the diagram stored at deployment.
			// bpmn_orig is read from process_define_in_activiti through the work order whose
			// oti_piid is this instance, and is decoded as UTF-8.
			sql.setSql(sbSql.append("select b.bpmn_orig from bpzone.ws_oti_d a,bpzone.process_define_in_activiti b " +
											"where a.oti_piid=? and a.oti_pdid = b.pdid ").toString());
			sql.setString(1, piid);
			ds = sql.executeQuery();
			Document doc;
			try
			{
				doc = parseXML(new String(ds.getBlobAsByteArray(0, "bpmn_orig"), "utf-8"));
			}catch (DocumentException e)
			{
				throw new AppException("解析旧流程图失败，请检查流程图是否符合规范。");
			}catch (UnsupportedEncodingException e)
			{
				throw new AppException("解析旧流程图失败，请检查流程图是否符合规范。");
			}
			Element root = doc.getRootElement();
			Element element = root.element("process");
			List sequenceFlow = element.elements("sequenceFlow");
			int xcount = 0;
			// xcount is the number of outgoing flows of this gateway in the stored diagram. More
			// than the current child count means branches were removed, and fewer means branches
			// were added. When they are equal, the message depends on whether sumSonMode is below
			// or above the child count; for example, 4 with three children gives the message about
			// moving running tasks into the gateway.
			for (int i = 0; i < sequenceFlow.size(); i++)
			{
				Element eFlow = (Element) sequenceFlow.get(i);
				String sourceRef = eFlow.attributeValue("sourceRef");
				if (sourceRef.equals(id))
				{
					++xcount;
				}
			}
			if (xcount > childs.rowCount())
			{
				dob.put("elementid", id);
				dob.put("msg", "不能删除并行路由分支。");
				return dob;
			} else if (xcount < childs.rowCount())
			{
				dob.put("elementid", id);
				dob.put("msg", "不能增加并行路由分支。");
				return dob;
			}
			if (sumSonMode < childs.rowCount())
			{
				dob.put("elementid", id);
				dob.put("msg", "并行路由后不能添加或减少运行状态的任务。");
				return dob;
			} else
			{
				dob.put("elementid", id);
				dob.put("msg", "不允许将运行中的任务移到并行路由中。");
				return dob;
			}
		}

	}

	/**
	 * 按已部署任务的名称修改流程图中任务元素的id
	 *
	 * @param bpmn_xml
	 * @return
	 * @throws AppException
	 */
	public static DataObject updateBPMNElementid(String bpmn_xml, String pdid, DataStore tpEditDs) throws AppException
	{
		// Walks the edited task rows in tpEditDs, each holding a DataObject under "tp" with
		// elementid and elementname. When task_point has a task of that name for pdid whose stored
		// elementid differs, the diagram task and the row take the stored id. Returns the
		// serialized XML, a bpmnedit flag and the same tpEditDs, which is also changed in place.
		DataObject dob = new DataObject();
		Document doc;
		try
		{
			doc = parseXML(bpmn_xml);
		}catch (DocumentException e)
		{
			throw new AppException("解析流程图失败，请检查流程图是否符合规范。");
		}
		DataStore ds;
		Element root = doc.getRootElement();
		Element element = root.element("process");
		List userTasks = element.elements("userTask");
		List parallelGateways = element.elements("parallelGateway");
		Element startEvent = element.element("startEvent");
		Element bpmndiagram = root.element("BPMNDiagram");
		Element bpmnplan = bpmndiagram.element("BPMNPlane");
		List shapes = bpmnplan.elements("BPMNShape");
		Sql sql = new Sql();
		StringBuffer sbSql = new StringBuffer();
		boolean edit = false;

		for (int i = 0; i < tpEditDs.size(); i++)
		{
			DataObject tpDob = (DataObject) tpEditDs.getObject(i, "tp");
			String elementid = tpDob.getString("elementid");
			String elementname = tpDob.getString("elementname", "");
			ds = new DataStore();
			sbSql.setLength(0);
			sbSql.append("select t.elementid from bpzone.task_point t where t.pdid=? and t.utptitle=? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, pdid);
			sql.setString(2, elementname);
			ds = sql.executeQuery();
			// Names without a deployed task point, or whose ids already agree, leave the diagram
			// and the row untouched.
			if (ds.rowCount() != 0)
			{
				String elementId = ds.getString(0, "elementid");
				if (!elementid.equals(elementId))
				{
					// Before taking the stored id, another row already holding it is renamed by
					// prefixing the loop index, so the two tasks do not end up with the same id.
					// Example: at i = 2, a row using "UT_5" becomes "2UT_5".
					for (int j = 0; j < tpEditDs.size(); j++)
					{
						DataObject dobj = (DataObject) tpEditDs.getObject(j, "tp");
						String elem = dobj.getString("elementid", "");
						if (elem.equals(elementId))
						{
							dobj.put("elementid", i + elementId);
							tpEditDs.put(j, "tp", dobj);
							for (int m = 0; m < userTasks.size(); m++)
							{
								Element eUserTask = (Element) userTasks.get(m);
								String userTaskId = eUserTask.attributeValue("id");
								if (userTaskId.equals(elementId))
								{
									// A rename touches the userTask id, the sourceRef and
									// targetRef of every sequence flow, and the BPMNShape's
									// bpmnElement and id (the new id plus "_di"). Diagram edges
									// are left as they are.
									eUserTask.setAttributeValue("id", i + elementId);
									// 修改节点相关的流
									List sequenceFlows = element.elements("sequenceFlow");
									for (int k = 0; k < sequenceFlows.size(); k++)
									{
										Element seFlow = (Element) sequenceFlows.get(k);
										if (seFlow.attributeValue("sourceRef").equals(elementId))
										{
											seFlow.setAttributeValue("sourceRef", i + elementId);
										}
										if (seFlow.attributeValue("targetRef").equals(elementId))
										{
											seFlow.setAttributeValue("targetRef", i + elementId);
										}
									}
									for (int k = 0; k < shapes.size(); k++)
									{
										Element eShape = (Element) shapes.get(k);
										String actualid = eShape.attributeValue("bpmnElement");
										if (actualid.equals(elementId))
										{
											eShape.setAttributeValue("bpmnElement", i + elementId);
											eShape.setAttributeValue("id", i + elementId + "_di");
											break;
										}
									}
									edit = true;
									break;
								}
							}
							break;
						}
					}
					tpDob.put("elementid", elementId);
					tpEditDs.put(i, "tp", tpDob);
					// Every userTask carrying the old id is renamed to the stored id, with the
					// same flow and shape updates. edit is set so the caller returns the new XML.
					for (int m = 0; m < userTasks.size(); m++)
					{
						Element eUserTask = (Element) userTasks.get(m);
						String userTaskId = eUserTask.attributeValue("id");
						if (userTaskId.equals(elementid))
						{
							eUserTask.setAttributeValue("id", elementId);
							// 修改节点相关的流
							List sequenceFlows = element.elements("sequenceFlow");
							for (int k = 0; k < sequenceFlows.size(); k++)
							{
								Element seFlow = (Element) sequenceFlows.get(k);
								if (seFlow.attributeValue("sourceRef").equals(elementid))
								{
									seFlow.setAttributeValue("sourceRef", elementId);
								}
								if (seFlow.attributeValue("targetRef").equals(elementid))
								{
									seFlow.setAttributeValue("targetRef", elementId);
								}
							}
							for (int k = 0; k < shapes.size(); k++)
							{
								Element eShape = (Element) shapes.get(k);
								String actualid = eShape.attributeValue("bpmnElement");
								if (actualid.equals(elementid))
								{
									eShape.setAttributeValue("bpmnElement", elementId);
									eShape.setAttributeValue("id", elementId + "_di");
									break;
								}
							}
							edit = true;
						}
					}
				}
			}

		}

		dob.put("bpmn_xml", doc.asXML());
		dob.put("bpmnedit", edit);
		dob.put("tpeditds", tpEditDs);
		return dob;
	}

	/**
	 * 把一次性事项（oti）工单中的流程定义部署到bpzone中
	 *
	 * @param piid
	 */
	public static void deployOTIToBPZone(String piid) throws Exception
	{
		// The steps run in a fixed order. The version rows for pdid.1 are deleted and rebuilt, and
		// task points and their buttons come before the time, user and duty-position rows that use
		// the same tpid format. The version record is inserted last, because it needs the first
		// task, the annotated diagram and the rendered image.
		StringBuffer sbSql = new StringBuffer();
		DataStore dsPI, dsUT;
		Sql sql = new Sql();
		//查询工单表以获取相关信息
		sql.setSql("select a.oti_pdid,a.oti_pdlabel,a.oti_pdalias,a.oti_bpmn from bpzone.ws_oti_d a where a.piid = ? ");
		sql.setString(1, piid);
		dsPI = sql.executeQuery();
		if (dsPI == null || dsPI.rowCount() == 0)
		{
			throw new AppException("未查询到业务【" + piid + "】的信息。");
		}
		String pdid = dsPI.getString(0, "oti_pdid");
		String pdlabel = dsPI.getString(0, "oti_pdlabel");
		String pdalias = dsPI.getString(0, "oti_pdalias");
		// The stored diagram blob is decoded as UTF-8 before the required fields are checked;
		// pdid, pdlabel and pdalias must all be non-empty.
		String bpmn = new String(dsPI.getBlobAsByteArray(0, "oti_bpmn"), "utf-8");
		if (pdid == null || pdid.equals(""))
		{
			throw new AppException("事项定义编号为空。");
		}
		if (pdlabel == null || pdlabel.equals(""))
		{
			throw new AppException("事项名称为空。");
		}
		if (pdalias == null || pdalias.equals(""))
		{
			throw new AppException("事项标识名称为空。");
		}
		sbSql.setLength(0);
		sbSql.append("SELECT 1 FROM bpzone.process_define t WHERE t.pdid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid);
		DataStore isHaveds = sql.executeQuery();
		// The process_define row is inserted with version id pdid + ".1" and both flags "1" when
		// missing. Otherwise only its label and alias are refreshed.
		if (isHaveds == null || isHaveds.rowCount() == 0)
		{
			sbSql.setLength(0);
			sbSql.append("insert into bpzone.process_define " +
								 "(pdid,pdaid,xtkqlczxms,yhpzkqlcms,pdlabel,pdalias) " +
								 "values (?,?,?,?,?,?) ");
			sql.setSql(sbSql.toString());
			sql.setString(1, pdid);
			sql.setString(2, pdid + ".1");
			sql.setString(3, "1");
			sql.setString(4, "1");
			sql.setString(5, pdlabel);
			sql.setString(6, pdalias);
			sql.executeUpdate();
		} else
		{
			sbSql.setLength(0);
			sbSql.append("update bpzone.process_define set pdlabel = ?" +
								 ",pdalias = ? where pdid = ?  ");
			sql.setSql(sbSql.toString());
			sql.setString(1, pdlabel);
			sql.setString(2, pdalias);
			sql.setString(3, pdid);
			sql.executeUpdate();
		}
		//先删除相关信息
		deletePDAInfor(pdid + ".1");
		//进行流程图生成初次部署
		DataStore newConverStore = convertBPMN(bpmn);
		insertTP(pdid, pdlabel, newConverStore);
		//更新task_point表的估计用时,生成bpzone.oti_d_tp
		sql.setSql("select a.oti_tp_elementid,a.cqsj,a.gjts,a.task_description,a.yyzb from bpzone.ws_oti_d_tp a " +
							   "where a.piid = ? ");
		sql.setString(1, piid);
		dsUT = sql.executeQuery();
		sbSql.setLength(0);
		// Each ws_oti_d_tp row becomes an oti_d_tp row whose tpid follows the task point format
		// "ut." + pdid + ".1." + element id + "." + element id. For example, pdid "P7" and element
		// "UT_3" give "ut.P7.1.UT_3.UT_3".
		sbSql.append("insert into bpzone.oti_d_tp" +
							   "(tpid, gjsj, cqsj, task_description, yyzb) " +
							   "values(?,?,?,?,?) ");
		sql.setSql(sbSql.toString());
		for (int i = 0; i < dsUT.size(); i++)
		{
			String oti_tp_elementid;
			String gjsj;
			String cqsj;
			String task_description;
			oti_tp_elementid = dsUT.getString(i, "oti_tp_elementid");
			task_description = dsUT.getString(i, "task_description");
			String r1 = dsUT.getString(i, "cqsj");
			String forDate;
			// An empty cqsj is turned into null before conversion. gjsj is cqsj moved back by gjts
			// days, so gjts 3 gives a date three days before cqsj; both are formatted as
			// yyyy-MM-dd.
			if (r1 == null || r1.equals(""))
			{
				forDate = null;
			} else
			{
				forDate = r1;
			}
			Date cqsj_d = DateUtil.stringToDate(forDate);
			Date gjsj_d = DateUtil.addDay(cqsj_d, 0 - dsUT.getInt(i, "gjts"));
			gjsj = DateUtil.FormatDate(gjsj_d, "yyyy-MM-dd");
			cqsj = DateUtil.FormatDate(cqsj_d, "yyyy-MM-dd");
			String yyzb = dsUT.getString(i, "yyzb");
			sql.setString(1, "ut." + pdid + ".1" + "." + oti_tp_elementid + "." + oti_tp_elementid);
			sql.setString(2, gjsj);
			sql.setString(3, cqsj);
			sql.setString(4, task_description);
			sql.setString(5, yyzb);
			// Rows are batched on the one prepared statement and sent by the single executeBatch
			// after the loop.
			sql.addBatch();
		}
		sql.executeBatch();
		//bpzone.oti_d_task_users
		sbSql.setLength(0);
		// Builds the same tpid format inside the database with || concatenation, so task users
		// attach to the task points inserted by insertTP.
		sbSql.append("insert into bpzone.oti_d_task_users(tpid, userid) ");
		sbSql.append("  select 'ut.' || ? || '.1.' || a.oti_tp_elementid || '.' || ");
		sbSql.append("         a.oti_tp_elementid, ");
		sbSql.append("         a.userid ");
		sbSql.append("    from bpzone.ws_oti_d_task_users a ");
		sbSql.append("   where a.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid);
		sql.setString(2, piid);
		sql.executeUpdate();
		//bpzone.dutyposition_task
		sbSql.setLength(0);
		// Duty-position tasks for pdid are replaced. dptdid is the element id, which insertTP also
		// stores in task_point.dptdid, and that links each task point to its image below.
		sql.setSql("delete from bpzone.dutyposition_task a where a.pdid = ? ");
		sql.setString(1, pdid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("insert into bpzone.dutyposition_task(dptdid, dptdlabel, pdid, status) ");
		sbSql.append("select a.oti_tp_elementid,a.oti_tp_label,? pdid,'' " +
							   "from bpzone.ws_oti_d_tp a where a.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid);
		sql.setString(2, piid);
		sql.executeUpdate();
		processProcessVar(pdid);
		//创建原始元素关联表
		String bpmn_orig = createBPMN_ORIG(bpmn, piid);
		//创建DPMN部署
		String dpmn = dpmnAddCondition(bpmn);
		// The annotated copy built by createBPMN_ORIG, with FlowPath conditions, is stored as
		// bpmn_orig and later compared by isBPMNComponentActive. The image copy from
		// dpmnAddCondition goes to shotDpmnImage, which returns one PNG byte array per user task
		// id plus the whole diagram under "dpmnpng".
		DataObject dob = shotDpmnImage(pdid, dpmn);

		sql.setSql("select a.tpid,a.dptdid from bpzone.task_point a where a.pdaid = ? ");
		sql.setString(1, pdid + ".1");
		DataStore dsutTp = sql.executeQuery();
		if (dsutTp != null && dsutTp.rowCount() > 0)
		{
			for (int i = 0; i < dsutTp.rowCount(); i++)
			{
				String t_tpid, t_dptdid;
				byte[] pic;
				t_tpid = dsutTp.getString(i, "tpid");
				t_dptdid = dsutTp.getString(i, "dptdid");
				if (t_dptdid != null)
				{
					// The per-task image is looked up by dptdid and written to task_point only
					// when it has bytes; rows with a null dptdid are skipped.
					pic = (byte[]) dob.get(t_dptdid);
					if (pic.length > 0)
					{
						sql.setSql("update bpzone.task_point set dpmnpng = ? where tpid = ? ");
						sql.setBlob(1, pic);
						sql.setString(2, t_tpid);
						sql.executeUpdate();
					}
				}
			}
		}
		//开始节点之后的第一个任务
		String utTdid = getFirstUT(newConverStore);

		//bpzone.oti_d
		sql.setSql("delete from bpzone.oti_d a where a.oti_pdid = ? ");
		sql.setString(1, pdid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("insert into bpzone.oti_d ");
		sbSql.append("(oti_pdid, oti_pdcomments, oti_pd_createuser, oti_pd_create_sj, oti_piid, oti_bpmn_deploy_version) ");
		sbSql.append("select a.oti_pdid,a.oti_pdcomments,a.oti_pd_createuser,a.oti_pd_create_sj,a.oti_piid,a.oti_bpmn_deploy_version  ");
		sbSql.append("from bpzone.ws_oti_d a where a.piid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, piid);
		sql.executeUpdate();
		//bpzone.process_define_in_activiti
		sbSql.setLength(0);
		sbSql.append(" insert into bpzone.process_define_in_activiti " +
							   "(pdaid,pdid,pdlabel,publish_time,wsdid, " +
							   "wsdlabel,wso_fullname,wso_appid,bv,mv,sv,yztdlc,deployed_bpmn_activiti_ver," +
							   "deployedflag,firstdptdid,poid,potypeid, " +
							   "filterbiz,qsyth,ptms,ywbljglx,ddlb," +
							   "bpmn_orig ,dpmnxml,dpmnpng,versiontype,pdalias,pequrl," +
							   "peqlabel ,status,sutieversion)");
		// The statement has 29 placeholders bound below, plus literal status '0' and sutieversion
		// 2. deployedflag is written as "0" with an empty deployed_bpmn_activiti_ver; deployBVBPMN
		// and replaceOldBPMNInActiviti set these once the version is in Activiti.
		sbSql.append(" values (   ?  , ?  , ?  ,  ?  ,  ?  ,  ?  ,  ?  ,  ?   , ?  , ?  , ?  , ?  , ?  , ?  ," +
							   "  ?  ,\t?  ,\t?  , ?  , ?  ,?  ," +
							   "\t?  , ?  , ?  ,?  , ?  , ?  , ?  ,?  , ?  ,'0' , 2  )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid + ".1");
		sql.setString(2, pdid);
		sql.setString(3, pdlabel);
		sql.setDateTime(4, DateUtil.getDBTime());
		sql.setString(5, "OTI");
		sql.setString(6, "一次性事项");
		sql.setString(7, "com.solvovex.apps.process.OTI.OTIWSO");
		sql.setString(8, BusinessNames.APPID);
		sql.setString(9, "1");
		sql.setString(10, "0");
		sql.setString(11, "0");
		sql.setString(12, "1");
		sql.setString(13, "");
		sql.setString(14, "0");
		// firstdptdid is the single target of the start event's only flow, as found by getFirstUT.
		sql.setString(15, utTdid);
		sql.setString(16, "OTI");
		sql.setString(17, "OTI:pdid=${oti_pdid}");
		sql.setString(18, "");
		sql.setString(19, "");
		sql.setString(20, "");
		sql.setString(21, "");
		sql.setString(22, "");
		sql.setBlob(23, bpmn_orig.getBytes("utf-8"));
		sql.setBlob(24, dpmn.getBytes("utf-8"));
		// The whole-diagram image from shotDpmnImage fills dpmnpng.
		sql.setBlob(25, (byte[]) dob.getObject("dpmnpng"));
		sql.setString(26, "released");
		sql.setString(27, pdalias);
		sql.setString(28, "");
		sql.setString(29, "");
		sql.executeUpdate();
	}

	/**
	 * 部署"业务版本维护-流程图控件中部署的流程"（即process_define_in_activiti）
	 *
	 * @param pdaid
	 * @param deployName
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static void deployBVBPMN(String pdaid, String deployName) throws AppException, BusinessException
	{
		// Removes each Activiti deployment that holds a definition keyed by pdaid and generates
		// BPMN for pdaid with OTIActivitiBPMN. It then deploys that BPMN and records the new
		// definition id with deployedflag "1" in process_define_in_activiti.
		Sql sql = new Sql();
		ProcessEngine pe = ProcessEngineAPI.createProcessEngine();
		RepositoryService rs = pe.getRepositoryService();
		List<ProcessDefinition> list = rs.createProcessDefinitionQuery().processDefinitionKey(pdaid).list();
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				rs.deleteDeployment(list.get(i).getDeploymentId());
			}
		}
		OTIActivitiBPMN transBPMN = new OTIActivitiBPMN();
		//添加部署"bpzone：业务版本维护-流程图控件中部署的流程"
		String content = transBPMN.generateActivitiBPMNForPdaid(pdaid);
		ProcessEngine engine = ProcessEngineAPI.createProcessEngine();
		// Deploys on a separate engine instance, which is closed afterwards. The returned
		// deployment id is then used to look up the definition row.
		String deployId = engine.getRepositoryService().createDeployment().name(deployName).addString(deployName + ".bpmn", content).deploy().getId();
		engine.close();
		sql.setSql(" select ID_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef where deployment_id_ = ? ");
		sql.setString(1, deployId);
		DataStore ds = sql.executeQuery();
		// Reads the first definition of the deployment; the generated content is expected to hold
		// one process.
		String activiti_pid = ds.getString(0, "ID_");
		sql.setSql(" update bpzone.process_define_in_activiti " +
						   "     set deployedflag = ?, deployed_bpmn_activiti_ver = ? " +
						   "   where pdaid = ? ");
		sql.setString(1, "1");
		sql.setString(2, activiti_pid);
		sql.setString(3, pdaid);
		sql.executeUpdate();
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param pdid
	 * @param dpmn_xml
	 * @return
	 * @throws Exception
	 */
	private static DataObject shotDpmnImage(String pdid, String dpmn_xml) throws Exception
	{
		// Builds images for the version. It deploys the diagram under a throwaway key, renders it,
		// starts an instance, renders that instance once per user task, and then undeploys the
		// key.
		WorkflowAPI api = new WorkflowAPI();
		String processkey;
		String piid;
		// The key is a fixed prefix plus the current time in yyyyMMddhhmmss, so it changes from
		// call to call down to the second.
		processkey = "g_e_t_d_p_t_p_i_c_t_u_r_e" + "test" + DateUtil.getCurrentDateToString("yyyyMMddhhmmss");
		deployDPMN(processkey, dpmn_xml);
		DataObject retdob = api.viewProcessDiagramByPdid(processkey);
		InputStream is = (InputStream) retdob.get("imageStream");
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int ch;
		// The image stream is copied one byte at a time into a byte array and then closed.
		while ((ch = is.read()) != -1)
		{
			outStream.write(ch);
		}
		is.close();
		// 转换成字节数组
		byte[] data = outStream.toByteArray();
		// The instance must exist before shotDPTDiagram moves its execution, and the key is
		// undeployed only after all images are taken.
		piid = createPI(processkey);
		DataObject dob = shotDPTDiagram(pdid, piid, dpmn_xml);
		ProcessEngineAPI api2 = new ProcessEngineAPI();
		api2.unDeployProcess(processkey);
		dob.put("dpmnpng", data);
		return dob;
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param processkey activiti流程标识（即bpmn文件中process节点的id）
	 * @return String piid
	 * @throws Exception
	 */
	private static String createPI(String processkey) throws Exception
	{
		return WorkflowAPI.getDefaultWorkflowAPI().createPI(processkey, new DataObject());
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param piid
	 * @return dataobject
	 * @throws Exception
	 */
	private static DataObject shotDPTDiagram(String pdid, String piid, String dpmn_xml) throws Exception
	{
		// For each user task, the instance's execution rows are pointed at that task and
		// committed. The engine then renders the instance diagram, and the bytes are stored under
		// the task id.
		StringBuffer sbSql = new StringBuffer();
		Sql sql = new Sql();
		Document doc = parseXML(dpmn_xml);
		Element process = doc.getRootElement().element("process");
		List userTasks = process.elements("userTask");
		WorkflowAPI api = WorkflowAPI.getDefaultWorkflowAPI();
		Transaction tm = TransactionManager.getTransaction();
		DataObject dob = new DataObject();
		for (Iterator iterator = userTasks.iterator(); iterator.hasNext(); )
		{//生成多个图片
			// 把正在运行的流动token放到当前的任务点中
			Element ele = (Element) iterator.next();
			String taskid = ele.attributeValue("id");
			sbSql.setLength(0);
			sbSql.append(" update  "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution ");
			sbSql.append("    set act_id_ = ? ");
			sbSql.append("  where proc_inst_id_ = ? ");
			sql.setSql(sbSql.toString());
			sql.setString(1, taskid);
			sql.setString(2, piid);
			sql.executeUpdate();
			// Commits through the transaction from TransactionManager before rendering, so the
			// engine reads the moved act_id_.
			tm.commit();
			DataObject retdob = api.viewProcessDiagram(piid);
			InputStream is = (InputStream) retdob.get("imageStream");
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1)
			{
				outStream.write(ch);
			}
			is.close();
			// 转换成字节数组
			byte[] data = outStream.toByteArray();
			dob.put(taskid, data);
		}
		return dob;
	}

	/**
	 * 添加流程内置变量
	 *
	 * @param pdid
	 * @throws AppException
	 */
	private static void processProcessVar(String pdid) throws AppException, BusinessException
	{
		// Registers two built-in string variables, 'biz' and 'bljgid', for version pdid + ".1".
		// deletePDAInfor removes the process_var rows for that version first, so a redeploy does
		// not add them twice.
		StringBuffer sbSql = new StringBuffer();
		Sql sql = new Sql();
		sbSql.setLength(0);
		sbSql.append("insert into bpzone.process_var " +
							   "(PDAID, VAR_NAME, VAR_TYPE, VAR_CHNAME, COMMENTS, WSDIDLIST, OBJECTKEY, ISNOTNULL) " +
							   "values (?, 'biz', 'string', '业务所属机构', '业务所属机构,build-in variable', 'OTI', '', '1') ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid + ".1");
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append("insert into bpzone.process_var " +
							   "(PDAID, VAR_NAME, VAR_TYPE, VAR_CHNAME, COMMENTS, WSDIDLIST, OBJECTKEY, ISNOTNULL) " +
							   "values (?, 'bljgid', 'string', '办理机构编号', '办理机构编号,build-in variable', 'OTI', '', '1') ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdid + ".1");
		sql.executeUpdate();
	}

	/**
	 * Requires exactly one start row and exactly one row whose sourceref is its id; anything else
	 * raises AppException. Example: a start "S" whose only flow leads to "UT_1" returns "UT_1".
	 */
	private static String getFirstUT(DataStore dsFo) throws AppException
	{
		DataStore ds;
		ds = dsFo.findAll("type == start");
		if (ds == null || ds.rowCount() == 0)
		{
			throw new AppException("流程图中没有开始节点，请检查。");
		} else if (ds.rowCount() > 1)
		{
			throw new AppException("流程图中有多个开始节点，请检查。");
		} else
		{
			String elementid = ds.getString(0, "elementid");
			DataStore linds = dsFo.findAll("sourceref == " + elementid);
			if (linds == null || linds.rowCount() == 0)
			{
				throw new AppException("流程图中开始节点没有出路，请检查。");
			} else if (linds.rowCount() > 1)
			{
				throw new AppException("流程图中开始节点有多条出路，请检查。");
			} else
			{
				return linds.getString(0, "targetref");
			}
		}
	}

	/**
	 * 初次部署流程定义
	 *
	 * @param bpmn_xml
	 * @return
	 * @throws Exception
	 */
	private static String createBPMN_ORIG(String bpmn_xml, String piid) throws Exception
	{
		// Produces the annotated diagram stored as bpmn_orig. Incoming and outgoing children are
		// stripped from starts, ends, parallel gateways and user tasks, and each user task gets a
		// documentation block with Tdid otiUT and its own id as Alias.
		Sql sql = new Sql();
		StringBuffer sbSql;
		Document doc = parseXML(bpmn_xml);
		Element process = doc.getRootElement().element("process");
		List sequenceFlows = process.elements("sequenceFlow");
		List userTasks = process.elements("userTask");
		List parallelGateways = process.elements("parallelGateway");
		List startEvents = process.elements("startEvent");
		List endEvents = process.elements("endEvent");
		for (int i = 0; i < startEvents.size(); i++)
		{
			Element eNode1 = (Element) startEvents.get(i);
			if (eNode1.elements("incoming") != null || eNode1.elements("outgoing") != null)
			{
				bpmnDeleteCondition(eNode1);
			}
		}
		for (int i = 0; i < endEvents.size(); i++)
		{
			Element eNode1 = (Element) endEvents.get(i);
			if (eNode1.elements("incoming") != null || eNode1.elements("outgoing") != null)
			{
				bpmnDeleteCondition(eNode1);
			}
		}
		for (int i = 0; i < parallelGateways.size(); i++)
		{
			Element eNode1 = (Element) parallelGateways.get(i);
			if (eNode1.elements("incoming") != null || eNode1.elements("outgoing") != null)
			{
				bpmnDeleteCondition(eNode1);
			}
		}
		for (int i = 0; i < userTasks.size(); i++)
		{
			Element eNode;
			eNode = (Element) userTasks.get(i);
			if (eNode.elements("incoming") != null || eNode.elements("outgoing") != null)
			{
				bpmnDeleteCondition(eNode);
			}
			String systemid = eNode.attributeValue("id");
			sbSql = new StringBuffer();
			sbSql.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			sbSql.append("<root>\n");
			sbSql.append("<Tdid>otiUT</Tdid>\n");
			sbSql.append("<Alias>" + systemid + "</Alias>\n");
			sbSql.append("</root>");
			Element eExpresion = eNode.addElement("documentation");
			eExpresion.setText(sbSql.toString());
		}
		// A flow whose sourceRef is a task listed in ws_oti_d_tp for piid gets the condition
		// ${FlowPath =='flowid'}. The flow id is the same value insertTP stores as btn_name for
		// that task's buttons.
		for (int i = 0; i < sequenceFlows.size(); i++)
		{
			Element eFlow = (Element) sequenceFlows.get(i);
			String flowid = eFlow.attributeValue("id");
			String sourceRef = eFlow.attributeValue("sourceRef");
			sql.setSql("select 1 from bpzone.ws_oti_d_tp a where a.piid = ? and a.oti_tp_elementid = ? ");
			sql.setString(1, piid);
			sql.setString(2, sourceRef);
			DataStore ds = sql.executeQuery();
			if (ds != null && ds.rowCount() > 0)
			{
				Element ePath = eFlow.addElement("conditionExpression");
				ePath.addAttribute("xsi:type", "tFormalExpression");
				ePath.addCDATA("${FlowPath =='" + flowid + "'}");
			}
		}
		return doc.asXML();
	}

	/**
	 * 初次部署流程定义，工作项。
	 *
	 * @param pdid
	 * @param pdlabel
	 * @param newConverStore
	 * @throws AppException
	 */
	private static void insertTP(String pdid, String pdlabel, DataStore newConverStore) throws AppException
	{
		// Handles only rows of type "ut". Each becomes a task_point with tpid "ut." + pdid + ".1."
		// + id + "." + id and a page size of 1100 by 690, with dptdid, elementid and nodename all
		// set to the element id.
		StringBuffer sbSql = new StringBuffer();
		Sql sql = new Sql();
		for (int i = 0; i < newConverStore.rowCount(); i++)
		{
			DataObject dObject = newConverStore.get(i);
			if (dObject.getString("type", "").equals("ut"))
			{
				String elementid = dObject.getString("elementid");
				String elementlabel = dObject.getString("label");
				sbSql.setLength(0);
				sbSql.append(" insert into bpzone.task_point(tpid,pdaid,tdlabel,task_type, ");
				sbSql.append("                                   task_appid,task_operation,is_todo_drive,todoabstractmodel,tdid,utptitle,atofullname,adid,zcyqclr,autodpclaim,exclusivedp,dptdid,DPMNPNG,tpwatchdogclass,tpwatchdogmethod,tpwatchdogappid,tpwatchdog_priority,utpclosejs,utpclosejsp,task_def_key_, pdid,dpexclusivedflag,close_btn_visible, elementid,nodename,utp_width,utp_height ) ");
				sbSql.append("                            values(  ? ,  ?       ,   ?   ,   ?     ,                                         ?    ,       ?      ,      ?      ,      ?          ,  ? ,    ?,     ?,\t\t\t?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?, ?,?,?,?,?)");
				sql.setSql(sbSql.toString());
				sql.setString(1, "ut." + pdid + ".1" + "." + elementid + "." + elementid);
				sql.setString(2, pdid + ".1");
				sql.setString(3, elementlabel);
				sql.setString(4, "0");
				sql.setString(5, BusinessNames.APPID);
				sql.setString(6, "oti.do?method=fwdOTIProcessUTC");
				sql.setString(7, "1");
				sql.setString(8, elementlabel + "(" + pdlabel + ")");
				sql.setString(9, "otiUT");
				sql.setString(10, elementlabel);
				sql.setString(11, "");
				sql.setString(12, "");
				sql.setString(13, "0");
				sql.setString(14, "1");
				sql.setString(15, "");
				sql.setString(16, elementid);
				sql.setBlob(17, "");
				sql.setString(18, "");
				sql.setString(19, "");
				sql.setString(20, "");
				sql.setString(21, "");
				sql.setString(22, "");
				sql.setString(23, "");
				sql.setString(24, "ut." + pdid + ".1" + "." + elementid + "." + elementid);
				sql.setString(25, pdid);
				sql.setString(26, "0");
				sql.setString(27, "1");
				sql.setString(28, elementid);
				sql.setString(29, elementid);
				sql.setInt(30, 1100);
				sql.setInt(31, 690);
				sql.executeUpdate();
				// Outgoing flows are the rows whose sourceRef is the task id, and having none is
				// an error. Otherwise a save button is always added. One flow adds a single next
				// button named by the flow id; several flows add one button per flow, labelled
				// with the flow name, which must be non-empty.
				DataStore dsToTps = newConverStore.findAll("sourceRef == " + elementid);
				if (dsToTps == null || dsToTps.rowCount() == 0)
				{
					throw new AppException("【" + elementlabel + "】后没有配置路径，请为该任务设置出路。");
				} else
				{
					sbSql.setLength(0);
					sbSql.append("insert into bpzone.task_btn " +
										   "(tpid, btn_name, btn_label, bp_method, is_tosubmit, is_closewindow, btn_order, isvisible, iconid, iconname, iconpath, hovericonid, hovericonname, hovericonpath) " +
										   "values " +
										   "(?,'btn_doSave','暂存','goNext','0','0','0','1','wf_bc','保存','normal/bc.png','1001002','保存（悬停）','normal/bc_hover.png') ");
					sql.setSql(sbSql.toString());
					sql.setString(1, "ut." + pdid + ".1" + "." + elementid + "." + elementid);
					sql.executeUpdate();
					if (dsToTps.rowCount() == 1)
					{
						String toTPID = dsToTps.getString(0, "elementid");
						sbSql.setLength(0);
						sbSql.append("insert into bpzone.task_btn " +
											   "(tpid, btn_name, btn_label, bp_method, is_tosubmit, is_closewindow, btn_order, isvisible, iconid, iconname, iconpath, hovericonid, hovericonname, hovericonpath) " +
											   "values " +
											   "(?,?,'下一步','goNext','1','1','1','1','wf_xyb','下一步','normal/xyb.png','1001024','下一步（悬停）','normal/xyb_hover.png') ");
						sql.setSql(sbSql.toString());
						sql.setString(1, "ut." + pdid + ".1" + "." + elementid + "." + elementid);
						sql.setString(2, toTPID);
						sql.executeUpdate();
					}
					if (dsToTps.rowCount() > 1)
					{
						for (int j = 0; j < dsToTps.rowCount(); j++)
						{
							String toTPID = dsToTps.getString(j, "elementid");
							String flowName = dsToTps.getString(j, "label");
							if (flowName == null || flowName.equals(""))
							{
								throw new AppException("节点【" + elementlabel + "】后有多条线，存在没有配置名称的线。");
							} else
							{
								sbSql.setLength(0);
								sbSql.append("insert into bpzone.task_btn " +
													   "(tpid, btn_name, btn_label, bp_method, is_tosubmit, is_closewindow, btn_order, isvisible) " +
													   "values " +
													   "(?,?,?,'goNext','1','1','1','1') ");
								sql.setSql(sbSql.toString());
								sql.setString(1, "ut." + pdid + ".1" + "." + elementid + "." + elementid);
								sql.setString(2, toTPID);
								sql.setString(3, flowName);
								sql.executeUpdate();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param dpmn_xml
	 * @return 开始节点、任务节点及其出线组成的dataStore
	 * @throws AppException
	 */
	public static DataStore convertBPMN(String dpmn_xml) throws AppException
	{
		// Builds rows for start events (type start), then user tasks (type ut), then sequence
		// flows. A flow is kept only when its sourceRef matches a row already added, and it takes
		// its type from that row; flows from gateways or other nodes are skipped. Example: flow
		// SF_1 from the start to UT_1 becomes a start_flow row carrying both refs.
		Document doc;
		try
		{
			doc = parseXML(dpmn_xml);
		}catch (DocumentException e)
		{
			throw new AppException("流程图解析失败。");
		}
		DataObject dob;
		DataStore ds = new DataStore();
		Element root = doc.getRootElement();
		Element process = root.element("process");
		List startEvents = process.elements("startEvent");
		List sequenceFlows = process.elements("sequenceFlow");
		List userTasks = process.elements("userTask");
		for (int i = 0; i < startEvents.size(); i++)
		{
			dob = new DataObject();
			Element eNode = (Element) startEvents.get(i);
			String nodeid = eNode.attributeValue("id");
			String nodename = eNode.attributeValue("name");
			dob.put("elementid", nodeid);
			dob.put("label", nodename);
			dob.put("type", "start");
			dob.put("sourceRef", "");
			dob.put("targetRef", "");
			ds.addRow(dob);
		}
		for (int i = 0; i < userTasks.size(); i++)
		{
			dob = new DataObject();
			Element eNode = (Element) userTasks.get(i);
			String nodeid = eNode.attributeValue("id");
			String nodename = eNode.attributeValue("name");
			dob.put("elementid", nodeid);
			dob.put("label", nodename);
			dob.put("type", "ut");
			dob.put("sourceRef", "");
			dob.put("targetRef", "");
			ds.addRow(dob);
		}
		for (int i = 0; i < sequenceFlows.size(); i++)
		{
			dob = new DataObject();
			Element eFlow = (Element) sequenceFlows.get(i);
			String flowid = eFlow.attributeValue("id");
			String flowlabel = eFlow.attributeValue("name");
			String sourceRef = eFlow.attributeValue("sourceRef");
			String targetRef = eFlow.attributeValue("targetRef");
			int index = ds.find("elementid == " + sourceRef);
			if (index > -1)
			{
				String t_type = ds.getString(index, "type");
				if (t_type.equals("ut"))
				{
					dob.put("type", "tp_flow");
				} else if (t_type.equals("rt"))
				{
					dob.put("type", "rt_flow");
				} else if (t_type.equals("exclusiveGateway"))
				{
					dob.put("type", "gateway_flow");
				} else if (t_type.equals("start"))
				{
					dob.put("type", "start_flow");
				} else
				{
					continue;
				}
				dob.put("elementid", flowid);
				dob.put("label", flowlabel);
				dob.put("sourceRef", sourceRef);
				dob.put("targetRef", targetRef);
				ds.addRow(dob);
			} else
			{
				continue;
			}
		}
		return ds;
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param processkey
	 * @param processDpmnXml
	 */
	private static void deployDPMN(String processkey, String processDpmnXml)
	{

		Document doc = null;
		try
		{
			doc = parseXML(processDpmnXml);
		}catch (DocumentException e)
		{
			e.printStackTrace();
		}
		// The process id is replaced by processkey, so the temporary definition is found under
		// that key by viewProcessDiagramByPdid and unDeployProcess.
		doc.getRootElement().element("process").attribute("id").setValue(processkey);
		String bpmnXml = doc.asXML();
		ProcessEngine pe = ProcessEngineAPI.createProcessEngine();
		RepositoryService rs = pe.getRepositoryService();
		rs.createDeployment().name("getdptpictureeeeeeeeeee").addString("getdptpictureeeeeeeeeee" + ".bpmn", bpmnXml).deploy();
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param dpmnXml
	 * @return
	 */
	private static String dpmnAddCondition(String dpmnXml) throws Exception
	{
		// Builds the copy used for the temporary image deployment. Each user task loses its
		// incoming and outgoing children and gets a documentation block whose Tdid is its own id;
		// no flow conditions are added.
		StringBuffer sbSql;
		Document doc = parseXML(dpmnXml);
		Element process = doc.getRootElement().element("process");
		List userTasks = process.elements("userTask");
		for (int i = 0; i < userTasks.size(); i++)
		{
			Element eNode;
			eNode = (Element) userTasks.get(i);
			if (eNode.elements("incoming") != null || eNode.elements("outgoing") != null)
			{
				bpmnDeleteCondition(eNode);
			}
			String systemid = eNode.attributeValue("id");
			sbSql = new StringBuffer();
			sbSql.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			sbSql.append("<root>\n");
			sbSql.append("<Tdid>" + systemid + "</Tdid>\n");
			sbSql.append("</root>");
			Element eExpresion = eNode.addElement("documentation");
			eExpresion.setText(sbSql.toString());
		}
		return doc.asXML();
	}

	/**
	 * 流程图规范专用，其他地方请勿调用
	 *
	 * @param eNode
	 * @throws Exception
	 */
	public static void bpmnDeleteCondition(Element eNode) throws Exception
	{
		// Removes every incoming and outgoing child of the node and leaves its other children in
		// place.
		List in = eNode.elements("incoming");
		List out = eNode.elements("outgoing");
		for (int j = 0; j < in.size(); j++)
		{
			eNode.remove((Element) in.get(j));
		}
		for (int j = 0; j < out.size(); j++)
		{
			eNode.remove((Element) out.get(j));
		}
	}

	/**
	 * 进行发布、部署、重新部署前的清空原始信息
	 *
	 * @param pdaid 业务版本id
	 */
	private static void deletePDAInfor(String pdaid) throws AppException
	{
		// Tables keyed by task point ids are cleared first, while the task_point rows still exist
		// for the subqueries. Then task_point itself is cleared, then the tables keyed directly by
		// pdaid, ending with the process_define_in_activiti record.
		StringBuffer sbSql = new StringBuffer();
		Sql sql = new Sql();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.pathkey p ");
		sbSql.append("  where p.tpid in ");
		sbSql.append("       (select t.tpid ");
		sbSql.append("          from bpzone.task_point t");
		sbSql.append("         where t.pdaid  = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.oti_d_task_users p ");
		sbSql.append("  where p.tpid in ");
		sbSql.append("       (select t.tpid ");
		sbSql.append("          from bpzone.task_point t");
		sbSql.append("         where t.pdaid  = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.oti_d_tp p ");
		sbSql.append("  where p.tpid in ");
		sbSql.append("       (select t.tpid ");
		sbSql.append("          from bpzone.task_point t");
		sbSql.append("         where t.pdaid  = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.task_btn b ");
		sbSql.append("  where b.tpid in ");
		sbSql.append("       (select t.tpid ");
		sbSql.append("          from bpzone.task_point t");
		sbSql.append("         where t.pdaid  = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete from bpzone.task_fjsx b ");
		sbSql.append("  where b.tpid in ");
		sbSql.append("       (select t.tpid ");
		sbSql.append("          from bpzone.task_point t");
		sbSql.append("         where t.pdaid  = ? )");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append("   from bpzone.task_point t ");
		sbSql.append("  where t.pdaid  = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append("   from bpzone.process_var v");
		sbSql.append("  where v.pdaid  = ?  ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append("   from bpzone.ws_table w");
		sbSql.append("  where w.pdaid  = ?  ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		//bpzone.process_vapinfor
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append(" from bpzone.process_vapinfor pv ");
		sbSql.append(" where pv.pdaid=? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		//bpzone.process_businesstype
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append(" from bpzone.process_businesstype pbt ");
		sbSql.append(" where pbt.pdaid=? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		//bpzone.loadws
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append(" from bpzone.loadws lw ");
		sbSql.append(" where lw.pdaid=? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		//bpzone.callactiviti_task
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append(" from bpzone.callactiviti_task cat ");
		sbSql.append(" where cat.pdaid=? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		//bpzone.ADDITIONALPO
		sbSql.setLength(0);
		sbSql.append(" delete ");
		sbSql.append("   from bpzone.ADDITIONALPO ");
		sbSql.append("  where pdaid = ? ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();
		sbSql.setLength(0);
		sql.setSql(sbSql.append(" delete ").
								append("   from bpzone.process_define_in_activiti ").
								append("  where pdaid = ? ").toString());
		sql.setString(1, pdaid);
		sql.executeUpdate();


	}


	/**
	 * activiti发布时刷新bpmn规范文档
	 *
	 * @param pdaid
	 * @return
	 * @throws AppException
	 */
	public static String replaceOldBPMNInActiviti(String pdaid) throws AppException, BusinessException
	{
		//1、根据业务版本id查询封装activitibpmn所需的dataobject
		OTIActivitiBPMN transBPMN = new OTIActivitiBPMN();
		// Rewrites the stored BPMN resource of every deployed definition keyed by pdaid with
		// freshly generated content, without creating a new deployment. It then records the newest
		// definition id.
		Sql sql = new Sql();
		//2、根据dataobject组装成规范的activiti流程图xml文档
		String content = transBPMN.generateActivitiBPMNForPdaid(pdaid);
		//3、查询activiti相关信息的bpmn位置
		StringBuffer sbSql = new StringBuffer();
		DataStore procdefDS;
		sbSql.setLength(0);
		sbSql.append("SELECT t.id_, t.deployment_id_  ");
		sbSql.append("  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef t ");
		sbSql.append(" WHERE t.key_ = ?  ");
		// version_ descending puts the newest definition in row 0, whose id_ is written as
		// deployed_bpmn_activiti_ver at the end.
		sbSql.append(" order by t.version_ desc  ");
		sql.setSql(sbSql.toString());
		sql.setString(1, pdaid);
		procdefDS = sql.executeQuery();
		if (procdefDS == null || procdefDS.rowCount() == 0)
		{
			throw new BusinessException("流程" + pdaid + "对应的activiti信息act_re_procdef不存在");
		}
		for (int i = 0; i < procdefDS.rowCount(); i++)
		{

			String deployment_id_ = procdefDS.getString(i, "deployment_id_");
			sbSql.setLength(0);
			sbSql.append("SELECT 1  ");
			sbSql.append("  FROM "+ProcessConstants.ACTIVITI_DB_NAME+".act_ge_bytearray  ");
			sbSql.append(" where name_ like '%bpmn'  ");
			// The resource row whose name ends in bpmn is locked with FOR UPDATE before its bytes
			// are overwritten. A deployment without such a row raises BusinessException.
			sbSql.append("   and deployment_id_ = ? for update ");
			sql.setSql(sbSql.toString());
			sql.setString(1, deployment_id_);
			DataStore clobDS = sql.executeQuery();
			if (clobDS == null || clobDS.rowCount() == 0)
			{
				throw new BusinessException("流程" + pdaid + "对应的activiti信息act_ge_bytearray不存在");
			}
			sbSql.setLength(0);
			sbSql.append("update " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ge_bytearray  ");
			sbSql.append("   set bytes_ = ?  ");
			sbSql.append(" WHERE name_ like '%bpmn'  ");
			sbSql.append("   and deployment_id_ = ? ");
			sql.setSql(sbSql.toString());
			try
			{
				// The content is stored as UTF-8 bytes; a conversion error is reported as
				// BusinessException.
				sql.setBlob(1, content.getBytes("UTF-8"));
			}catch (UnsupportedEncodingException e)
			{
				throw new BusinessException("activitiBPMN无法转化成UTF-8编码");
			}
			sql.setString(2, deployment_id_);
			sql.executeUpdate();
		}
		//更新业务版本
		sql.setSql(" update bpzone.process_define_in_activiti " +
							   "     set deployedflag = ?, deployed_bpmn_activiti_ver = ? " +
							   "   where pdaid = ? ");
		sql.setString(1, "1");
		sql.setString(2, procdefDS.getString(0, "id_"));
		sql.setString(3, pdaid);
		sql.executeUpdate();
		return pdaid;
	}

	//开始转化bpmn
	public static DataStore makeComponentDs(String bpmn_xml) throws AppException
	{

		// Flattens the process into rows with id, type, name, fromid, toid, nextanalysised "0",
		// rid "null" and parentcmiid. The top-level call passes the string "null" as parentcmiid,
		// which checkSeparateElement filters on.
		DataStore ds = new DataStore();
		Document doc;
		try
		{
			doc = parseXML(bpmn_xml);
		}catch (DocumentException e)
		{
			throw new AppException("流程图解析失败，请检查。");
		}
		// 定位 process 元素
		Element root = doc.getRootElement();
		// 找到流程元素
		Element process = root.element("process");
		// 转成表结构
		addGroup(ds, process, "null");
		return ds;
	}

	/**
	 * Rows are added as starts, tasks, parallel gateways, ends and then flows; only flow rows fill
	 * fromid and toid.
	 */
	private static void addGroup(DataStore ds, Element process, String cmiid) throws AppException
	{
		// 获得 所有的元素
		List<Element> sequenceFlows = process.elements("sequenceFlow");
		List<Element> startEvents = process.elements("startEvent");
		List<Element> userTasks = process.elements("userTask");
		List<Element> parallelGateways = process.elements("parallelGateway");
		List<Element> endEvents = process.elements("endEvent");
		// 元素类型：0开始、1任务、3并行路由、8结束、6连线
		// 完成开始元素的添加
		AddCommonEle(ds, startEvents, 0, cmiid);
		// 任务元素的添加
		AddTaskDefineEle(ds, userTasks, 1, cmiid);
		// 切分集合
		AddCommonEle(ds, parallelGateways, 3, cmiid);
		// 完成结束元素的添加
		AddCommonEle(ds, endEvents, 8, cmiid);
		// 完成流程连线元素的添加
		addLineEle(ds, sequenceFlows, cmiid);
	}


	/**
	 * 添加连线元素
	 *
	 * @param ds
	 * @param sequenceFlows
	 * @param cmiid
	 * @throws AppException
	 */
	private static void addLineEle(DataStore ds, List<Element> sequenceFlows, String cmiid) throws AppException
	{
		for (int i = 0; i < sequenceFlows.size(); i++)
		{
			Element e = sequenceFlows.get(i);
			String id = e.attributeValue("id");
			String name = e.attributeValue("name");
			String fromid = e.attributeValue("sourceRef");
			String toid = e.attributeValue("targetRef");
			DataObject dob = new DataObject();
			dob.put("id", id);
			dob.put("type", 6);
			dob.put("name", name);
			dob.put("fromid", fromid);
			dob.put("toid", toid);
			dob.put("nextanalysised", "0");
			dob.put("rid", "null");
			dob.put("parentcmiid", cmiid);
			ds.addRow(dob);
		}
	}


	/**
	 * 添加一般元素(开始、结束、分支、切分集合)
	 *
	 * @param ds
	 * @param elements
	 * @param type
	 * @throws AppException
	 */

	private static void AddCommonEle(DataStore ds, List<Element> elements, int type, String cmiid) throws AppException
	{
		for (int i = 0; i < elements.size(); i++)
		{
			Element e = elements.get(i);
			String id = e.attributeValue("id");
			String name = e.attributeValue("name");
			DataObject dob = new DataObject();
			dob.put("id", id);
			dob.put("type", type);
			dob.put("name", name);
			dob.put("fromid", "");
			dob.put("toid", "");
			dob.put("nextanalysised", "0");
			dob.put("rid", "null");
			dob.put("parentcmiid", cmiid);
			ds.addRow(dob);
		}
	}

	/**
	 * 添加任务定义
	 *
	 * @param ds
	 * @param eUts
	 * @param type
	 * @param cmiid
	 * @throws AppException
	 */
	private static void AddTaskDefineEle(DataStore ds, List<Element> eUts, int type, String cmiid) throws AppException
	{
		for (int i = 0; i < eUts.size(); i++)
		{
			Element e = eUts.get(i);
			String id = e.attributeValue("id");
			String name = e.attributeValue("name");
			DataObject dob = new DataObject();
			dob.put("id", id);
			dob.put("type", type);
			dob.put("name", name);
			dob.put("fromid", "");
			dob.put("toid", "");
			dob.put("nextanalysised", "0");
			dob.put("rid", "null");
			dob.put("parentcmiid", cmiid);
			ds.addRow(dob);
		}
	}

	public static DataStore checkSeparateElement(String bpmn_xml) throws AppException, BusinessException
	{
		// Marks every element reachable from the first top-level start by copying a mark (rid)
		// along lines. Returns the rows still unmarked, or null when none are.
		DataStore cmiDs = makeComponentDs(bpmn_xml);
		// 先找到开始节点
		DataStore startStore = cmiDs.findAll(" type == 0 and parentcmiid == null");
		// Row 0 of the start query is taken, so the diagram needs a top-level start.
		String startid = startStore.getString(0, "id");
		// 给自己标【记】
		cmiDs.put(cmiDs.find("id == " + startid), "rid", startid);
		// 构建分开节点，以区分不同的业务线 ，通过栈来处理，主要是针对并行节点（类型30分支、31汇聚、6连线）
		LinkedList linkedList = new LinkedList();
		// Each pass takes the first marked row not yet expanded and sets nextanalysised to 1
		// before expanding it, so each row is expanded at most once and cycles end.
		while ((-1) != cmiDs.find(" rid != null and nextanalysised == 0"))
		{
			// 找到一个标记但是没有向下递推的 （效率优先用index） 广度
			int index = cmiDs.find(" rid != null and nextanalysised == 0");
			cmiDs.put(index, "nextanalysised", "1");
			// 找到自己
			String nodeid = cmiDs.getString(index, "id");
			int ctype = cmiDs.getInt(index, "type");
			String rid = cmiDs.getString(index, "rid");
			if (ctype != 6)
			{
				// A node of type 30 pushes its id once per outgoing line and marks each line with
				// the line's own id. Other nodes hand their own mark to all of their outgoing
				// lines.
				if (ctype == 30)
				{
					/*遇到并行符号，其出线的标记为线自己*/
					// 查找自己的后续出线
					DataStore sonDs = cmiDs.findAll("fromid == " + nodeid + " and type == 6");
					for (int j = 0; j < sonDs.rowCount(); j++)
					{
						// 副本入栈
						linkedList.push(nodeid);
						// 找到每条线的id
						String lineid = sonDs.getString(j, "id");
						// 以线为标记
						cmiDs.put(cmiDs.find("id == " + lineid), "rid", lineid);
					}
				} else
				{/*非并行符号，其出线的标记沿用自己的标记*/
					// 查找自己的后续出线
					DataStore sonDs = cmiDs.findAll("fromid == " + nodeid + " and type == 6");
					for (int j = 0; j < sonDs.rowCount(); j++)
					{
						// 找到每条线的id
						String lineid = sonDs.getString(j, "id");
						// 给这条线赋值rid
						cmiDs.put(cmiDs.find("id == " + lineid), "rid", rid);
					}
				}
			} else
			{
				/*如果是线，把标记传给线的目标节点*/
				String child = cmiDs.getString(cmiDs.find(" id == " + cmiDs.getString(index, "toid")), "id");
				// 如果其toid是组合器，则以pop做rid
				int childtype = cmiDs.getInt(cmiDs.find(" id == " + child), "type");
				// A line passes its mark to its target. For a target of type 31, the mark is
				// instead read from the row whose id is popped from the stack.
				if (childtype == 31)
				{
					// 组合器处理，取出栈中分支节点的标记
					String lineid = linkedList.pop().toString();
					String lrid = cmiDs.getString(cmiDs.find(" id == " + lineid), "rid");
					cmiDs.put(cmiDs.find(" id == " + child), "rid", lrid);
				} else
				{
					// 否则仍然是线的标记
					cmiDs.put(cmiDs.find(" id == " + child), "rid", rid);
				}
			}
		}
		// 遍历后都有代表id，则表示整个流程图没有问题
		if (cmiDs.find(" rid == null") == -1)
		{
			return null;
		} else
		{
			// Rows that kept rid "null" were never reached from the start, and they are returned
			// so deleteSeparateElement can remove them. Example: a task whose only incoming line
			// starts at an unreached node stays unmarked.
			return cmiDs.findAll(" rid == null");
		}
	}


	/**
	 * 根据传入的未连线 coms，自动去除并行路由无业务的分支
	 *
	 * @param bpmn_xml
	 * @param coms
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static String deleteSeparateElement(String bpmn_xml, DataStore coms) throws AppException, BusinessException
	{
		// Removes each listed row's element from process, and its drawing from the diagram plane,
		// by type: 1 tasks, 8 ends and 3 gateways with their BPMNShape, and 6 flows with their
		// BPMNEdge. Other types are ignored, and flows touching a removed node are removed only
		// when they are listed too.
		Document doc = null;
		try
		{
			doc = parseXML(bpmn_xml);
		}catch (DocumentException e)
		{
			e.printStackTrace();
		}
		// 定位 process 元素
		Element root = doc.getRootElement();
		// 找到流程元素
		Element process = root.element("process");
		// 获得 所有的元素
		List<Element> userTasks = process.elements("userTask");
		List<Element> sequenceFlows = process.elements("sequenceFlow");
		List<Element> parallelGateways = process.elements("parallelGateway");
		List<Element> endEvents = process.elements("endEvent");
		// 图形的数据
		Element bpmndiagram = root.element("BPMNDiagram");
		Element bpmnplan = bpmndiagram.element("BPMNPlane");
		// 获得 所有的元素
		List<Element> shapes = bpmnplan.elements("BPMNShape");
		List<Element> edges = bpmnplan.elements("BPMNEdge");

		// 遍历传入的并行路由点
		for (int i = 0; i < coms.rowCount(); i++)
		{
			String id = coms.getString(i, "id");
			int type = coms.getInt(i, "type");
			switch (type)
			{
				case 1:
					removeElement(id, userTasks, process);
					removeShape(id, shapes, bpmnplan);
					break;
				case 8:
					removeElement(id, endEvents, process);
					removeShape(id, shapes, bpmnplan);
					break;
				case 3:
					removeElement(id, parallelGateways, process);
					removeShape(id, shapes, bpmnplan);
					break;
				case 6:
					removeElement(id, sequenceFlows, process);
					removeShape(id, edges, bpmnplan);
					break;
			}
		}
		return doc.asXML();
	}

	/**
	 * Removes from parent every element in eles whose id attribute equals id.
	 */
	public static void removeElement(String id, List<Element> eles, Element parent) throws AppException, BusinessException
	{
		for (int i = 0; i < eles.size(); i++)
		{
			Element e = eles.get(i);
			if (e.attributeValue("id").equals(id))
			{
				parent.remove(e);
			}
		}
	}

	/**
	 * Does the same removal for diagram elements, matched on bpmnElement; it is used for both
	 * shapes and edges.
	 */
	public static void removeShape(String id, List<Element> eles, Element parent) throws AppException, BusinessException
	{
		for (int i = 0; i < eles.size(); i++)
		{
			Element e = eles.get(i);
			if (e.attributeValue("bpmnElement").equals(id))
			{
				parent.remove(e);
			}
		}
	}
}
