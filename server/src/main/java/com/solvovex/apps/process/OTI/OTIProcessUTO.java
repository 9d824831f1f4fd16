/*
 * Serves a workflow task page. It reads a task's point details, saved handling summary and element
 * id, and saves that summary. It lists, adds and removes the candidate users of a task point,
 * hands a claimed task to another user, and lists a process instance's attachments with an icon
 * for each. Every method runs its SQL through the one `sql` helper inherited from the superclass,
 * setting its statement and parameters again before each query, so the steps inside a method must
 * run strictly in order. Task ids are mapped to task points through bpzone.ti_view or the Activiti
 * runtime task table, and display names come from the Activiti user table.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

public class OTIProcessUTO extends UTO {
	/**
	 * Workflow API taken once per instance; rwts uses it to check that the target user is active
	 * and to release and reassign the task.
	 */
	WorkflowAPI wfAPI=WorkflowAPI.getDefaultWorkflowAPI();
	/**
	 * 取得事项和任务目录表信息
	 */
	public DataObject fwdOTIProcessUTC(DataObject infor) throws AppException,BusinessException {
		// Runs three independent queries keyed by tid; piid only narrows the second, which reads
		// the summary saved by saveTiInfor.
		String tid=infor.getString("tid");
		String piid=infor.getString("piid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select b.tdlabel oti_tp_label, c.task_description, c.cqsj, c.gjsj, c.yyzb "); 
		sb.append("    from bpzone.ti_view a, bpzone.task_point b, bpzone.oti_d_tp c  "); 
		sb.append("     where a.tpid = b.tpid  "); 
		sb.append("       and a.tpid = c.tpid  ");
		sb.append("       and a.tid = ?  ");
		
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		DataStore otiTpInfor = sql.executeQuery();
		
		
		sb.setLength(0);
		sb.append(" select *  from  bpzone.ws_oti_i_ti where tid = ? and piid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		sql.setString(2,piid);
		// Holds the saved summary rows for this tid and piid pair, and is empty when nothing has
		// been saved yet.
		DataStore tids = sql.executeQuery();
		
		
		//取得任务节点定义ID
		sb.setLength(0);
		sb = sb.append("select b.elementid ")
		 .append("  from bpzone.ti_view a, bpzone.task_point b ")
		 .append(" where a.tpid = b.tpid ")
		 .append("   and a.tid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore tempDs = sql.executeQuery();
		// Only the first row's element id is read.
		String elementid = tempDs.getString(0,"elementid");
		
		DataObject result = new DataObject();
		// The caller reads the results under the keys otitpinfor, tids and elementid.
		result.put("otitpinfor",otiTpInfor);
		result.put("tids",tids);
		result.put("elementid",elementid);
		
		
		
		return result;
	}
	
	/**
	 * 保存任务办结纪要到数据库
	 */
	public DataObject saveTiInfor(DataObject infor) throws AppException,BusinessException {
		String tid = infor.getString("tid");
		// Here the process instance id arrives under oti_piid, not under piid as in
		// fwdOTIProcessUTC.
		String piid = infor.getString("oti_piid");
		String work_summary = infor.getString("work_summary");
		
		DataObject result = new DataObject();
		
		//检测纪要是否为空
		if(work_summary==null || work_summary.equals("")){
			// A missing or empty summary writes nothing and returns only this message; success
			// sets msg to the string "true", so callers must test msg rather than catch an
			// exception.
			result.put("msg","任务办理纪要不能为空，请重新填写");
			return result;
		}
		
		String handler = getUser().getUserid();
		String handler_name = getUser().getUsername();
		// The timestamp comes from database time and is stored as formatted text, because it is
		// bound with setString.
		String handle_sj = DateUtil.FormatDate(DateUtil.getDBTime(),"yyyy-MM-dd HH:mm:ss");
		
		StringBuffer sb = new StringBuffer();
		
		if(handler==null || handler.equals("")){
			// When the user has no id, the user name is stored as the handler instead.
			handler = handler_name;
		}
		
		//重复保存的话，先删除之前保存的信息
		sb.append(" delete from  bpzone.ws_oti_i_ti where tid = ? and piid = ? ");
		// Deleting before inserting makes a repeated save replace the earlier row for this tid and
		// piid instead of adding a second one.
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		sql.setString(2,piid);
		sql.executeUpdate();
		
		sb.setLength(0);
		// The placeholder order is tid, work_summary, handler, handle_sj, piid, and the setString
		// indexes below must follow it.
		sb = sb.append(" insert into bpzone.ws_oti_i_ti (tid,work_summary,handler,handle_sj,piid) ")
			   .append("    values (?,?,?,?,?)  ");
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		sql.setString(2,work_summary);
		sql.setString(3,handler);
		sql.setString(4,handle_sj);
		sql.setString(5,piid);
		
		sql.executeUpdate();
		
		result.put("msg","true");
		
		return result;
	}
	
	
	/**
	 * 取得任务关联的候选人信息
	 */
	public DataObject getOTITaskUser(DataObject infor) throws AppException,BusinessException {
		String tid = infor.getString("tid");
		
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Joins the candidate table to the Activiti runtime task on task_def_key_ = tpid, so tid
		// here is a runtime task id; a task absent from act_ru_task yields no rows. The display
		// name is last_ followed directly by first_, with no separator.
		sb = sb.append("select a.userid taskuserid, c.last_ || c.first_ taskusername, a.tpid ")
			   .append("  from bpzone.oti_d_task_users a, ")
			   .append("       "+ ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task    b, ")
			   .append("       "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user    c ")
			   .append(" where a.tpid = b.task_def_key_ ")
			   .append("   and a.userid = c.id_ ")
			   .append("   and b.id_ = ? ");
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		DataStore taskUserlist = sql.executeQuery();
		
		if(taskUserlist.rowCount()==0){
			// No configured candidates is reported as an error rather than as an empty list.
			throw new AppException("事项没有配置责任人");
		}else{
			// Every row joins the same runtime task, so the first row's tpid stands for all of
			// them.
			String tpid = taskUserlist.getString(0,"tpid");
			
			DataObject result = new DataObject();
			result.put("taskuserlist",taskUserlist);
			result.put("tpid",tpid);
			result.put("tid",tid);
			return result;
		}
		
	}
	
	
	
	/**
	 * 删除任务责任人
	 */
	public DataObject deleteOTITaskUser(DataObject infor) throws AppException,BusinessException {
		// resultcode "0" means the candidate was removed; "1" means the caller tried to remove
		// themself and nothing was changed.
		String resultcode=null;
		String resulttxt=null;
		String tpid = infor.getString("tpid");
		if(tpid==null || tpid.equals("")){
			throw new AppException("传入的tpid为空");
		}else{
			
			String userid = infor.getString("userid");
			if(userid==null || userid.equals("")){
				throw new AppException("传入的userid为空");
			}else{
				String current_userid = this.getUser().getUserid();
				// Self-removal is not thrown. The method still validates tid and checks that the
				// row exists, then returns code 1 without deleting.
				if(userid.equals(current_userid)){
					resulttxt = "责任人不允许删除自己";
					resultcode="1";
				}else{
					resulttxt = "删除成功";
					resultcode="0";
				}
			}
			
			String tid = infor.getString("tid");
			if(tid==null || tid.equals("")){
				throw new AppException("传入的tid为空");
			}else{
				
				StringBuffer sb = new StringBuffer();
				sb.setLength(0);
				
				sb.append("select 1 ")
				  .append("  from bpzone.oti_d_task_users a ") 
				  .append(" where a.tpid = ? ")
				  .append("   and a.userid = ? ");
				
				sql.setSql(sb.toString());
				sql.setString(1,tpid);
				sql.setString(2,userid);
				DataStore ds = sql.executeQuery();
				// The existence check also runs for self-removal, so a candidate that does not
				// exist throws before code 1 could be returned.
				if(ds==null || ds.rowCount()==0){
					throw new AppException("不存在该责任人，无法删除");
				}else if("0".equals(resultcode)){
					//删除工作流实例中任务定义的某个候选人
					sb.setLength(0);
					// The candidate is removed from bpzone.oti_d_task_users first and then from
					// the running task. Example: the current user is u1 and the request names an
					// existing u2, so the code is "0", the row is deleted and u2 is dropped from
					// tid's candidates.
					sb = sb.append("delete from bpzone.oti_d_task_users a where a.tpid = ? and a.userid = ? ");
					sql.setSql(sb.toString());
					sql.setString(1,tpid);
					sql.setString(2,userid);
					sql.executeUpdate();
					ProcessUtil.removeCandidateUserForTid(tid,userid);
				}
			}
		}
		
		
		DataObject result = new DataObject();
		result.put("resultcode",resultcode);
		result.put("resulttxt",resulttxt);
		
		return result;
	}
	
	
	
	/**
	 * 添加任务责任人
	 */
	public DataObject addOTITaskUser(DataObject infor) throws AppException,BusinessException {
		// tpid, userid and tid are validated in that order, and the first one missing throws.
		String tpid = infor.getString("tpid");
		if(tpid==null || tpid.equals("")){
			throw new AppException("传入的tpid为空");
		}else{
			
			String userid = infor.getString("userid");
			if(userid==null || userid.equals("")){
				throw new AppException("传入的userid为空");
			}else{
				
				String tid = infor.getString("tid");
				if(tid==null || tid.equals("")){
					throw new AppException("传入的tid为空");
				}else{
					
					StringBuffer sb = new StringBuffer();
					sb.setLength(0);
					
					sb.append("select 1 ")
					  .append("  from bpzone.oti_d_task_users a ") 
					  .append(" where a.tpid = ? ")
					  .append("   and a.userid = ? ");
					
					sql.setSql(sb.toString());
					sql.setString(1,tpid);
					sql.setString(2,userid);
					DataStore ds = sql.executeQuery();
					// A pair already present throws, so neither the table nor the workflow gets a
					// duplicate.
					if(ds.rowCount()>0){
						throw new AppException("该责任人已存在，不需要重复添加");
					}else{
						//添加工作流实例中任务定义的某个候选人
						sb.setLength(0);
						// The table row is inserted before the workflow candidate is added,
						// mirroring the order used in deleteOTITaskUser.
						sb = sb.append("insert into bpzone.oti_d_task_users (tpid, userid) values (?,?) ");
						sql.setSql(sb.toString());
						sql.setString(1,tpid);
						sql.setString(2,userid);
						sql.executeUpdate();
						ProcessUtil.addCandidateUserForTid(tid,userid);
					}
				}
			}
		}
		
		
		// Success returns null; every failure surfaces only as an exception.
		return null;
	}
	
	
	/**
	 * 任务推送
	 */
	public DataObject rwts(DataObject infor) throws AppException,BusinessException {
		//说明：任务推送调用时，只能推送给一个人
		String tid = infor.getString("tid");
		// Exactly one target user is accepted per call.
		String taskuserid = infor.getString("taskuserid");
		if(tid==null || "".equals(tid)){
			throw new AppException("调用OTIProcessUTO.rwts出错：入参tid为空。");
		}
		if(taskuserid==null || "".equals(taskuserid)){
			throw new AppException("调用OTIProcessUTO.rwts出错：入参taskuserid为空。");
		}
		
		//检测用户是否有效
		if(! wfAPI.isActivitiUser(taskuserid)){
			// Reached when the target user is no longer an active workflow user, so the page has
			// to pick the user again.
			bizException("调用OTIProcessUTO.rwts出错：ryid为["+ taskuserid +"]的用户已失效，请刷新页面重新选择任务的推送人。");
		}
		
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Reads the current assignee from the Activiti runtime task. No row means the task has
		// already left the runtime table, which is reported as already handled.
		sb.append("select t.assignee_ ");
		sb.append("from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task t  ");
		sb.append("where t.id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore tempDs=sql.executeQuery();
		if(tempDs==null || tempDs.rowCount() == 0){
			throw new BusinessException("任务推送失败：任务["+ tid +"]已经被处理。");
		}
		
		String todoWork_ryid_from=tempDs.getString(0,"assignee_");
		// An empty assignee means the task is unclaimed, so the caller's claim has lapsed and the
		// task cannot be handed on.
		if(todoWork_ryid_from == null || "".equals(todoWork_ryid_from)){
			throw new BusinessException("任务推送失败：您对任务["+ tid +"]的签领已失效，不能推送任务。");
		}
		
		//签领者相同，才可以推送
		if (todoWork_ryid_from.equals(this.getUser().getUserid())) {
			
			//取消当前签领
			wfAPI.unclaimTask(tid);
			
			//指定下一处理人
			wfAPI.claimTask(tid, taskuserid);
			
			// Reached only when the caller still holds the claim. The task is first unclaimed and
			// then claimed for taskuserid, so it is free when it is reassigned. The log entry
			// records the sending user's id, not the receiver's.
			new RecordDPLog().recordDPFirstClaimInfo(tid, getUser().getUserid());
			
		} else {
			// Another user holds the claim: their display name is looked up only to build the
			// error message.
			sb.setLength(0);
			sb.append("select t.last_||t.first_ username  ");
			sb.append("from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user t  ");
			sb.append("where t.id_=? ");
			sql.setSql(sb.toString());
			sql.setString(1, todoWork_ryid_from);
			DataStore tempDs1=sql.executeQuery();
			String todoWork_user_from=todoWork_ryid_from;
			if(tempDs1!=null && tempDs1.rowCount() > 0){
				// Example: last_ "L", first_ "F" and id "u7" give "LF(u7)". If the user row is
				// missing, the bare id is shown instead.
				todoWork_user_from = tempDs1.getString(0,"username") + "(" + todoWork_ryid_from + ")";
			}
			
			// 任务已被他人签领
			throw new BusinessException("任务推送失败：您对任务["+ tid +"]的签领已失效，用户["+ todoWork_user_from +"]已签领此任务。");
		}
		
		// A successful hand-over returns null.
		return null;
	}
	
	
	/**
	 * 查询办结任务历史附件信息
	 */
	public DataObject getOTIAttachment(DataObject infor) throws AppException,BusinessException {
		StringBuffer sb =new StringBuffer();
		
		DataObject result =new DataObject();
		String piid_1 =infor.getString("oti_piid");
		String tid =infor.getString("tid");
		sb.setLength(0);
		sb.append("select a.tpid from bpzone.ti_view a where a.tid = ? ");
	
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		// Resolves the task's point id so that attachments bound to this point, as well as unbound
		// ones, can be selected.
		String tpid = sql.executeQuery().getString(0, "tpid");
		
		// Type 0 is Oracle and type 1 is PostgreSQL; any other value throws. The PostgreSQL filter
		// also treats an empty belong_tpid as unbound.
		if(DatabaseSessionUtil.getDBType() == 0 ){//oracle
			sb.setLength(0);
			sb.append("  select count(a.fileno) count ");
			sb.append("          from bpzone.oti_attachment a ");
			sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = ?) ");
		}else if(DatabaseSessionUtil.getDBType() == 1 ){//postgre
			sb.setLength(0);
			sb.append("  select count(a.fileno) count ");
			sb.append("          from bpzone.oti_attachment a ");
			sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = '' or a.belong_tpid = ?) ");
		}else {
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
	
		sql.setSql(sb.toString());
		sql.setString(1,piid_1);
		sql.setString(2,tpid);
		// count covers every matching attachment, while the list built below is capped, so the
		// page can tell whether more exist.
		int count = sql.executeQuery().getInt(0, "count");
		
		if(DatabaseSessionUtil.getDBType() == 0 ){//oracle
			sb.setLength(0);
			sb.append("select * ");
			sb.append("  from (select a.fileno,a.belong_tpid, a.upload_tpid,a.filename,a.upload_sj,a.userid ");
			sb.append("          from bpzone.oti_attachment a ");
			sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = ?) ");
			sb.append("         order by a.upload_sj desc) ");
			// The ordered subquery is filtered by rownum < 5, keeping the four newest uploads; the
			// PostgreSQL branch gets the same four with LIMIT 4.
			sb.append(" where rownum < 5 ");
		}else if(DatabaseSessionUtil.getDBType() == 1 ){//postgre
			sb.setLength(0);
			sb.append("select * ");
			sb.append("  from (select a.fileno,a.belong_tpid, a.upload_tpid,a.filename,a.upload_sj,a.userid ");
			sb.append("          from bpzone.oti_attachment a ");
			sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = '' or a.belong_tpid = ?) ");
			// PostgreSQL requires an alias on a subquery in FROM, hence "as a".
			sb.append("         order by a.upload_sj desc) as a ");
			sb.append("  LIMIT 4 OFFSET 0 ");
		}else {
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		
		sql.setSql(sb.toString());
		sql.setString(1,piid_1);
		sql.setString(2,tpid);
		DataStore attachmentds = sql.executeQuery();
		for(int i =0;i<attachmentds.rowCount();i++){
			String belongtpid =attachmentds.getString(i, "belong_tpid");
			String fileName= attachmentds.getString(i, "filename");
			// The extension is taken from the last dot, includes the dot and is lower-cased. For
			// example, "Plan.v2.DOCX" gives ".docx", and a name without a dot gives "".
			int dot = fileName.lastIndexOf(".");
			String name= dot >= 0 ? fileName.substring(dot, fileName.length()).toLowerCase() : "";
			// Attachments bound to a task point get icons from the task folder, and unbound ones
			// get icons from the item folder; the extension picks the file inside that folder.
			if(belongtpid != null && !belongtpid.equals("")){
				if(name != null && (name.equals(".doc") ||name.equals(".docx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/word.png");
				}else if(name != null && (name.equals(".xls") ||name.equals(".xlsx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/exce.png");
				}else if(name != null && (name.equals(".ppt") ||name.equals(".pptx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/ppt.png");
				}else if(name != null && (name.equals(".pdf"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/pdf.png");
				}else if(name != null && (name.equals(".txt"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/txt.png");
				}else if(name != null && (name.equals(".png") ||name.equals(".bmp") ||name.equals(".jpg")||name.equals(".jpeg"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/tp.png");
				}else {
					// Any extension not matched above, including an empty one, gets the generic
					// qt.png icon.
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/task/qt.png");
				}
			}else{
				if(name != null && (name.equals(".doc") ||name.equals(".docx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/word.png");
				}else if(name != null && (name.equals(".xls") ||name.equals(".xlsx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/exce.png");
				}else if(name != null && (name.equals(".ppt") ||name.equals(".pptx"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/ppt.png");
				}else if(name != null && (name.equals(".pdf"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/pdf.png");
				}else if(name != null && (name.equals(".txt"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/txt.png");
				}else if(name != null && (name.equals(".png") ||name.equals(".bmp") ||name.equals(".jpg")||name.equals(".jpeg"))){
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/tp.png");
				}else {
					attachmentds.put(i, "tp","./jsp/workflow/OTI/images/item/qt.png");
				}
			}
		}
		result.put("attachmentds", attachmentds);
		result.put("count", count);
		return result;
	}
	
	
	/**
	 * 查询办结任务历史附件信息
	 */
	public DataObject viewAllOTIAttachment(DataObject infor) throws AppException,BusinessException {
		StringBuffer sb =new StringBuffer();
		DataStore attachmentds = new DataStore();
		DataObject result =new DataObject();
		String piid =infor.getString("oti_piid");
		
		// tpid stays "" when neither key is given, and a supplied tid takes precedence over a
		// supplied tpid.
		String tpid = "";
		if(infor.containsKey("tid")){
			String tid =infor.getString("tid");
			
			sb.setLength(0);
			sb.append("select a.tpid from bpzone.ti_view a where a.tid = ? ");
		
			sql.setSql(sb.toString());
			sql.setString(1,tid);
			tpid = sql.executeQuery().getString(0, "tpid");
		}else if(infor.containsKey("tpid")){
			tpid = infor.getString("tpid");
		}
		// Uses the same filters as getOTIAttachment but with no row limit, so every matching
		// attachment is returned.
		if(DatabaseSessionUtil.getDBType() == 0 ){//oracle
			
			sb.setLength(0);
			sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
			sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
			sb.append("  and (a.belong_tpid is null or a.belong_tpid = ?) order by a.upload_sj desc ");
			
		}else if(DatabaseSessionUtil.getDBType() == 1 ){//postgre
			
			sb.setLength(0);
			sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
			sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
			sb.append("  and (a.belong_tpid is null or a.belong_tpid = '' or a.belong_tpid = ?) order by a.upload_sj desc ");
			
		}else {
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		sql.setString(2,tpid);
		attachmentds = sql.executeQuery();
		// Each attachment row runs one extra query for the uploader's display name, so the query
		// count grows with the number of attachments.
		for(int i = 0;i<attachmentds.rowCount();i++){
			String userid = attachmentds.getString(i, "userid");
			sb.setLength(0);
			sb.append("select a.last_||a.first_ username from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user a where a.id_ = ? ");
			sql.setSql(sb.toString());
			sql.setString(1,userid);
			// The name from the first row of the lookup is stored on the attachment row as
			// username.
			String username = sql.executeQuery().getString(0, "username");
			attachmentds.put(i, "username", username);
			String belongtpid =attachmentds.getString(i, "belong_tpid");
			String fileName= attachmentds.getString(i, "filename");
			int dot = fileName.lastIndexOf(".");
			String name= dot >= 0 ? fileName.substring(dot, fileName.length()).toLowerCase() : "";
			if(belongtpid != null && !belongtpid.equals("")){
				if(name != null && (name.equals(".doc") ||name.equals(".docx"))){
					// Unlike getOTIAttachment, tp holds a symbolic key (oti_task_* or oti_item_*)
					// rather than an image path.
					attachmentds.put(i, "tp","oti_task_word");
				}else if(name != null && (name.equals(".xls") ||name.equals(".xlsx"))){
					attachmentds.put(i, "tp","oti_task_excel");
				}else if(name != null && (name.equals(".ppt") ||name.equals(".pptx"))){
					attachmentds.put(i, "tp","oti_task_ppt");
				}else if(name != null && (name.equals(".pdf"))){
					attachmentds.put(i, "tp","oti_task_pdf");
				}else if(name != null && (name.equals(".txt"))){
					attachmentds.put(i, "tp","oti_task_txt");
				}else if(name != null && (name.equals(".png") ||name.equals(".bmp") ||name.equals(".jpg")||name.equals(".jpeg"))){
					attachmentds.put(i, "tp","oti_task_pic");
				}else {
					attachmentds.put(i, "tp","oti_task_unknown");
				}
			}else{
				if(name != null && (name.equals(".doc") ||name.equals(".docx"))){
					attachmentds.put(i, "tp","oti_item_word");
				}else if(name != null && (name.equals(".xls") ||name.equals(".xlsx"))){
					attachmentds.put(i, "tp","oti_item_excel");
				}else if(name != null && (name.equals(".ppt") ||name.equals(".pptx"))){
					attachmentds.put(i, "tp","oti_item_ppt");
				}else if(name != null && (name.equals(".pdf"))){
					attachmentds.put(i, "tp","oti_item_pdf");
				}else if(name != null && (name.equals(".txt"))){
					attachmentds.put(i, "tp","oti_item_txt");
				}else if(name != null && (name.equals(".png") ||name.equals(".bmp") ||name.equals(".jpg")||name.equals(".jpeg"))){
					attachmentds.put(i, "tp","oti_item_pic");
				}else {
					attachmentds.put(i, "tp","oti_item_unknown");
				}
			}
		}
		result.put("attachmentds", attachmentds);
		result.put("oti_piid", piid);
		// The caller's user id is returned alongside the attachment list and the piid.
		result.put("currentuser", this.getUser().getUserid());
		return result;
	}
}
