/*
 * Backs the pages of a one-off item workflow (the 一次性事项 of the method comments). Each public
 * method takes a DataObject of request values, runs SQL through the inherited sql helper against
 * bpzone tables and the Activiti identity and history tables, and returns a DataObject holding
 * plain values, DataStores or prebuilt HTML. The item's process instance id, passed as oti_piid or
 * piid, ties the calls together: fwdOTIPI opens an item page, the fwdOTITP methods fill a task
 * panel, and the query methods list items the current user watches or is still preparing.
 * Attachments are first inserted by importOTIAttachment with empty task point columns and then
 * bound to a task point by setBelongtp, after which the refresh, preview and history methods can
 * find them. The methods share one sql object, so each query sets its SQL and binds its parameters
 * right before executing it.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.duid.DuidUtil;
import com.solvovex.framework.workFlow.BPO;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.axis2.classloader.IoUtil;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

/**
 * The class declares no fields of its own; state between requests lives only in the database and
 * in Activiti process variables, and the current user always comes from getUser() of the BPO base.
 */
public class OTIBPO extends BPO {
    public OTIBPO() {
    }

    /**
     * Escapes text for use as HTML element content; a null input is returned as null rather than
     * escaped.
     */
    private static String htmlText(String s) {
        return s == null ? null : HtmlUtils.htmlEscape(s);
    }

    /**
     * Builds a value that sits inside a single-quoted JavaScript string inside an HTML attribute.
     * JavaScript escaping runs first and HTML escaping second because the browser HTML-decodes the
     * attribute before the script parser reads it, so reversing the order would let an HTML entity
     * turn back into a raw quote inside the script.
     */
    private static String jsArg(String s) {
        return s == null ? null : HtmlUtils.htmlEscape(JavaScriptUtils.javaScriptEscape(s));
    }


