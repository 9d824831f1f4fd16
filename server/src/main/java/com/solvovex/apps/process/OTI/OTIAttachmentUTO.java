/*
 * Lists the attachments of the item linked to a process instance, adding an uploader name and a
 * type tag to each row. The piid is mapped to oti_piid through bpzone.ws_oti_d. That key selects
 * attachments whose belong_tpid is unset, newest upload first. Each row then gets a username from
 * the Activiti user table and a "tp" tag from its file extension. The result also carries oti_piid
 * and the current user id.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.UTO;

public class OTIAttachmentUTO extends UTO {


	 /*
	 * 查询事项的附件信息
	 * */
	public DataObject getOTIAttachment(DataObject params) throws AppException,BusinessException  {
	    StringBuffer sql1 = new StringBuffer();
	    DataStore otiattachmentds = new DataStore();
	    DataObject result = new DataObject();
	    String piid = params.getString("piid");
	     //查询事项信息

	    sql1.setLength(0);
	    sql1.append("select a.oti_piid from bpzone.ws_oti_d a where a.piid = ? ");
	    sql.setSql(sql1.toString());
	    sql.setString(1, piid);
	    otiattachmentds = sql.executeQuery();
	    // A missing row and an empty oti_piid raise the same error, so the attachment query never
	    // runs with an empty key.
	    if(otiattachmentds == null || otiattachmentds.rowCount() ==0 )
	    	throw new AppException("未找到事项信息");
	    String oti_piid = otiattachmentds.getString(0, "oti_piid");
	    if(oti_piid == null || oti_piid.equals(""))
	    	throw new AppException("未找到事项信息");
	    // The two SQL variants differ only in how an unset belong_tpid is tested. Oracle stores ''
	    // as NULL, so "is null" is enough there. Postgres keeps '' distinct, so the empty string
	    // is also matched. Any other database type is rejected.
	    if(DatabaseSessionUtil.getDBType()==0){//oracle数据库
		     sql1.setLength(0);
		     sql1.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
		     sql1.append(" from bpzone.oti_attachment a where a.oti_piid = ? ");
		     sql1.append("  and a.belong_tpid is null order by a.upload_sj desc ");
	    }else if (DatabaseSessionUtil.getDBType()==1){//postgres数据库
		     sql1.setLength(0);
		     sql1.append("select a.fileno,a.belong_tpid,a.upload_tpid,a.filename,a.upload_sj,a.userid ");
		     sql1.append(" from bpzone.oti_attachment a where a.oti_piid = ? ");
		     sql1.append("  and (a.belong_tpid is null or a.belong_tpid = '') order by a.upload_sj desc ");
	     }else {
	    	 throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
	     }
	     sql.setSql(sql1.toString());
	     sql.setString(1, oti_piid);
	     DataStore attachmentds = sql.executeQuery();
	     // One extra user query runs per attachment row.
	     for (int i = 0;i<attachmentds.rowCount();i++) {
	    	  String user = attachmentds.getString(i, "userid");
			  sql1.setLength(0);
			  // Last and first names are joined with no separator, so last_ "A" and first_ "B"
			  // give "AB".
			  sql1.append("select a.last_||a.first_ username from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a where a.id_ = ? ");
			  this.sql.setSql(sql1.toString());
			  this.sql.setString(1, user);
			  DataStore ds = this.sql.executeQuery();
			 // Takes the first row of the lookup result as the display name.
			 attachmentds.put(i, "username", ds.getString(0,"username"));
		  	 String belong_tpid = attachmentds.getString(i, "belong_tpid");
		     String filenm = attachmentds.getString(i, "filename");
		     int dotIndex = filenm.lastIndexOf(".");
		     //没有后缀的文件按未知类型处理
		     String file_hz = dotIndex >= 0 ? filenm.substring(dotIndex,filenm.length()).toLowerCase() : "";
		     // Rows with a task id get oti_task_* tags and the rest get oti_item_*. Both branches
		     // map extensions to word, excel, ppt, pdf, txt, pic or unknown in the same way.
		     if(belong_tpid != null && !belong_tpid.equals("")){//环节选中的
				    if(file_hz != null && (file_hz.equals(".doc") || file_hz.equals(".docx")))
					  	attachmentds.put(i, "tp", "oti_task_word");
					else if(file_hz != null && (file_hz.equals(".xls") || file_hz.equals(".xlsx")))
						attachmentds.put(i, "tp", "oti_task_excel");
					else if(file_hz != null && (file_hz.equals(".ppt") || file_hz.equals(".pptx")))
						attachmentds.put(i, "tp", "oti_task_ppt");
					else if(file_hz != null && file_hz.equals(".pdf"))
						attachmentds.put(i, "tp", "oti_task_pdf");
					else if(file_hz != null && file_hz.equals(".txt"))
						attachmentds.put(i, "tp", "oti_task_txt");
					else if(file_hz != null && (file_hz.equals(".png") || file_hz.equals(".bmp") || file_hz.equals(".jpg") || file_hz.equals(".jpeg")))
						attachmentds.put(i, "tp", "oti_task_pic");
					else
						attachmentds.put(i, "tp", "oti_task_unknown");
				}else{
					if(file_hz != null && (file_hz.equals(".doc") || file_hz.equals(".docx")))
					   	attachmentds.put(i, "tp", "oti_item_word");
					else if(file_hz != null && (file_hz.equals(".xls") || file_hz.equals(".xlsx")))
						attachmentds.put(i, "tp", "oti_item_excel");
					else if(file_hz != null && (file_hz.equals(".ppt") || file_hz.equals(".pptx")))
						attachmentds.put(i, "tp", "oti_item_ppt");
					else if(file_hz != null && file_hz.equals(".pdf"))
						attachmentds.put(i, "tp", "oti_item_pdf");
					else if(file_hz != null && file_hz.equals(".txt"))
						attachmentds.put(i, "tp", "oti_item_txt");
					else if(file_hz != null && (file_hz.equals(".png") || file_hz.equals(".bmp") || file_hz.equals(".jpg") || file_hz.equals(".jpeg")))
						attachmentds.put(i, "tp", "oti_item_pic");
					else
						attachmentds.put(i, "tp", "oti_item_unknown");
				}
	     }


	     result.put("attachmentds", attachmentds);
	     result.put("oti_piid", oti_piid);
	     // The id of the logged-in user is returned with the list.
	     result.put("currentuser", this.getUser().getUserid());
	     return result;
	}

}
