/*
 * Manages system upgrade logs: it imports them from an Excel workbook, stores per-user
 * subscriptions to sub-applications, tracks read status, and answers queries for the log screens.
 * The import writes one header row into sep.updatelog_natl and one detail row per requirement into
 * sep.updatelog_detail. It then creates unread rows in sep.updatelog_read for each user subscribed
 * to an affected sub-application. Subscriptions live in sep.updatelog_custom and are keyed by
 * user, sub-application and parent system. The query methods join these tables, scoped to
 * BusinessNames.APPID and to the current user's subscriptions. All methods share the inherited sql
 * statement, so each sets its SQL before binding parameters.
 */
package com.solvovex.framework.updateLog;

import com.solvovex.framework.bubanStandard.BubanStandard;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.ExcelTool;
import com.solvovex.framework.util.ExcelToolWithPOI;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BPO;

import java.io.InputStream;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class UpdateLogBPO extends BPO {
	/**
	 * 导入需求Excel日志，并根据设置需求订阅设置需求包订阅信息
	 * @param input
	 * @return
	 * @throws Exception 
	 */
	public DataObject importUpdateLog(DataObject input) throws Exception{
		// The upload arrives under the key "importLogFile"; the stream is opened before the try
		// block so the finally block can close it.
		CommonsMultipartFile excel=(CommonsMultipartFile) input.getObject("importLogFile");
		InputStream ins=ExcelToolWithPOI.getStreamByFile(excel);
		Workbook wb=null;
		try{
		String filename=excel.getOriginalFilename();
		// The last four characters are dropped as the extension, e.g. "SYS1.2.xls" becomes
		// "SYS1.2", which is then stored as the version.
		int fileSize=filename.length()-4;
		int i=0;
		filename=filename.substring(0, fileSize);
		// Takes the text before the character that precedes the first dot: for "SYS1.2" the dot is
		// at index 4, so substring(0,3) gives "SYS", which is looked up by appname.
		String appVersion=filename.substring(0, filename.indexOf(".")-1);
		sql.setSql(" select parent from sep.app_info where appname = ?");
		sql.setString(1, appVersion);
		DataStore ds=sql.executeQuery();
		// If no app_info row matches, parentId stays empty and feeds both the duplicate check and
		// the system check below.
		String parentId="";
		String logId="";
		if (ds.rowCount()>0){
			parentId=ds.getString(0, "parent");
		}
		// The log id is drawn from the sequence before the validations, so a rejected upload still
		// consumes a value.
		logId=DBUtil.getSequence("SEP.SEQ_UPDATELOGID");
		sql.setSql(" select 1 from sep.updatelog_natl where version=? and appID = ?");
		sql.setString(1, filename);
		sql.setString(2, parentId);
		ds=sql.executeQuery();
		if (ds!=null&&ds.rowCount()>0){
			throw new BusinessException("当前版本【"+filename+"】的升级说明已存在，请检查！");
		}
		// The parent system of the uploaded file must equal BusinessNames.APPID, ignoring case, or
		// the import stops before anything is inserted.
		if (!parentId.equalsIgnoreCase(BusinessNames.APPID)){
			throw new BusinessException("上传的日志为其他系统的升级日志，只能上传本系统【"+BusinessNames.APPID+"】的升级日志，请检查！");
		}
		// BUBAN_STANDARD only switches how logid is bound, as BigDecimal or as String; the SQL is
		// the same in both branches.
		if (BubanStandard.BUBAN_STANDARD){
			sql.setSql(" insert into sep.updatelog_natl(logid,appid,version,createtime) values (?,?,?,?)");			
			sql.setBigDecimal(1, logId);
			sql.setString(2, parentId.toUpperCase());
			sql.setString(3, filename);
			sql.setDateTime(4, DateUtil.getDBTime());
			sql.executeUpdate();
		}else{
			sql.setSql(" insert into sep.updatelog_natl(logid,appid,version,createtime) values (?,?,?,?)");			
			sql.setString(1, logId);
			sql.setString(2, parentId.toUpperCase());
			sql.setString(3, filename);
			sql.setDateTime(4, DateUtil.getDBTime());
			sql.executeUpdate();
		}
		//---------以上生成了日志主数据---------
		DataStore logds=genExcelExportDataStore();		
		wb=ExcelTool.getExcelFileByStream(ins);
		Sheet[] sheets=wb.getSheets();
		if (sheets!=null&&sheets.length>0){
			// The detail insert is prepared once on the shared sql. insertLog2DB adds its batch
			// entries to this statement, so sql must not be re-set until executeBatch runs after
			// the loop.
			sql.setSql("insert into sep.updatelog_detail(logdetaiid,logid,subappid,xqms,gnwz,sjsm,xqczh) values(?,?,?,?,?,?,?)");
			for (i=0;i<sheets.length;i++){
				ds=ExcelTool.getDataStoreBySheet(ExcelTool.getSheet(wb, i), -1, 0, 1000, logds);
				// The first row's xqczh cell names the target database after its first ASCII
				// colon, e.g. "X: DB1" gives "DB1"; without a colon, indexOf returns -1 and the
				// whole trimmed text is used.
				String subAppId=ds.getString(0, "xqczh");
				subAppId=subAppId.substring(subAppId.indexOf(":")+1).trim();
				// Only sheets addressed to this database, BusinessNames.DBID ignoring case, are
				// loaded; other sheets are skipped silently.
				if(BusinessNames.DBID.equalsIgnoreCase(subAppId)){
					insertLog2DB(ds, logId, parentId);
				}
			}
			sql.executeBatch();
			StringBuffer sb=new StringBuffer();
			// Counts, for each user, the detail rows of this log that fall under sub-applications
			// the user subscribes to. A user subscribed to two sub-applications with 3 and 2 rows
			// gets logCount 5.
			if (BubanStandard.BUBAN_STANDARD){
				sb.append(" select a.userid,count(a.userid) logCount   ")
				  .append(" from sep.updatelog_custom a,sep.updatelog_detail b ")
				  .append(" where a.subappid=b.subappid ")
				  .append(" and b.logid=? ")
				  .append(" group by a.userid ");	
				sql.setSql(sb.toString());
				sql.setBigDecimal(1, logId);
			}else{
				sb.append(" select a.userid,count(a.userid) logCount   ")
				  .append(" from sep.updatelog_custom a,sep.updatelog_detail b ")
				  .append(" where a.subappid=b.subappid ")
				  .append(" and b.logid=? ")
				  .append(" group by a.userid ");	
				sql.setSql(sb.toString());
				sql.setString(1, logId);			
			}
			ds=sql.executeQuery();
			if (ds!=null&&ds.rowCount()>0){
				// Writes one unread row per counted user, so users without a matching subscription
				// get no read record for this log.
				for (i=0;i<ds.rowCount();i++){
					String userid=ds.getString(i, "userid");
					int logCount=ds.getInt(i, "logCount");
					//需求升级日前对于已经订阅的日志产生读取记录
					if (BubanStandard.BUBAN_STANDARD){
						sql.setSql(" insert into sep.updatelog_read(userid,logid,readstatus,logcount) values(?,?,?,?)");
						sql.setString(1, userid);
						sql.setBigDecimal(2, logId);
						sql.setString(3, "0");//普通用户状态，设置为未读
						sql.setInt(4, logCount);
						sql.executeUpdate();
					}else{
						sql.setSql(" insert into sep.updatelog_read(userid,logid,readstatus,logcount) values(?,?,?,?)");
						sql.setString(1, userid);
						sql.setString(2, logId);
						sql.setString(3, "0");//普通用户状态，设置为未读
						sql.setInt(4, logCount);
						sql.executeUpdate();
					}
				}
			}
		}
		// The import returns null; callers get no result object.
		return null;
		}finally{
			// The workbook and stream are closed even when a BusinessException rejects the upload.
			if (wb!=null){
				wb.close();
			}
			if (ins!=null){
				ins.close();
			}
		}
	}
	/**
	 * Builds a definition DataStore with one row per sheet column, in column order 0 to 4, each
	 * row carrying name, columnName, type and required.
	 */
	private DataStore genExcelExportDataStore() throws Exception {
		DataStore result=new DataStore();
        setTableInfo(result,0,"xh","序号","String","true");
        setTableInfo(result,1,"xqms","需求描述","String","true");
        setTableInfo(result,2,"gnwz","功能位置","String","true");
        setTableInfo(result,3,"sjsm","升级说明","String","true");
        setTableInfo(result,4,"xqczh","需求传真号","String","true");
        return result;
	}
    /**
     * addRow appends a row and put writes at index, so calls must use consecutive indexes starting
     * at 0 for the two to line up.
     */
    private void setTableInfo(DataStore ds,int index,String name,String columnName,String type,String required)throws Exception{
		ds.addRow();
		ds.put(index, "name", name);
		ds.put(index, "columnName", columnName);
		ds.put(index, "type", type);
		ds.put(index, "required", required);
	}
    /**
     * Walks one sheet's rows in order. A row whose xh is exactly "一" sets the current
     * sub-application, and the following data rows become batch entries for it. The caller must
     * already have set this.sql to the detail insert and runs executeBatch itself. Detail rows
     * that appear before any "一" row get a null subappid.
     */
    public void insertLog2DB(DataStore ds,String logId,String parentId) throws Exception{
    	String subAppId=null;
		for(int j=0;j<ds.rowCount();j++){
			String xh=ds.getString(j, "xh");
			if ("一".equalsIgnoreCase(xh)){
				String sjsm=ds.getString(j, "sjsm");
				// The id follows a full-width colon in sjsm, e.g. "编号：APP01" gives "APP01";
				// without that colon the whole trimmed text is used.
				subAppId=sjsm.substring(sjsm.indexOf("：")+1).trim();
				// A separate Sql object is used so the lookup and insert do not replace the detail
				// insert and its pending batch on this.sql.
				Sql sql = new Sql();
				sql.setSql(" select 1 from sep.app_info where parent=? and appid=?");
				sql.setString(1, parentId);
				// The lookup and the insert both use the id exactly as written in the sheet.
				sql.setString(2, subAppId);
				DataStore ds1=sql.executeQuery();
				// A sub-application that is not yet registered under this parent is created with
				// apptype "1" and named after the row's gnwz cell.
				if (ds1==null||ds1.rowCount()==0){
					sql.setSql(" insert into sep.app_info(appid,appname,parent,apptype) values(?,?,?,?)");
					sql.setString(1, subAppId);
					sql.setString(2, ds.getString(j, "gnwz"));
					sql.setString(3, parentId);
					sql.setString(4, "1");
					sql.executeUpdate();
				}
			}else if(!"序号".equalsIgnoreCase(xh)&&xh!=null&&!"".equals(xh)){
				// Each detail row takes its own sequence value as logdetaiid.
				String detailLogId=DBUtil.getSequence("sep.seq_updatedetailLogId");				
				if (BubanStandard.BUBAN_STANDARD){
					this.sql.setBigDecimal(1, detailLogId);
					this.sql.setBigDecimal(2, logId);
					this.sql.setString(3, subAppId);
					this.sql.setString(4, ds.getString(j, "xqms"));
					this.sql.setString(5, ds.getString(j, "gnwz"));
					this.sql.setString(6, ds.getString(j, "sjsm"));
					this.sql.setString(7, ds.getString(j, "xqczh"));
					this.sql.addBatch();
				}else{
					this.sql.setString(1, detailLogId);
					this.sql.setString(2, logId);
					this.sql.setString(3, subAppId);
					this.sql.setString(4, ds.getString(j, "xqms"));
					this.sql.setString(5, ds.getString(j, "gnwz"));
					this.sql.setString(6, ds.getString(j, "sjsm"));
					this.sql.setString(7, ds.getString(j, "xqczh"));
					this.sql.addBatch();
				}
			}
		}
    }
    /**
     * 取消所有未读需求日志
     * @param input
     * @return
     * @throws Exception
     */
    public DataObject cancelLogAndRead(DataObject input) throws Exception{
    	try{
    		// Marks every unread ("0") read record of the current user as read ("1"). Failures are
    		// logged through LogHandler and not rethrown, and the method always returns null.
    		String userid=this.getUser().getUserid();
    		StringBuffer sb=new StringBuffer();
    		sb.append(" update sep.updatelog_read ")
    		  .append(" set readstatus=? ")
    		  .append(" where userid=? and readstatus=? ");
    		sql.setSql(sb.toString());
    		sql.setString(1, "1");
    		sql.setString(2, userid);
    		sql.setString(3, "0");
    		sql.executeUpdate();
    	}catch(Exception ex){
    		LogHandler.saveException(ex);
    	}
    	return null;
    }
    /**
     * 查询客户化的需求日志
     * @param input
     * @return
     * @throws Exception
     */
    public DataObject queryCustomUpdateLog(DataObject input) throws Exception{
    	DataStore customedlogds=new DataStore();
    	DataStore cancustomedlogds=new DataStore();
    	DataObject output=new DataObject();
    	String userid=getUser().getUserid();
    	StringBuffer sb=new StringBuffer();
    	// First list: sub-applications of this system, excluding apptype '0', that the user
    	// subscribes to; the subscription match here uses subappid and userid only.
    	sb.append("select distinct a.appid appid,a.appname appname,a.parent parent")
          .append("  from sep.app_info a ")
          .append(" where a.parent = ? ")
          .append("   and apptype <> '0' ")
          .append("   and exists (select 1 ")
          .append("          from sep.updatelog_custom b ")
          .append("         where b.subappid = a.appid      ")
          .append("           and b.userid = ?) ");
    	sql.setSql(sb.toString());
    	sql.setString(1, BusinessNames.APPID);
    	sql.setString(2, userid);
    	customedlogds=sql.executeQuery();
    	output.put("customedlogds", customedlogds);
    	// The buffer is cleared and reused for the second query.
    	sb.setLength(0);
    	// Second list: the remaining sub-applications of this system, excluding those the user
    	// subscribes to under appid = APPID.
    	sb.append("select distinct a.appid,a.appname,a.parent ")
          .append("  from sep.app_info a ")
          .append(" where a.parent = ? ")
          .append("   and apptype <> '0' ")
          .append("   and a.appid not in ( ")
          .append("       select b.subappid  from sep.updatelog_custom b ")
          .append("         where b.appid = ?  ")
          .append("           and b.userid = ?)");
    	sql.setSql(sb.toString());
    	sql.setString(1, BusinessNames.APPID);
    	sql.setString(2, BusinessNames.APPID);
    	sql.setString(3, userid);
		
		cancustomedlogds=sql.executeQuery();
		output.put("cancustomedlogds", cancustomedlogds);
    	return output;
    }
    /**
     * 取消应用日志包
     * @param input
     * @return
     * @throws Exception
     */
    public DataObject cancelCustomLog(DataObject input) throws Exception{
    	String userid=getUser().getUserid();
    	// Each selected row's appid is the sub-application and parent is the system, matching the
    	// columns returned by queryCustomUpdateLog. A null or empty selection skips the delete,
    	// and both lists are re-queried and returned.
    	DataStore logSubscribed=input.getDataStore("logSubscribed");
    	if (logSubscribed!=null&&logSubscribed.rowCount()>0){
    		sql.setSql("delete sep.updatelog_custom where userid=? and subappid=? and appid=? ");
    		for (int i=0;i<logSubscribed.rowCount();i++){
    			sql.setString(1, userid);
    			sql.setString(2, logSubscribed.getString(i, "appid"));
    			sql.setString(3, logSubscribed.getString(i, "parent"));
    			sql.addBatch();
    		}
    		sql.executeBatch();
    	}
    	return queryCustomUpdateLog(input);
    }
    /**
     * 进行应用日志订阅
     * @param input
     * @return
     * @throws Exception 
     */
    public DataObject customLog(DataObject input) throws Exception{
    	String userid=getUser().getUserid();
    	String username=getUser().getUsername();
    	// Mirrors cancelCustomLog: one subscription row is batched per selected sub-application,
    	// stamped with the current user's id and name, and the refreshed lists are returned.
    	DataStore logSubscribed=input.getDataStore("logCanSubscribed");
    	if (logSubscribed!=null&&logSubscribed.rowCount()>0){
    		sql.setSql("insert into sep.updatelog_custom(userid,subappid,appid,username) values(?,?,?,?) ");
    		for (int i=0;i<logSubscribed.rowCount();i++){
    			sql.setString(1, userid);
    			sql.setString(2, logSubscribed.getString(i, "appid"));
    			sql.setString(3, logSubscribed.getString(i, "parent"));
    			sql.setString(4, username);
    			sql.addBatch();
    		}
    		sql.executeBatch();
    	}
    	return queryCustomUpdateLog(input);
    }
    /**
     * 查询需求日志
     * @param input
     * @return
     * @throws Exception
     */
	public DataObject queryUpdatedLog(DataObject input) throws Exception{
		Date startTime=input.getDate("startTime");
		Date endTime=input.getDate("endTime");
		String userid=this.getUser().getUserid();
		DataObject output=new DataObject();
		// Missing bounds default to the last month, from one month before now up to now.
		if (startTime==null){
			startTime=DateUtil.addMonth(new Date(), -1);
		}
		if (endTime==null){
			endTime=new Date();
		}
    	StringBuffer sb=new StringBuffer();
    	// One row per log and sub-application, with the detail count rendered as text such as
    	// "3条升级说明". Results are limited to logs of this system with a read record for the user,
    	// under sub-applications the user still subscribes to, newest first.
    	sb.append(" select distinct a.logid,b.version,b.createtime,c.subappid,d.appname, 						 ")
    	  .append("        count(subappid)||'条升级说明' logcount,a.readstatus  									     ")
    	  .append("   from sep.updatelog_read a, sep.updatelog_natl b ,sep.updatelog_detail c,sep.app_info d      ")
    	  .append(" where a.logid = b.logid                                                                  	 ")
    	  .append("   and b.logid = c.logid                                                                	     ")
    	  .append("   and a.userid = ?                                                                     	     ")
    	  .append("   and b.appid = ?                                                                     	     ")
    	  .append("   and c.subappid = d.appid                                                               	 ")
    	  .append("   and to_char(createtime,'yyyymmdd') between ? and ? 						 				 ")
    	  .append("   and exists (select 1                                                                   	 ")
    	  .append("                from sep.updatelog_custom                                                 	 ")
    	  .append("               where c.subappid = subappid                                                	 ")
    	  .append("            	    and userid = ?)                                              	        	 ")
    	  .append("  group by a.logid,b.version,b.createtime,c.subappid,d.appname,a.readstatus                  	 ")
    	  .append("  order by b.createtime desc                                                              	 ");
    	sql.setSql(sb.toString());
    	sql.setString(1, userid);
    	sql.setString(2, BusinessNames.APPID);
    	// The bounds are compared as formatted date strings against createtime in 'yyyymmdd' form,
    	// so both ends are inclusive by day.
    	sql.setString(3, DateUtil.dateToString(startTime, "yyyymmdd"));
    	sql.setString(4, DateUtil.dateToString(endTime, "yyyymmdd"));
    	sql.setString(5, userid);
    	output.put("queryResult", sql.executeQuery());
    	return output;
	}
	/**
	 * 显示需求日志主信息
	 * @param input
	 * @return
	 * @throws Exception 
	 */
	public DataObject showUpdateLog(DataObject input) throws Exception{
		String userid=this.getUser().getUserid();
		DataObject output=new DataObject();
    	StringBuffer sb=new StringBuffer();
    	// Same result shape as queryUpdatedLog, but restricted to unread records, without a date
    	// filter, and without the readstatus column.
    	sb.append(" select distinct a.logid,b.version,b.createtime,c.subappid,d.appname, 						 ")
    	  .append("        count(subappid)||'条升级说明' logcount  													 ")
    	  .append("   from sep.updatelog_read a, sep.updatelog_natl b ,sep.updatelog_detail c,sep.app_info d      ")
    	  .append(" where a.logid = b.logid                                                                  	 ")
    	  .append("   and b.logid = c.logid                                                                	     ")
    	  .append("   and a.userid = ?                                                                     	     ")
    	  .append("   and b.appid = ?                                                                     	     ")
    	  .append("   and readstatus ='0'                                                                   	 	 ")
    	  .append("   and c.subappid = d.appid                                                               	 ")
    	  .append("   and exists (select 1                                                                   	 ")
    	  .append("                from sep.updatelog_custom                                                 	 ")
    	  .append("               where c.subappid = subappid                                                	 ")
    	  .append("            	    and userid = ?)                                              	        	 ")
    	  .append("  group by a.logid,b.version,b.createtime,c.subappid,d.appname                            	 ")
    	  .append("  order by b.createtime desc                                                              	 ");
    	sql.setSql(sb.toString());
    	sql.setString(1, userid);
    	sql.setString(2, BusinessNames.APPID);
    	sql.setString(3, userid);
    	output.put("updatelogbrief", sql.executeQuery());    	
		return output;
	}
	public DataObject showDetailUpdateLog(DataObject input) throws Exception{
		String userid=this.getUser().getUserid();
		String logid=input.getString("logid");
		String subappid=input.getString("subappid");
		DataObject output=new DataObject();
		StringBuffer sb=new StringBuffer();
		// Opening a detail marks every unread record of the user as read, not only the requested
		// logid.
		sb.append(" update sep.updatelog_read ")
		  .append(" set readstatus=? ")
		  .append(" where userid=? and readstatus=? ");
		sql.setSql(sb.toString());
		sql.setString(1, "1");
		sql.setString(2, userid);
		sql.setString(3, "0");
		sql.executeUpdate();
		sb.setLength(0);
		// The two branches differ only in how logid is bound, following the same BUBAN_STANDARD
		// switch used at import.
		if (BubanStandard.BUBAN_STANDARD){
	    	StringBuffer sb3=new StringBuffer();
	    	sb3.append(" select a.xqms,a.gnwz,a.sjsm,a.xqczh,b.appname    ")
	    	   .append("  from  sep.updatelog_detail a, sep.app_info b    ")
	    	   .append(" where a.logid = ?                                ")
	    	   .append("   and a.subappid = ?                             ")
	    	   .append("   and b.appid = a.subappid                       ");
	    	sql.setSql(sb3.toString());
	    	sql.setBigDecimal(1, logid);
	    	sql.setString(2, subappid);
		}else{
	    	StringBuffer sb3=new StringBuffer();
	    	sb3.append(" select a.xqms,a.gnwz,a.sjsm,a.xqczh,b.appname    ")
	    	   .append("  from  sep.updatelog_detail a, sep.app_info b    ")
	    	   .append(" where a.logid = ?                                ")
	    	   .append("   and a.subappid = ?                             ")
	    	   .append("   and b.appid = a.subappid                       ");
	    	sql.setSql(sb3.toString());
	    	sql.setString(1, logid);
	    	sql.setString(2, subappid);
		}
    	output.put("detaillog", sql.executeQuery());
		return output;
	}
	/**
	 * 取消需求日志
	 * @param input
	 * @return
	 * @throws Exception 
	 */
	public DataObject cancelCustomUpdateLog(DataObject input) throws Exception{
		// Removes all of the user's subscriptions under this system in one statement; read records
		// are left as they are.
		String userid=this.getUser().getUserid();
		StringBuffer sb=new StringBuffer();
		sb.append(" delete from sep.updatelog_custom a ")
	      .append("   where a.userid = ?               ")
	      .append("     and a.appid = ?                 ");
		sql.setSql(sb.toString());
		sql.setString(1, userid);
		sql.setString(2, BusinessNames.APPID);
		sql.executeUpdate();
		return null;
	}
	/**
	 * 取消订阅所勾选的需求日志
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public DataObject cancelSelectedCustomLog(DataObject input) throws Exception{
		String userid=this.getUser().getUserid();
		// Expects a non-null updatelogbrief; each row's subappid removes one subscription,
		// executed one statement at a time rather than as a batch.
		DataStore updatelogbrief=input.getDataStore("updatelogbrief");
		StringBuffer sb=new StringBuffer();
		for (int i=0;i<updatelogbrief.rowCount();i++){
			sb.setLength(0);
			sb.append(" delete from sep.updatelog_custom a ")
			  .append("   where a.userid = ?               ")
		      .append("     and a.appid = ?                 ")
		      .append("     and a.subappid = ?                 ");
			sql.setSql(sb.toString());
			sql.setString(1, userid);
			sql.setString(2, BusinessNames.APPID);
			sql.setString(3, updatelogbrief.getString(i, "subappid"));
			sql.executeUpdate();
		}
		return null;
	}
	/**
	 * 查看客户化信息是否有新的需求日志，如果有，则显示，没有，则不显示
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public DataObject isShowUpdataLog(DataObject input) throws Exception{
		// Returns "true" as a string when at least one unread log of this system exists for a
		// sub-application the user subscribes to, and "false" otherwise.
		String userid=this.getUser().getUserid();
		StringBuffer sb=new StringBuffer();
		sb.append("  select distinct a.logid,b.version,b.createtime                            ")
		  .append("    from sep.updatelog_read a, sep.updatelog_natl b ,sep.updatelog_detail c ")
	      .append("  where a.logid = b.logid                                                   ")
	      .append("    and b.logid = c.logid                                                   ")
	      .append("	  and a.userid = ?                                                        ")
	      .append("    and b.appid = ?                                                         ")
	      .append("    and readstatus ='0'                                                     ")	      
	      .append("	  and exists (select 1                                                    ")
	      .append("		            from sep.updatelog_custom                                 ")
	      .append("	               where c.subappid = subappid                                ")
	      .append("	            	 and userid = ?)                                          ")
	      .append("  order by b.createtime desc                                                ");
		sql.setSql(sb.toString());
		sql.setString(1, userid);
		sql.setString(2, BusinessNames.APPID);
		sql.setString(3, userid);
		DataStore ds=sql.executeQuery();
		DataObject output=new DataObject();
		if (ds.rowCount()>0){
			output.put("showUpdateLog", "true");
		}else{
			output.put("showUpdateLog", "false");
		}
		return output;
	}
}