    /**
     * 打开一次性事项页面
     * @param params
     * @return
     */
    public DataObject fwdOTIPI(DataObject params) throws AppException, BusinessException {
        // The request key here is piid, while the page works with it as oti_piid in every later
        // call.
        String oti_piid = params.getString("piid");

        StringBuffer sb = new StringBuffer();

        // Reads the item definition for this instance together with its Activiti process label;
        // only the first row is used, so one instance is expected to map to one definition.
        sb.setLength(0);
        sb.append("select a.oti_pdid, ");
        sb.append("       a.oti_bpmn_deploy_version, ");
        sb.append("       a.oti_pd_createuser, ");
        sb.append("       b.pdlabel ");
        sb.append("  from bpzone.oti_d a, bpzone.process_define_in_activiti b ");
        sb.append(" where a.oti_piid = ? ");
        sb.append("   and a.oti_pdid = b.pdid ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        DataStore ds = sql.executeQuery();

        String oti_pdid = ds.getString(0, "oti_pdid");
        // An empty or missing piid aborts opening the page with an AppException.
        if(oti_piid == null || oti_piid.equals("")){
            throw new AppException("一次性事项开启失败！");
        }
        String oti_bpmn_deploy_version = ds.getString(0, "oti_bpmn_deploy_version");

        String oti_pd_createuser = ds.getString(0, "oti_pd_createuser");

        String oti_pdLabel = ds.getString(0, "pdlabel");

        sb.setLength(0);

        // pi_view is queried only for existence: a row means the instance is still running.
        sb.append("select 1 from bpzone.pi_view a where a.piid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        DataStore piDS = sql.executeQuery();

        String isPIend = "";
        // No row, or no result at all, marks the instance as ended, so isPIend is "true"; the
        // value is a string, not a boolean.
        if(piDS == null || piDS.rowCount() == 0){
            isPIend = "true";
        }else{
            isPIend = "false";
        }

        String userid = getUser().getUserid();

        boolean canedit = false;
        // Only the user who created the item definition gets canedit; everyone else sees the page
        // read-only.
        if(userid.equals(oti_pd_createuser)){
            canedit = true;
        }

        DataObject object = new DataObject();
        object.put("oti_piid", oti_piid);
        object.put("oti_pdid", oti_pdid);
        object.put("isPIend", isPIend);
        object.put("canedit", canedit);
        // The deploy version is returned under the key pdid_in_act, which is not the same value as
        // oti_pdid.
        object.put("pdid_in_act", oti_bpmn_deploy_version);
        object.put("oti_pdlabel", oti_pdLabel);

        return object;
    }
    
    
    
    /**
     * Collects the data for one task element of an item: the task point settings, the users
     * assigned to it, whether it is active now, and its handling history, with the latest
     * handler's id turned into a display name.
     */
    public DataObject fwdOTITPInfo(DataObject data) throws AppException {
        String oti_pdid = data.getString("oti_pdid");
        String elementid = data.getString("elementid");
        String oti_piid = data.getString("oti_piid");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Database type 0 uses Oracle's decode and type 1 uses a standard CASE; both turn yyzb '1'
        // into "true" and '0' or anything else into "false", so the page receives the same strings
        // on either database.
        if(DatabaseSessionUtil.getDBType() == 0){
            sb.append(" select a.tpid,a.tdlabel oti_tp_label,b.cqsj,b.gjsj,b.task_description,decode(b.yyzb,'0','false','1','true','false') yyzb ");
            sb.append("   from bpzone.task_point a,bpzone.oti_d_tp b  ");
            sb.append("  where a.tpid = b.tpid  ");
            sb.append("    and a.pdid = ?  ");
            sb.append("    and a.elementid = ?  ");
        }else if(DatabaseSessionUtil.getDBType() == 1){
            sb.append(" select a.tpid,a.tdlabel oti_tp_label,b.cqsj,b.gjsj,b.task_description,case b.yyzb when '0' then 'false' when '1' then 'true' else 'false' end yyzb ");
            sb.append("   from bpzone.task_point a,bpzone.oti_d_tp b  ");
            sb.append("  where a.tpid = b.tpid  ");
            sb.append("    and a.pdid = ?  ");
            sb.append("    and a.elementid = ?  ");
        }else{
            // Any other database type stops here before a query runs.
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
        }
        sql.setSql(sb.toString());
        sql.setString(1, oti_pdid);
        sql.setString(2, elementid);
        DataStore ds = sql.executeQuery();

        // Only the first task point row is read; its tpid drives the user lookup below.
        String tpid = ds.getString(0, "tpid");
        String oti_tp_label = ds.getString(0, "oti_tp_label");

        sb.setLength(0);
        // Display names are the Activiti last_ and first_ columns joined with no separator.
        sb.append("  select b.last_ || b.first_ username ");
        sb.append("    from bpzone.oti_d_task_users a, "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user b  ");
        sb.append("   where a.userid = b.id_  ");
        sb.append("     and a.tpid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1, tpid);
        DataStore userDS = sql.executeQuery();

        String username = "";
        // Joins the names with commas: rows A, B and C give "A,B,C"; no rows leave username as an
        // empty string.
        for (int i = 0; i < userDS.rowCount(); i++) {
            if (i == 0) {
                username = userDS.getString(i, "username");
            } else {
                username += "," + userDS.getString(i, "username");
            }
        }
        // The joined names are written into row 0 of the task point store, so tpinfor carries them
        // alongside cqsj, gjsj and yyzb.
        ds.put(0, "username", username);


        sb.setLength(0);
        // ti_view holds live task instances; any row for this instance and element means the task
        // is currently open, which sets activiflag to "true".
        sb.append(" select 1  ");
        sb.append("     from bpzone.ti_view a, bpzone.task_point b  ");
        sb.append("    where a.tpid = b.tpid  ");
        sb.append("      and a.piid = ?  ");
        sb.append("      and b.elementid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);
        DataStore tiDS = sql.executeQuery();
        String activiflag = "";
        if (tiDS.rowCount() > 0) {
            activiflag = "true";
        } else {
            activiflag = "false";
        }

        sb.setLength(0);
        // Handling history for this element, joined through the Activiti history task table by
        // task id and task definition key, newest handle_sj first.
        sb.append(" select b.name_, a.handler, a.handle_sj, a.work_summary  ");
        sb.append("      from bpzone.ws_oti_i_ti a, "+ ProcessConstants.ACTIVITI_DB_NAME +".act_hi_taskinst b, bpzone.task_point c  ");
        sb.append("     where a.tid = b.id_  ");
        sb.append("       and b.task_def_key_ = c.task_def_key_  ");
        sb.append("       and b.proc_inst_id_ = ?  ");
        sb.append("       and c.elementid = ?  ");
        sb.append("       order by a.handle_sj desc ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);
        DataStore tpDS = sql.executeQuery();

        // Only row 0, the most recent handling, has its handler id replaced by a name; older rows
        // keep raw user ids.
        if (tpDS != null && tpDS.rowCount() > 0) {
            String oti_handler = tpDS.getString(0, "handler");

            sb.setLength(0);
            StringBuffer sb_handler = sb.append("select b.last_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b where b.id_ = ? ");
            sql.setSql(sb_handler.toString());
            sql.setString(1, oti_handler);
            DataStore dataStore2 = sql.executeQuery();
            // When no Activiti user matches, the handler id is kept as it is instead of failing.
            if (dataStore2 == null || dataStore2.rowCount() == 0) {
                //如果查询不到，不会报错
            } else {
                oti_handler = dataStore2.getString(0, "last_");
            }
            tpDS.put(0, "handler", oti_handler);
        }

        DataObject object = new DataObject();
        object.put("tpinfor", ds);
        object.put("singletplist", tpDS);
        object.put("activiflag", activiflag);
        object.put("oti_tp_label", oti_tp_label);

        return object;
    }
    
    
    /**
     * 展开流程安排信息和工作量信息
     *
     * @param params
     * @return
     * @throws AppException
     */
    public DataObject fwdOTITPHisList(DataObject params) throws AppException {
    	
    	// pdinfor receives the task arrangement block and tiinfor the handling block; both are
    	// returned as ready-made HTML strings.
    	StringBuffer pdinfor = new StringBuffer();
    	StringBuffer tiinfor = new StringBuffer();
        String elementid = params.getString("elementid");
        String oti_piid = params.getString("oti_piid");
        
        // Collects handling entries and attachment entries as rows of time and HTML, so the two
        // kinds can be shown interleaved in one timeline.
        DataStore taskStore = new DataStore();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Unlike fwdOTITPInfo, the definition is reached through oti_d by instance id, so the
        // caller needs no oti_pdid.
        sb.append(" select a.tdlabel oti_tp_label,b.cqsj,b.gjsj,b.task_description ");
        sb.append("   from bpzone.task_point a,bpzone.oti_d_tp b,bpzone.oti_d c  ");
        sb.append("  where a.tpid = b.tpid  ");
        sb.append("    and a.pdid = c.oti_pdid  ");
        sb.append("    and c.oti_piid = ?  ");
        sb.append("    and a.elementid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);
        DataStore ds = sql.executeQuery();

        String oti_tp_label = ds.getString(0, "oti_tp_label");
        String task_description = ds.getString(0, "task_description");
        String gjsj = ds.getString(0, "gjsj");
        String cqsj = ds.getString(0, "cqsj");
        // Every value taken from the database goes through htmlText before it is placed in markup.
        pdinfor.append("<div style=\"margin-left:20px;font-size:20px;color:#4682B4\">任务安排信息</div>");
        pdinfor.append("<div style=\"margin-left:40px;\">任务名称："+htmlText(oti_tp_label)+"</div>");
        // The description block appears only when text exists; white-space:pre-wrap keeps the line
        // breaks the user typed.
        if (task_description != null && !task_description.equals("")) {
        	pdinfor.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+"任务描述：");
        	pdinfor.append("<div style=\"margin-left:70px;margin-right:20px;padding-bottom:0px;white-space:pre-wrap\">" + htmlText(task_description) +"</div>" );
        }
        // With gjsj present, both dates are rendered side by side as floated blocks, cqsj
        // included.
        if (gjsj != null && !gjsj.equals("")) {
        	pdinfor.append("<div style=\"margin-left:40px;float:left;\">"+"告警日期："+htmlText(gjsj)+"</div>");
        	pdinfor.append("<div style=\"margin-left:40px;float:left;\">"+"超期日期："+htmlText(cqsj)+"</div>");
        }
        // With no gjsj but a cqsj, only the cqsj line is shown; when both are empty no date line
        // appears.
        if ((gjsj == null || gjsj.equals("")) && (cqsj != null && !cqsj.equals(""))) {
        	pdinfor.append("<div style=\"margin-left:40px;\">"+"超期日期："+htmlText(cqsj)+"</div>");
        }
        pdinfor.append("<br/>");
        
        tiinfor.append("<div style=\"margin-left:20px;font-size:20px;color:#4682B4\">任务办理信息</div>");

        sb.setLength(0);
        // Same history query as in fwdOTITPInfo, here also reading tid and start_time_.
        sb.append(" select a.tid, b.name_, a.handler, a.handle_sj, b.start_time_, a.work_summary  ");
        sb.append("      from bpzone.ws_oti_i_ti a, "+ ProcessConstants.ACTIVITI_DB_NAME +".act_hi_taskinst b, bpzone.task_point c  ");
        sb.append("     where a.tid = b.id_  ");
        sb.append("       and b.task_def_key_ = c.task_def_key_  ");
        sb.append("       and b.proc_inst_id_ = ?  ");
        sb.append("       and c.elementid = ?  ");
        sb.append("       order by a.handle_sj desc ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);
        DataStore tiDS = sql.executeQuery();
        int row = tiDS.rowCount();
        for(int n = 0; n < row; n++){
        	StringBuffer oti_task_sbf = new StringBuffer();
        	String handle_sj = tiDS.getString(n, "handle_sj");
            String handler = tiDS.getString(n, "handler");

            // Each handling row triggers its own name lookup, so a history of n rows costs n extra
            // queries.
            sb.setLength(0);
            StringBuffer sb_handler = sb.append("select b.last_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b where b.id_ = ? ");
            sql.setSql(sb_handler.toString());
            sql.setString(1, handler);
            DataStore dataStore2 = sql.executeQuery();
            // A handler with no Activiti user keeps the raw id in the text.
            if (dataStore2 == null || dataStore2.rowCount() == 0) {
                //如果查询不到，不会报错
            } else {
                handler = dataStore2.getString(0, "last_");
            }

            String work_summary = tiDS.getString(n, "work_summary");
        	
        	oti_task_sbf.append("<div style=\"margin-left:40px;\">●"+htmlText(handle_sj)+" 由【"+htmlText(handler)+"】办理</div>");
        	oti_task_sbf.append("<div style=\"margin-left:50px;\">任务办理纪要：</div>");
        	
        	oti_task_sbf.append("<div style=\"margin-left:70px;margin-right:20px;padding-bottom:0px;white-space:pre-wrap\">"+htmlText(work_summary)+"</div>");  
        	
        	// put at rowCount() appends a new row, and the following put at rowCount()-1 fills the
        	// same row; the two calls must stay in this order.
        	taskStore.put(taskStore.rowCount(), "time", handle_sj);
        	taskStore.put(taskStore.rowCount()-1, "sbf", oti_task_sbf.toString());
        }
        
        
        sb.setLength(0);
        // The task point id comes from pi_hi_view, so finished instances still resolve their task
        // point.
        sb.append("select a.tpid ");
        sb.append("  from bpzone.task_point a, bpzone.pi_hi_view b ");
        sb.append(" where a.pdid = b.pdid ");
        sb.append("   and b.piid = ? ");
        sb.append("   and a.elementid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);
        DataStore ds2 = sql.executeQuery();

        String tpid = ds2.getString(0, "tpid");
        
        sb.setLength(0);
        // Attachments are matched by upload_tpid, the task point recorded by setBelongtp, newest
        // first.
        sb.append("select b.fileno,b.filename,b.belong_tpid,b.userid,b.upload_sj ");
        sb.append("  from bpzone.oti_attachment b ");
        sb.append(" where b.upload_tpid = ? ");
        sb.append("   order by b.upload_sj desc ");
        
        sql.setSql(sb.toString());
        sql.setString(1, tpid);
        DataStore attachDS = sql.executeQuery();
        
        if(attachDS != null && attachDS.rowCount() > 0){
        	for(int n = 0; n < attachDS.rowCount(); n++){
        		StringBuffer oti_item_sbf = new StringBuffer();
        		
        		String fileno = attachDS.getString(n, "fileno");
        		String filename = attachDS.getString(n,"filename");
        		// The extension is taken from the last dot and lowercased: "Plan.v2.DOCX" gives
        		// ".docx"; a name without a dot gives "" and falls through to the qt icon.
        		int dotIndex = filename.lastIndexOf(".");
        		String lastfilename = dotIndex >= 0 ? filename.substring(dotIndex, filename.length()).toLowerCase() : "";
        		String belong_tpid = attachDS.getString(n, "belong_tpid");
        		String title_path = "";
        		// A non-empty belong_tpid means the file belongs to a task and takes an icon from
        		// the task folder; otherwise it is an item-level file and uses the item folder.
        		if (belong_tpid != null && !belong_tpid.equals("")) {
        			if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
        				title_path = "./jsp/workflow/OTI/images/task/word.png";
        			}else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
        				title_path = "./jsp/workflow/OTI/images/task/exce.png";
        			}else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
        				title_path = "./jsp/workflow/OTI/images/task/ppt.png";
        			}else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
        				title_path = "./jsp/workflow/OTI/images/task/pdf.png";
        			}else if (lastfilename != null && (lastfilename.equals(".txt"))) {
        				title_path = "./jsp/workflow/OTI/images/task/txt.png";
        			}else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
        				title_path = "./jsp/workflow/OTI/images/task/tp.png";
        			}else {
        				title_path = "./jsp/workflow/OTI/images/task/qt.png";
        			}
				}else {
					if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
        				title_path = "./jsp/workflow/OTI/images/item/word.png";
        			}else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
        				title_path = "./jsp/workflow/OTI/images/item/exce.png";
        			}else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
        				title_path = "./jsp/workflow/OTI/images/item/ppt.png";
        			}else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
        				title_path = "./jsp/workflow/OTI/images/item/pdf.png";
        			}else if (lastfilename != null && (lastfilename.equals(".txt"))) {
        				title_path = "./jsp/workflow/OTI/images/item/txt.png";
        			}else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
        				title_path = "./jsp/workflow/OTI/images/item/tp.png";
        			}else {
        				title_path = "./jsp/workflow/OTI/images/item/qt.png";
        			}
				}
        		
        		// The uploader's user id is replaced by the Activiti last_ name when one exists.
        		String userid = attachDS.getString(n, "userid");
        		String upload_sj = attachDS.getString(n, "upload_sj");
        		
        		sb.setLength(0);
        		StringBuffer sb_user = sb.append("select b.last_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b where b.id_ = ? ");
        		sql.setSql(sb_user.toString());
        		sql.setString(1, userid);
        		DataStore dataStore = sql.executeQuery();
        		if(dataStore == null || dataStore.rowCount() == 0){
        			//如果查询不到，不会报错
        		}else{
        			userid = dataStore.getString(0, "last_");
        		}
        		
        		oti_item_sbf.append("<div style=\"margin-left:40px;\">●"+htmlText(upload_sj)+"  由【"+htmlText(userid)+"】添加附件</div>");
        		oti_item_sbf.append("<div style=\"margin-left:40px;\">");
        		oti_item_sbf.append("<img style=\"float:left; margin-left:10px;\" src="+title_path+">");
        		
        		// fileno and filename pass through jsArg because they become string arguments of
        		// the downloadOTIAttachment call inside the onclick attribute, while the visible
        		// name uses plain htmlText.
        		oti_item_sbf.append("<div style=\"margin-left:10px;cursor: pointer;color:#4682B4;text-decoration:underline;float:left;font-size:16px;\" onclick=\"downloadOTIAttachment('"+jsArg(fileno)+"','"+jsArg(filename)+"')\">"+ htmlText(filename) +"</div>");
        		oti_item_sbf.append("</div>");
        		oti_item_sbf.append("</br>");
        		
        		// Attachment entries use upload_sj as their time, in the same column as handle_sj
        		// of the handling entries.
        		taskStore.put(taskStore.rowCount(), "time", upload_sj);
        		taskStore.put(taskStore.rowCount()-1, "sbf", oti_item_sbf.toString());
        	}
        }

    	// Sorting descending on time mixes handling and upload entries into a single newest-first
    	// list before their HTML is concatenated.
    	taskStore.sortdesc("time");
    	for (int i = 0; i < taskStore.rowCount(); i++) {
    		tiinfor.append(taskStore.getString(i, "sbf"));
		}

        DataObject object = new DataObject();
        object.put("pdinfor", pdinfor.toString());
        object.put("tiinfor", tiinfor.toString());

        return object;
    }
    
    /**
     * 页面中显示的流程信息
     *
     * @param params
     * @return
     */
    public DataObject getProcessInfo(DataObject params) throws AppException {
        // The instance id is required here; empty input raises an AppException instead of running
        // the query.
        String oti_piid = params.getString("oti_piid");
        if(oti_piid == null || oti_piid.equals("")){
            throw new AppException("业务流水号为空。");
        }

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // Joins the definition, its view and the Activiti user so the creator appears as a display
        // name; a creator missing from act_id_user drops the row.
        sb.append("select b.oti_pdlabel, ");
        sb.append("       a.oti_pdcomments, ");
        sb.append("       c.last_||c.first_ oti_pd_createuser, ");
        sb.append("       b.oti_pi_create_sj, ");
        sb.append("       b.oti_pi_end_sj ");
        sb.append("  from bpzone.oti_d a, bpzone.oti_d_view b, "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user c ");
        sb.append(" where a.oti_pdid = b.oti_pdid ");
        sb.append("   and b.oti_pd_createuser = c.id_ ");
        sb.append("   and a.oti_piid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        DataStore pdDS = sql.executeQuery();

        DataObject object = new DataObject();
        object.put("pdinfo", pdDS);

        return object;
    }
    
    /**
     * 判断当前流程是否办理完毕
     *
     * @param data
     * @return
     */
    public DataObject checkOTIEnd(DataObject data) throws AppException, BusinessException {
        String oti_piid = data.getString("oti_piid");

        DataObject object = new DataObject();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // pi_hi_view keeps ended instances too, and endtime tells whether the instance finished.
        sb.append(" select a.endtime from bpzone.pi_hi_view a ");
        sb.append("    where a.piid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        DataStore ds = sql.executeQuery();

        Object endtime = ds.getDate(0, "endtime");

        // A null endtime means the item is still open and the message blocks the next step;
        // otherwise msg is exactly "end", which callers test for.
        if (endtime == null) {
            object.put("msg", "事项未办理完毕，不能执行下一步。");
            return object;
        }

        object.put("msg", "end");

        return object;
    }
    
    /**
     * 判断输入的业务别名是否合法
     *
     * @param data
     * @return
     */
    public DataObject checkOTIPdalias(DataObject data) throws AppException, BusinessException {
        String oti_pdalias = data.getString("oti_pdalias");

        int length = oti_pdalias.length();

        DataObject object = new DataObject();

        // Checks run in order: empty, longer than 50 characters, then label already taken; the
        // first failure's message goes back as resulttxt, and the literal "true" means the alias
        // is accepted.
        if(oti_pdalias == null || oti_pdalias.equals("")){
            object.put("resulttxt", "事项名称不能为空，请重新填写！");
            return object;
        }
        if (length > 50) {
            object.put("resulttxt", "事项名称最多为50个英文或25个汉字，请重新填写！");
            return object;
        }

        // A non-empty string from isOTI_PdlabelExists is treated as the error text to show.
        String isOTI_PdlabelExists_result = OTIUtil.isOTI_PdlabelExists(oti_pdalias);
        if (isOTI_PdlabelExists_result != null && !isOTI_PdlabelExists_result.equals("")) {
            object.put("resulttxt", isOTI_PdlabelExists_result);
            return object;
        }

        object.put("resulttxt", "true");

        return object;
    }
    
    /**
     * 判断当前登录的用户是不是该一次性事项的关注人
     *
     * @param data
     * @return
     */
    public DataObject isCurrentUserOTIWatcher(DataObject data) throws AppException, BusinessException {
        String oti_piid = data.getString("piid");
        String watcherid = getUser().getUserid();

        DataObject object = new DataObject();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Existence check against the watcher view for this instance and the logged-in user.
        sb.append(" select 1 from bpzone.oti_i_watcher_view a where a.oti_piid = ? and a.userid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, watcherid);
        DataStore ds = sql.executeQuery();

        // The answer is a string "true" or "false", not a boolean.
        if (ds == null || ds.rowCount() == 0) {
            object.put("isCurrentUserOTIWatcher", "false");
        } else {
            object.put("isCurrentUserOTIWatcher", "true");
        }

        return object;
    }

    /**
     * 删除关注人
     *
     * @param data
     * @return
     */
    public DataObject deleteOTIWatcher(DataObject data) throws AppException, BusinessException {
        String oti_piid = data.getString("piid");
        String watcherid = data.getString("userid");

        // Only the item's assigner may remove a watcher; anyone else gets a BusinessException
        // before anything changes.
        if (!OTIUtil.isUserOTIAssignerByPiid(oti_piid, getUser().getUserid())) {
            throw new BusinessException("当前用户不是事项的安排人，无权删除事项关注人。");
        }

        OTIUtil.deleteOTIWatcher(oti_piid, watcherid);

        DataObject object = new DataObject();

        return object;
    }

    /**
     * 增加关注人
     *
     * @param data
     * @return
     */
    public DataObject addOTIWatcher(DataObject data) throws AppException, BusinessException {
        String oti_piid = data.getString("piid");
        String watcherid = data.getString("userid");

        // The same assigner check guards adding a watcher.
        if (!OTIUtil.isUserOTIAssignerByPiid(oti_piid, getUser().getUserid())) {
            throw new BusinessException("当前用户不是事项的安排人，无权删除事项关注人。");
        }

        OTIUtil.addOTIWatcher(oti_piid, watcherid);

        DataObject object = new DataObject();

        return object;
    }
    
    /**
     * 操作事项后显示弹框，告诉用户操作后下一步将执行的操作
     *
     * @param data
     * @return
     */
    public DataObject showOTIAdjust(DataObject data) throws AppException, BusinessException {
        String piid = data.getString("piid");

        StringBuffer sb = new StringBuffer();

        DataStore ds = new DataStore();

        sb.setLength(0);

        // Joins the instance, its item record, the live task, its task point and each assigned
        // user, giving one row per assigned user of every open task.
        sb.append("select a.pdid, b.oti_pdlabel, d.tdlabel, f.last_ || f.first_ username ");
        sb.append("  from bpzone.pi_hi_view_with_define_info a, ");
        sb.append("       bpzone.ws_oti_d                    b, ");
        sb.append("       bpzone.ti_view                     c, ");
        sb.append("       bpzone.task_point                  d, ");
        sb.append("       bpzone.oti_d_task_users            e, ");
        sb.append("       "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user               f ");
        sb.append(" where a.piid = b.piid ");
        sb.append("   and b.oti_piid = c.piid ");
        sb.append("   and c.tpid = d.tpid ");
        sb.append("   and d.tpid = e.tpid ");
        sb.append("   and e.userid = f.id_ ");
        sb.append("   and a.piid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, piid);
        ds = sql.executeQuery();

        // No rows means nothing open to report, returned as resultcode 0.
        if (ds.rowCount() == 0) {
            DataObject object = new DataObject();

            object.put("resultcode", "0");
            object.put("resulttxt", "事项未开启成功或已结束，请检查！");

            return object;
        }

        // Only the first row's label, task and user name are shown; further rows only change the
        // wording.
        String pdid = ds.getString(0, "pdid");
        String oti_pdlabel = ds.getString(0, "oti_pdlabel");
        String username = ds.getString(0, "username");
        String tdlabel = ds.getString(0, "tdlabel");

        String alert_msg = "";

        // The assign_oti process gives resultcode 1 and modify_oti gives 2; any other process
        // falls through to resultcode 0.
        if (pdid != null && pdid.equals("assign_oti")) {

            // One row names a single user; more rows add 等责任人 after the first name to indicate
            // further responsible users.
            if (ds.rowCount() == 1) {
                alert_msg = "事项[" + oti_pdlabel + "]已安排成功，等待[" + username + "]办理任务[" + tdlabel + "]";
            } else {
                alert_msg = "事项[" + oti_pdlabel + "]已安排成功，等待[" + username + "]等责任人办理任务[" + tdlabel + "]";
            }
            DataObject object = new DataObject();

            object.put("resultcode", "1");
            object.put("resulttxt", alert_msg);

            return object;
        }

        if (pdid != null && pdid.equals("modify_oti")) {

            if (ds.rowCount() == 1) {
                alert_msg = "事项[" + oti_pdlabel + "]已修改成功，等待[" + username + "]办理任务[" + tdlabel + "]";
            } else {
                alert_msg = "事项[" + oti_pdlabel + "]已修改成功，等待[" + username + "]等责任人办理任务[" + tdlabel + "]";
            }
            DataObject object = new DataObject();

            object.put("resultcode", "2");
            object.put("resulttxt", alert_msg);

            return object;
        }

        DataObject object = new DataObject();

        object.put("resultcode", "0");
        object.put("resulttxt", "事项未开启成功或已结束，请检查！");

        return object;
    }

    /**
     * 模糊查询可以设置为模板的事项
     *
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getModuleOTI(DataObject data) throws AppException, BusinessException {
        // Both inputs default to an empty string, so with no label the pattern becomes "%%", which
        // matches every non-null label.
        String module_pdlabel = data.getString("module_pdlabel", "");
        String oti_pdcomments = data.getString("oti_pdcomments", "");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Candidates for a template are the items the current user watches, newest instance first,
        // with the creator's display name.
        sb.append("select a.oti_pdid module_pdid, a.oti_pdlabel module_pdlabel,c.oti_pdcomments, b.last_||b.first_ oti_pd_createuser, a.oti_pi_create_sj  ");
        sb.append("  from bpzone.oti_i_watcher_view a,"+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b,bpzone.oti_d c  ");
        sb.append(" where a.oti_pd_createuser = b.id_  ");
        sb.append("   and a.oti_pdid = c.oti_pdid  ");
        sb.append("   and a.oti_pdlabel like ?  ");
        sb.append("   and a.userid = ? ");
        sb.append("   order by oti_pi_create_sj desc ");

        sql.setSql(sb.toString());
        sql.setSql(sb.toString());
        sql.setString(1, "%" + module_pdlabel + "%");
        sql.setString(2, getUser().getUserid());
        DataStore ds = sql.executeQuery();

        DataObject object = new DataObject();
        object.put("moduleoti", ds);
        // oti_pdcomments is echoed back unchanged so the page can keep what the user entered.
        object.put("oti_pdcomments", oti_pdcomments);

        return object;
    }

    /**
     * 查看流程图，返回字节数组( byte[] )的方式查看
     *
     * @param data
     * @return
     * @throws AppException
     * @throws UnsupportedEncodingException
     */
    public DataObject viewProcessDiagram(DataObject data) throws AppException, UnsupportedEncodingException {
        String pdid_in_act = data.getString("pdid");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The diagram is read as a blob from the Activiti definition table by the pdid passed in.
        StringBuffer sb_pd = sb.append("select a.dpmnpng from bpzone.process_define_in_activiti a where a.pdid = ? ");
        sql.setSql(sb_pd.toString());
        sql.setString(1, pdid_in_act);
        DataStore ds = sql.executeQuery();
        // A missing definition raises an AppException; otherwise the raw bytes are returned under
        // imageStream.
        if(ds == null || ds.rowCount() <= 0){
            throw new AppException("查询的模板事项不存在流程图");
        }
        byte[] image = ds.getBlobAsByteArray(0, "dpmnpng");

        DataObject object = new DataObject();
        object.put("imageStream", image);

        return object;
    }
    
    
    //--------------------------------- 跟查询有关的操作 ------------------------------------
    
    /**
     * 打开查询主页
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject fwdOTIQuery(DataObject data) throws AppException, BusinessException {
    	
    	DataStore yearDS = new DataStore();
    	// The month is the last two characters of the yyyyMM string, so it keeps its leading zero,
    	// as in "05".
    	int year = DateUtil.getCurrentYear();
    	String month = DateUtil.getCurrentDateToString("yyyyMM").substring(4);
    	
    	// Builds year options newest first: if the current year is three past the loop's lower
    	// bound, keys "0" to "3" hold the current year down to that bound.
    	for(int i = 0; i <= year - 2017; i++){
    		yearDS.put(i, i+"", (year-i)+"");
    	}
    	
    	
    	// The preparing-items count comes from getPlaningOTICount for the same user.
    	DataObject planDO = getPlaningOTICount(data);
    	int count = planDO.getInt("count");
    	
    	DataObject object = new DataObject();
    	object.put("yeards", yearDS);
    	object.put("currentyear", year+"");
    	object.put("currentmonth", month);
    	object.put("count", count);
        
        return object;
    }
    
    /**
     * 筹备中的事项数量
     *
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getPlaningOTICount(DataObject data) throws AppException, BusinessException {
        String username = getUser().getUserid();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Items whose definition has no oti_piid yet (null or empty) and whose work instance is
        // still running the assign_oti process are counted as in preparation; distinct removes
        // repeats from the join.
        sb.append("select distinct a.oti_pdid, ");
        sb.append("                a.oti_pdalias oti_pdlabel, ");
        sb.append("                a.oti_pd_create_sj, ");
        sb.append("                b.piid ");
        sb.append("  from bpzone.oti_d_view                  a, ");
        sb.append("       bpzone.ws_oti_d                    b, ");
        sb.append("       bpzone.pi_view_with_define_info d ");
        sb.append(" where a.oti_pdid = b.oti_pdid ");
        sb.append("   and (a.oti_piid is null or a.oti_piid = '') ");
        sb.append("   and b.piid = d.piid ");
        sb.append("   and d.pdid = 'assign_oti' ");
        sb.append("   and a.oti_pd_createuser = ? ");
        sb.append(" order by oti_pd_create_sj desc ");

        sql.setSql(sb.toString());
        sql.setString(1, username);
        DataStore ds = sql.executeQuery();

        // The count is the number of rows, so it matches getPlaningOTI only while the two queries
        // stay identical.
        int count = ds.rowCount();

        DataObject object = new DataObject();
        object.put("count", count);

        return object;
    }
    
    /**
     * 筹备中的事项列表
     *
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getPlaningOTI(DataObject data) throws AppException, BusinessException {
        String username = getUser().getUserid();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Same query as getPlaningOTICount, returned as the full list.
        sb.append("select distinct a.oti_pdid, ");
        sb.append("                a.oti_pdalias oti_pdlabel, ");
        sb.append("                a.oti_pd_create_sj, ");
        sb.append("                b.piid ");
        sb.append("  from bpzone.oti_d_view                  a, ");
        sb.append("       bpzone.ws_oti_d                    b, ");
        sb.append("       bpzone.pi_view_with_define_info d ");
        sb.append(" where a.oti_pdid = b.oti_pdid ");
        sb.append("   and (a.oti_piid is null or a.oti_piid = '') ");
        sb.append("   and b.piid = d.piid ");
        sb.append("   and d.pdid = 'assign_oti' ");
        sb.append("   and a.oti_pd_createuser = ? ");
        sb.append(" order by oti_pd_create_sj desc ");

        sql.setSql(sb.toString());
        sql.setString(1, username);
        DataStore ds = sql.executeQuery();

        DataObject object = new DataObject();
        object.put("planingoti", ds);

        return object;
    }
    
    /**
     * 查询关注的事项
     *
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject queryWatchedOti(DataObject data) throws AppException, BusinessException {
        // querytype "2" limits the list to ended items and "3" to running ones; any other value
        // adds no status filter.
        String querytype = data.getString("querytype");

        String pdlabel = data.getString("oti_pdlabel");
        String pdcreateuser = data.getString("userid");

        String querytimeyear = data.getString("querytimeyear");
        String querytimemonth = data.getString("querytimemonth");

        String userid = getUser().getUserid();

        // A month given without a year is taken as a month of the current year.
        if((querytimeyear == null || querytimeyear.equals("")) && (querytimemonth != null && !querytimemonth.equals(""))){
            querytimeyear = DateUtil.getCurrentYear() + "";
        }
        String querystartyear="";
        String queryendyear="";
        // The neighbour years bound the window: for year Y, querystartyear is Y-1 and queryendyear
        // is Y+1.
        if(querytimeyear != null && !querytimeyear.equals("")){
            querystartyear= (Integer.parseInt(querytimeyear) - 1)+"";
            queryendyear = (Integer.parseInt(querytimeyear) + 1)+"";
        }

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append(" select a.oti_pdid,c.oti_pdlabel,b.last_||b.first_ oti_pd_createuser,a.oti_pd_create_sj,a.oti_piid,a.oti_pi_create_sj,a.oti_pi_end_sj  ");
        sb.append("   from bpzone.oti_i_watcher_view a,"+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b,bpzone.oti_d_view c ");
        sb.append("  where a.oti_pd_createuser = b.id_  ");
        sb.append("    and a.oti_pdid = c.oti_pdid  ");
        // For a whole year, an item matches when it was created or ended between the last day of
        // year Y-1 and the first day of year Y+1, ran across that whole window, or was created
        // before it and is still open.
        if (querytimeyear != null && !querytimeyear.equals("") && (querytimemonth == null || querytimemonth.equals(""))) {
            //yyyy
        	sb.append("    and ((a.oti_pi_create_sj between '"+querystartyear+"-12-31' and '"+queryendyear+"-01-01') ");
        	sb.append("     or (a.oti_pi_end_sj between '"+querystartyear+"-12-31' and '"+queryendyear+"-01-01') ");
        	sb.append("     or (a.oti_pi_create_sj <= '"+querystartyear+"-12-31' and a.oti_pi_end_sj >= '"+queryendyear+"-01-01') ");
        	sb.append("     or (a.oti_pi_create_sj <= '"+querystartyear+"-12-31' and a.oti_pi_end_sj is null)) ");
        }
        if (querytimeyear != null && !querytimeyear.equals("") && (querytimemonth != null && !querytimemonth.equals(""))) {
            //yyyyMM
        	int month1 = (Integer.parseInt(querytimemonth) + 10) % 12 + 1;
        	int month2 = Integer.parseInt(querytimemonth) % 12 + 1;
        	// The start year moves back only when month1 is 12 and the end year forward only when
        	// month2 is 1, so January starts in December of year Y-1 and December ends in January
        	// of year Y+1.
        	String startyear = month1 == 12 ? querystartyear : querytimeyear;
        	String endyear = month2 == 1 ? queryendyear : querytimeyear;
        	// Months below 10 get a leading zero so the bounds read yyyy-MM-dd.
        	String startmonth = month1>=10?month1+"":"0"+month1;
        	String endmonth = month2>=10?month2+"":"0"+month2;
        	// The window starts on the last day of the previous month, so the four conditions
        	// below match items touching the chosen month.
        	String lastday = DateUtil.getLastDayOfMonth(startyear+startmonth);
        	
        	sb.append("    and ((a.oti_pi_create_sj between '"+startyear+"-"+startmonth+"-"+lastday+"' and '"+endyear+"-"+endmonth+"-01') ");
        	sb.append("     or (a.oti_pi_end_sj between '"+startyear+"-"+startmonth+"-"+lastday+"' and '"+endyear+"-"+endmonth+"-01') ");
        	sb.append("     or (a.oti_pi_create_sj <= '"+startyear+"-"+startmonth+"-"+lastday+"' and a.oti_pi_end_sj >= '"+endyear+"-"+endmonth+"-01') ");
        	sb.append("     or (a.oti_pi_create_sj <= '"+startyear+"-"+startmonth+"-"+lastday+"' and a.oti_pi_end_sj is null)) ");
        }
        if (querytype.equals("2")) {
            //已经结束
            sb.append("    and a.oti_pi_end_sj is not null     ");
        }
        if (querytype.equals("3")) {
            //正在进行
            sb.append("    and a.oti_pi_end_sj is null     ");
        }
        // Optional filters add their placeholders in a fixed order, creator then label, and the
        // user filter is always last.
        if (pdcreateuser != null && !pdcreateuser.equals("")) {
            //事项创建人
            sb.append("    and a.oti_pd_createuser = ?    ");
        }
        if (pdlabel != null && !pdlabel.equals("")) {
            //事项名称
            sb.append("    and a.oti_pdlabel like ?    ");
        }
        sb.append("    and a.userid = ?     ");
        sb.append("   order by oti_pi_create_sj desc     ");

        sql.setSql(sb.toString());
        // Binding follows the same order: with only a label given, the label pattern is parameter
        // 1 and the user id parameter 2.
        int paramIndex = 1;
        if (pdcreateuser != null && !pdcreateuser.equals("")) {
            sql.setString(paramIndex++, pdcreateuser);
        }
        if (pdlabel != null && !pdlabel.equals("")) {
            sql.setString(paramIndex++, "%" + pdlabel + "%");
        }
        sql.setString(paramIndex, userid);

        DataStore ds = sql.executeQuery();

        DataStore watchedds = new DataStore();

        // Each row gets a status text zt and a ztflag: "0" ended, "1" running with no open task
        // found, "2" with a status built from its open tasks.
        for (int i = 0; i < ds.rowCount(); i++) {
            String oti_pi_end_sj = ds.getString(i, "oti_pi_end_sj");

            //判断事项是结束还是正在进行
            if (oti_pi_end_sj != null && !oti_pi_end_sj.equals("")) {
                //如果事项结束

                ds.put(i, "zt", "事项办理完成");
                ds.put(i, "ztflag", "0");

            } else {
                //如果事项正在进行，需要找到该办理什么，以及谁在办理
                String piid = ds.getString(i, "oti_piid");

                sb.setLength(0);

                // Open tasks of the running instance, with their task point label and Activiti
                // assignee.
                sb.append("select b.tpid,b.tdlabel,a.assignee_ ");
                sb.append("  from bpzone.ti_view a, bpzone.task_point b  ");
                sb.append(" where a.tpid = b.tpid  ");
                sb.append("   and a.piid = ? ");

                sql.setSql(sb.toString());
                sql.setString(1, piid);
                DataStore tiDS = sql.executeQuery();

                if (tiDS == null || tiDS.rowCount() == 0) {
                    ds.put(i, "zt", "事项正在办理");
                    ds.put(i, "ztflag", "1");
                    continue;
                }

                DataStore statusDS = new DataStore();

                String status = "";
                // Statuses of several open tasks are joined with commas; the first task starts the
                // string and each further one appends to it.
                for (int j = 0; j < tiDS.rowCount(); j++) {
                    String tdlabel = tiDS.getString(j, "tdlabel");
                    String assignee = tiDS.getString(j, "assignee_");

                    if (j == 0) {
                        // An empty assignee means the task waits to be claimed, so the candidate
                        // names come from the task point's user list instead.
                        if (assignee == null || assignee.equals("")) {
                            //如果是候选人办理



                            String tpid = tiDS.getString(j, "tpid");

                            sb.setLength(0);
                            sb.append("select b.last_ || b.first_ username ");
                            sb.append("  from bpzone.oti_d_task_users a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ");
                            sb.append(" where a.userid = b.id_ ");
                            sb.append("   and a.tpid = ? ");

                            sql.setSql(sb.toString());
                            sql.setString(1, tpid);
                            DataStore candidateDS = sql.executeQuery();

                            if (candidateDS == null || candidateDS.rowCount() == 0) {
                                status = "任务[" + tdlabel + "]正在等待签领";
                            } else {
                                String candidate = candidateDS.getString(0, "username");

                                // One candidate is named outright; with more, only the first is
                                // named followed by 等人 to indicate others.
                                if (candidateDS.rowCount() == 1) {
                                    status = "任务[" + tdlabel + "]正在等待[" + candidate + "]签领";
                                } else {
                                    status = "任务[" + tdlabel + "]正在等待[" + candidate + "]等人签领";
                                }
                            }
                        } else {
                            //如果是指定人办理


                            sb.setLength(0);
                            sb.append("select a.last_ || a.first_ username from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user a where a.id_ = ? ");
                            sql.setSql(sb.toString());
                            sql.setString(1, assignee);

                            DataStore candidateDS = sql.executeQuery();

                            // An assigned task shows the assignee's display name.
                            String username = candidateDS.getString(0, "username");

                            status = "任务[" + tdlabel + "]正在由[" + username + "]办理";
                        }
                    } else {
                        if (assignee == null || assignee.equals("")) {
                            //如果是候选人办理


                            String tpid = tiDS.getString(j, "tpid");

                            sb.setLength(0);
                            sb.append("select b.last_ || b.first_ username ");
                            sb.append("  from bpzone.oti_d_task_users a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ");
                            sb.append(" where a.userid = b.id_ ");
                            sb.append("   and a.tpid = ? ");

                            sql.setSql(sb.toString());
                            sql.setString(1, tpid);
                            DataStore candidateDS = sql.executeQuery();

                            if (candidateDS == null || candidateDS.rowCount() == 0) {
                                status = status + ",任务[" + tdlabel + "]正在等待签领";
                            } else {
                                String candidate = candidateDS.getString(0, "username");

                                if (candidateDS.rowCount() == 1) {
                                    status = status + ",任务[" + tdlabel + "]正在等待[" + candidate + "]签领";
                                } else {
                                    status = status + ",任务[" + tdlabel + "]正在等待[" + candidate + "]等人签领";
                                }
                            }
                        } else {
                            //如果是指定人办理



                            sb.setLength(0);
                            sb.append("select a.last_ || a.first_ username from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_id_user a where a.id_ = ? ");
                            sql.setSql(sb.toString());
                            sql.setString(1, assignee);

                            DataStore candidateDS = sql.executeQuery();

                            String username = candidateDS.getString(0, "username");

                            status = status + ",任务[" + tdlabel + "]正在由[" + username + "]办理";
                        }
                    }
                }
                ds.put(i, "zt", status);
                ds.put(i, "ztflag", "2");
            }
        }

        // Sorting ztflag descending puts items with open tasks first, then running items without
        // tasks, then ended ones.
        ds.multiSort("ztflag:desc");

        DataObject object = new DataObject();
        object.put("watchedotids", ds);

        return object;
    }
    
    /**
     * 通过模糊查询获取关注事项的人员列表
     *
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getUserInforByWatcher(DataObject data) throws AppException, BusinessException {
        String usernamestr = data.getString("username");

        DataStore ds = new DataStore();

        StringBuffer sb = new StringBuffer();
        // With a search term, creators of watched items are filtered by id, last name or first
        // name containing the upper-cased term; without one, every creator of the user's watched
        // items is listed.
        if (usernamestr != null && !usernamestr.equals("")) {
            sb.setLength(0);

            StringBuffer sb_user = sb.append(" select distinct a.last_||a.first_ username,b.oti_pd_createuser userid  ");
            sb_user.append("    from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a,bpzone.oti_i_watcher_view b ");
            sb_user.append("   where a.id_ = b.oti_pd_createuser ");
            sb_user.append("     and b.userid = ? ");
            sb_user.append("     and (a.id_ like ? or a.last_ like ? or a.first_ like ?)  ");
            sb_user.append("   order by userid ");

            sql.setSql(sb_user.toString());
            sql.setString(1, getUser().getUserid());
            // The term is upper-cased before matching, so the LIKE patterns only match stored
            // values in upper case.
            sql.setString(2, "%" + usernamestr.toUpperCase() + "%");
            sql.setString(3, "%" + usernamestr.toUpperCase() + "%");
            sql.setString(4, "%" + usernamestr.toUpperCase() + "%");
            ds = sql.executeQuery();
        } else {
            sb.setLength(0);

            StringBuffer sb_user = sb.append("select distinct a.last_||a.first_ username,b.oti_pd_createuser userid   ");
            sb_user.append("    from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a ,bpzone.oti_i_watcher_view b ");
            sb_user.append("   where a.id_ = b.oti_pd_createuser ");
            sb_user.append("     and b.userid = ? ");
            sb_user.append("   order by userid ");

            sql.setSql(sb_user.toString());
            sql.setString(1, getUser().getUserid());
            ds = sql.executeQuery();
        }

        DataObject object = new DataObject();
        object.put("userinfor", ds);

        return object;
    }

    /**
     * 保存选中的需要单独办理事项模板id到一次性事项的流程变量中
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject saveModulePdid(DataObject data) throws Exception {
        String oti_piid = data.getString("piid");
        String module_pdid = data.getString("module_pdid");
        // The template choice is stored as the process variable module_pdid of the given instance;
        // nothing is returned.
        ProcessUtil.setEVarByEid(oti_piid,"module_pdid", module_pdid);
        return null;
    }

    /**
     * 删除一次性事项中填写的数据信息
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject deleteOTIinfor(DataObject data) throws Exception {
        String oti_piid = data.getString("piid");
        // Clearing sets module_pdid to an empty string rather than removing the variable, so
        // getModulePdid still finds it and reads "".
        ProcessUtil.setEVarByEid(oti_piid,"module_pdid", "");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("update bpzone.ws_oti_d a ");
        // The saved diagram blob and comments of the work record are blanked, and then its task
        // point rows are deleted.
        sb.append("   set oti_bpmn   = ?, ");
        sb.append("       oti_pdcomments   = ? ");
        sb.append(" where a.piid = ? ");
        sql.setSql(sb.toString());
        sql.setBlob(1, "");
        sql.setString(2, "");
        sql.setString(3, oti_piid);
        sql.executeUpdate();

        sb.setLength(0);
        StringBuffer deleteStr = sb.append("delete from bpzone.ws_oti_d_tp a where a.piid = ? ");
        sql.setSql(deleteStr.toString());
        sql.setString(1, oti_piid);
        sql.executeUpdate();

        return null;
    }

    /**
     * 获取流程变量中选择的一次性事项单独模板id
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject getModulePdid(DataObject data) throws Exception {
        String piid = data.getString("piid");

        // When the variable is absent, both returned values stay empty strings.
        boolean evarExist = ProcessUtil.containsEVarByEid(piid, "module_pdid");

        String module_pdid = "";
        String module_pdlabel = "";

        if(evarExist){
            module_pdid = (String)ProcessUtil.getEVarByEid(piid,"module_pdid");
            StringBuffer sb = new StringBuffer();
            DataStore ds = new DataStore();

            sb.setLength(0);

            StringBuffer sb_pdid = sb.append("select a.oti_pdlabel from bpzone.oti_d_view a where a.oti_pdid = ? ");
            sql.setSql(sb_pdid.toString());
            sql.setString(1, module_pdid);
            ds = sql.executeQuery();

            // A template id with no matching definition still returns the id, with an empty label.
            if(ds != null && ds.rowCount() > 0){
                module_pdlabel = ds.getString(0, "oti_pdlabel");
            }

        }

        DataObject object = new DataObject();
        object.put("module_pdid", module_pdid);
        object.put("module_pdlabel", module_pdlabel);
        return object;
    }

    /*一次性事项中的附件操作*/
    
    /**
     * 导入附件
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     * @throws IOException
     */
    public DataObject importOTIAttachment(DataObject data) throws AppException, BusinessException, IOException {
        CommonsMultipartFile fileDataInfo = (CommonsMultipartFile) data.get("file");
        // The whole upload is read into memory and stored as one blob.
        InputStream is = fileDataInfo.getInputStream();
        String piid = data.getString("oti_piid");
        // fileno comes from the file_seq sequence and is returned so the page can pass it to
        // setBelongtp next.
        String fileno = DuidUtil.generate("file_seq");
        String userid = getUser().getUserid();
        String filename = fileDataInfo.getOriginalFilename();
        String upload_sj = DateUtil.dateToString(DateUtil.getDBTime(), "yyyy-MM-dd hh24:mm:ss");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        StringBuffer sb_attach = sb.append("insert into bpzone.oti_attachment ");
        sb_attach.append("  (fileno,oti_piid,belong_tpid,upload_tpid,filename,attachment,upload_sj,userid) ");
        sb_attach.append("values ");
        // belong_tpid and upload_tpid start as empty strings; until setBelongtp runs, the file is
        // found only by queries that accept empty belong_tpid, and none of those that match
        // upload_tpid.
        sb_attach.append("  (?, ?, '', '', ?, ?, ?, ?) ");

        sql.setSql(sb_attach.toString());
        sql.setString(1, fileno);
        sql.setString(2, piid);
        sql.setString(3, filename);
        sql.setBlob(4, IoUtil.getBytes(is));
        sql.setString(5, upload_sj);
        sql.setString(6, userid);
        sql.executeUpdate();

        DataObject object = new DataObject();
        object.put("msg", "上传附件成功");
        object.put("fileno", fileno);

        return object;
    }

    /**
     * 选择附件前面的单选框后，将附件中的数据表中字段belong_tpid字段赋值，这样就可以查询该tp下面的附件有哪些信息
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject setBelongtp(DataObject data) throws Exception {
        String piid = data.getString("oti_piid");
        String fileno = data.getString("fileno");
        String tid = data.getString("tid");

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // The task instance id is turned into its task point id.
        sb.append("select a.tpid from bpzone.ti_view a where a.tid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, tid);
        DataStore ds1 = sql.executeQuery();

        String tpid = ds1.getString(0, "tpid");
        String attachmenttype = data.getString("attachmenttype");
        String belong_tpid = "";
        // Only attachmenttype "2" binds the file to the task point; any other value leaves
        // belong_tpid empty so it counts as an item-level file.
        if (attachmenttype != null && attachmenttype.equals("2")) {
            belong_tpid = tpid;
        }

        sb.setLength(0);

        StringBuffer sb_belongtp = sb.append("update bpzone.oti_attachment a ");
        // upload_tpid is always set to the task point, whatever the type, which lets
        // fwdOTITPHisList list uploads per task.
        sb_belongtp.append("   set belong_tpid = ?, upload_tpid = ? ");
        sb_belongtp.append(" where a.oti_piid = ? ");
        sb_belongtp.append("   and a.fileno = ? ");

        sql.setSql(sb_belongtp.toString());
        sql.setString(1, belong_tpid);
        sql.setString(2, tpid);
        sql.setString(3, piid);
        sql.setString(4, fileno);
        sql.executeUpdate();
        return null;
    }

    /**
     * 下载附件
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject downloadOTIAttachment(DataObject data) throws Exception {
        String fileno = data.getString("fileno");
        // Both fileno and oti_piid are required, and the file must belong to that instance; an
        // unknown pair raises "未找到该文件".
        if(fileno == null || fileno.equals("")){
            throw new AppException("传入的fileno为空");
        }

        String piid = data.getString("oti_piid");
        if(piid == null || piid.equals("")){
            throw new AppException("传入的oti_piid为空");
        }

        StringBuffer sb = new StringBuffer();
        DataStore ds = new DataStore();

        sb.setLength(0);

        StringBuffer sb_bellob = sb.append("select a.attachment,a.filename from bpzone.oti_attachment a where a.fileno = ? and a.oti_piid = ? ");
        sql.setSql(sb_bellob.toString());
        sql.setString(1, fileno);
        sql.setString(2, piid);
        ds = sql.executeQuery();
        if(ds.rowCount() == 0)
            throw new AppException("未找到该文件");
        // Returns the raw blob bytes and the stored file name, leaving headers and streaming to
        // the caller.
        byte[] image = ds.getBlobAsByteArray(0, "attachment");
        String filename = ds.getString(0, "filename");

        DataObject object = new DataObject();
        object.put("file", image);
        object.put("filename", filename);

        return object;
    }

    /**
     * 删除附件
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject deleteOTIAttachment(DataObject data) throws Exception {
        String fileno = data.getString("fileno");
        if(fileno == null || fileno.equals("")){
            throw new AppException("传入的fileno为空");
        }

        String piid = data.getString("oti_piid");
        if(piid == null || piid.equals("")){
            throw new AppException("传入的oti_piid为空");
        }

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        // Deletion is limited to the given instance, and removing a row that does not exist still
        // answers msg "true".
        StringBuffer sb_delete = sb.append("delete from bpzone.oti_attachment a where a.fileno = ? and a.oti_piid = ? ");
        sql.setSql(sb_delete.toString());
        sql.setString(1, fileno);
        sql.setString(2, piid);
        sql.executeUpdate();

        DataObject object = new DataObject();
        object.put("msg", "true");

        return object;
    }

    /**
     * 刷新该指标下的附件信息
     * @param data
     * @return
     * @throws Exception
     */
    public DataObject refreshOTIAttachment(DataObject data) throws Exception {
        String piid = data.getString("oti_piid");

        String typeflag = data.getString("typeflag");

        StringBuffer sb = new StringBuffer();
        DataStore ds = new DataStore();
        DataObject object = new DataObject();

        //typeflag为item时取一次性事项的附件，为task时取单个任务点的附件
        if (typeflag != null && !typeflag.equals("") && typeflag.equals("item")) {
            // Oracle stores an empty string as NULL, so the type-0 branch tests only is null,
            // while the type-1 branch also matches the '' written by importOTIAttachment and
            // setBelongtp.
            if(DatabaseSessionUtil.getDBType() == 0){
                sb.setLength(0);

                sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
                sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
                sb.append("  and a.belong_tpid is null order by a.upload_sj desc ");
            }else if(DatabaseSessionUtil.getDBType() == 1){
                sb.setLength(0);

                sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
                sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
                sb.append("  and (a.belong_tpid is null or a.belong_tpid = '') order by a.upload_sj desc ");
            }else{
                throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
            }

            sql.setSql(sb.toString());
            sql.setString(1, piid);
            DataStore attachmentds = sql.executeQuery();


            ds = attachmentds;
        } else if(typeflag != null && !typeflag.equals("") && typeflag.equals("task")){
            String tid = data.getString("tid");

            sb.setLength(0);

            sb.append("select a.tpid from bpzone.ti_view a where a.tid = ? ");

            sql.setSql(sb.toString());
            sql.setString(1, tid);
            DataStore ds1 = sql.executeQuery();

            // The task point of the given task instance selects which task-bound files are
            // included.
            String tpid = ds1.getString(0, "tpid");

            if(DatabaseSessionUtil.getDBType() == 0){
                sb.setLength(0);

                sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
                sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
                sb.append("  and (a.belong_tpid is null or a.belong_tpid = ?) order by a.upload_sj desc ");
            }else if(DatabaseSessionUtil.getDBType() == 1){
                sb.setLength(0);

                sb.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
                sb.append(" from bpzone.oti_attachment a where a.oti_piid = ?  ");
                sb.append("  and (a.belong_tpid is null or a.belong_tpid = '' or a.belong_tpid = ?) order by a.upload_sj desc ");
            }else{
                throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
            }

            sql.setSql(sb.toString());
            sql.setString(1, piid);
            sql.setString(2, tpid);
            DataStore attachmentds = sql.executeQuery();


            ds = attachmentds;
        }


        // Each row gets a username column from its uploader and a tp key naming the icon style.
        for(int n = 0; n < ds.rowCount(); n++){
            String userid = ds.getString(n, "userid");

            sb.setLength(0);
            sb.append("select a.last_||a.first_ username from "+ ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a where a.id_ = ? ");
            sql.setSql(sb.toString());
            sql.setString(1, userid);
            DataStore username = sql.executeQuery();
            ds.put(n, "username", username.getString(0, "username"));

            String belong_tpid = ds.getString(n, "belong_tpid");

            String filename = ds.getString(n, "filename");
			// Same extension rule as the history view: the last dot, lowercased, and "" when there
			// is no dot.
			int dotIndex = filename.lastIndexOf(".");
			String lastfilename = dotIndex >= 0 ? filename.substring(dotIndex, filename.length()).toLowerCase() : "";
			// Task-bound files get oti_task_ keys and item files oti_item_ keys; unknown
			// extensions end in _unknown.
			if (belong_tpid != null && !belong_tpid.equals("")) {
				if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
            			ds.put(n, "tp","oti_task_word");
    			}else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
    				ds.put(n, "tp","oti_task_excel");
    			}else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
    				ds.put(n, "tp","oti_task_ppt");
    			}else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
    				ds.put(n, "tp","oti_task_pdf");
    			}else if (lastfilename != null && (lastfilename.equals(".txt"))) {
    				ds.put(n, "tp","oti_task_txt");
    			}else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
    				ds.put(n, "tp","oti_task_pic");
    			}else {
    				ds.put(n, "tp","oti_task_unknown");
    			}
			}else {
				if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
        			ds.put(n, "tp","oti_item_word");
				}else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
					ds.put(n, "tp","oti_item_excel");
				}else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
					ds.put(n, "tp","oti_item_ppt");
				}else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
					ds.put(n, "tp","oti_item_pdf");
				}else if (lastfilename != null && (lastfilename.equals(".txt"))) {
					ds.put(n, "tp","oti_item_txt");
				}else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
					ds.put(n, "tp","oti_item_pic");
				}else {
					ds.put(n, "tp","oti_item_unknown");
				}
			}
        }

        object.put("attachmentds", ds);
        return object;
    }

    /**
     * 打开一次性事项页面的时候显示最近两条附件
     * @param data
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getOTIAttachmentOne(DataObject data) throws AppException, BusinessException {
        StringBuffer sb = new StringBuffer();
        DataObject object = new DataObject();

        String oti_piid = data.getString("oti_piid");
        String elementid = data.getString("elementid");

        sb.setLength(0);

        // The task point is looked up from the history view by instance and element, as in
        // fwdOTITPHisList.
        sb.append("select a.tpid ");
        sb.append("  from bpzone.task_point a, bpzone.pi_hi_view b ");
        sb.append(" where a.pdid = b.pdid ");
        sb.append("   and b.piid = ? ");
        sb.append("   and a.elementid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, oti_piid);
        sql.setString(2, elementid);

        String tpid = sql.executeQuery().getString(0, "tpid");

        DataStore attachds = new DataStore();
        if(DatabaseSessionUtil.getDBType() == 0){
            //取前面的两条数据
            sb.setLength(0);
            // Oracle's rownum is applied outside the ordered subquery, so rownum < 3 keeps the two
            // newest rows rather than two arbitrary ones.
            sb.append("select * ");
            sb.append("  from (select a.fileno,a.belong_tpid, a.upload_tpid,a.filename,a.upload_sj,a.userid ");
            sb.append("          from bpzone.oti_attachment a ");
            sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = ?) ");
            sb.append("         order by a.upload_sj desc) ");
            sb.append(" where rownum < 3 ");

            sql.setSql(sb.toString());
            sql.setString(1, oti_piid);
            sql.setString(2, tpid);
            DataStore ds = sql.executeQuery();
            attachds = ds;
        }else if(DatabaseSessionUtil.getDBType() == 1){
            sb.setLength(0);
            // The type-1 branch keeps the two newest files with LIMIT 2 and also treats '' as no
            // task.
            sb.append("select * ");
            sb.append("  from (select a.fileno,a.belong_tpid, a.upload_tpid,a.filename,a.upload_sj,a.userid ");
            sb.append("          from bpzone.oti_attachment a ");
            sb.append("         where a.oti_piid = ? and (a.belong_tpid is null or a.belong_tpid = '' or a.belong_tpid = ?) ");
            sb.append("         order by a.upload_sj desc) as a ");
            sb.append("  LIMIT 2 OFFSET 0 ");

            sql.setSql(sb.toString());
            sql.setString(1, oti_piid);
            sql.setString(2, tpid);
            DataStore ds = sql.executeQuery();
            attachds = ds;
        }else{
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
        }

        for(int n = 0; n < attachds.rowCount(); n++){
            String belong_tpid = attachds.getString(n, "belong_tpid");

            String filename = attachds.getString(n, "filename");
            int dotIndex = filename.lastIndexOf(".");
            String lastfilename = dotIndex >= 0 ? filename.substring(dotIndex, filename.length()).toLowerCase() : "";
            // Unlike refreshOTIAttachment, tp here holds the icon path itself, chosen from the
            // task or item folder by belong_tpid.
            if (belong_tpid != null && !belong_tpid.equals("")) {
                if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/word.png");
                }else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/exce.png");
                }else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/ppt.png");
                }else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/pdf.png");
                }else if (lastfilename != null && (lastfilename.equals(".txt"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/txt.png");
                }else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/tp.png");
                }else {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/task/qt.png");
                }
            }else {
                if (lastfilename != null && (lastfilename.equals(".doc") || lastfilename.equals(".docx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/word.png");
                }else if (lastfilename != null && (lastfilename.equals(".xls") || lastfilename.equals(".xlsx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/exce.png");
                }else if (lastfilename != null && (lastfilename.equals(".ppt") || lastfilename.equals(".pptx"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/ppt.png");
                }else if (lastfilename != null && (lastfilename.equals(".pdf"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/pdf.png");
                }else if (lastfilename != null && (lastfilename.equals(".txt"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/txt.png");
                }else if (lastfilename != null && (lastfilename.equals(".png") || lastfilename.equals(".bmp") || lastfilename.equals(".jpg") || lastfilename.equals(".jpeg"))) {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/tp.png");
                }else {
                    attachds.put(n, "tp","./jsp/workflow/OTI/images/item/qt.png");
                }
            }
        }
        object.put("attachmentds",attachds);
        // The current user id, instance id and task point id are returned with the files so the
        // page can make later calls for the same task.
        object.put("userid",getUser().getUserid());
        object.put("oti_piid",oti_piid);
        object.put("tpid",tpid);
        return object;
    }

    public DataObject priviewOTIAttachment(DataObject data) throws Exception {
        return null;
    }
}
