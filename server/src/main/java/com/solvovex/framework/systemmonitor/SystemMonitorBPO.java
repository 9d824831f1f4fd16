/*
 * Serves a server-monitoring screen with two kinds of data. Live thread and SQL tracking comes
 * from ActiveThread. Finished-thread and SQL records come from the sep.m_monitor_thread_info and
 * sep.m_monitor_sql_info tables. Each public method turns its request DataObject into a response
 * DataObject, keyed by names the screen reads. Live rows get a "runtime" in seconds worked out in
 * Java, using the current time while the thread or statement is still running. Table queries run
 * through the inherited sql object, with SQL text only for database types 0 and 1 from
 * DatabaseSessionUtil. printSqlByDsToTxt reuses queryclosedThreadSQLDetail and the private text
 * helpers to build a fixed-width GBK report.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Several public methods share the inherited sql object, so each one sets its text and parameters
 * immediately before executing.
 */
public  class SystemMonitorBPO extends BPO{
	/**
	 * Puts under row 0, key "zxsbjxc", whether ActiveThread is tracing threads for the given
	 * clientip, so the screen can set its tracking switch.
	 */
	public DataObject getFlag(DataObject inputParams) throws AppException{
		String clientip = inputParams.getString("clientip");
		//确定是否在线追踪当前服务器监控信息
		boolean flag = ActiveThread.isClientipTraceThread(clientip);
		
		DataStore fd = new DataStore();
		fd.put(0, "zxsbjxc", flag);
		DataObject outputParams = new DataObject();
		outputParams.put("form", fd);
		return outputParams;
	}
	
	/**
	 * 功能描述：获取所有的连接线程和超时线程信息
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject getActiveThreadInfo(DataObject inputParams) throws AppException{
		// The trace time arrives in seconds; ti scales it by 1000, so a date of 5 gives ti 5000 in
		// the filter below.
		int date = inputParams.getInt("date",0);//线程追踪时间
		boolean zxsbjxc = inputParams.getBoolean("zxsbjxc");//追踪所有终端功能
		String clientip = inputParams.getString("clientip", "");//当前查看监控信息终端ip
		int ti = date * 1000;
		DataStore vds = new DataStore();
		
		DataObject outputParams = new DataObject();
		DataObject fd = new DataObject();		
		DataStore fds = new DataStore();
		
		//获取当前终端的线程信息
		if(zxsbjxc){
			vds = ActiveThread.getAllActiveThread(clientip);			
		}else{
			vds = ActiveThread.getAllActiveThread();
		}
		
		//计算线程时长
		for( int i=0; i<vds.rowCount();i++){
			DataObject rowVal = vds.get(i);
			Date starttime = rowVal.getDate("startTime");
            Date endtime = rowVal.getDate("endTime");
            if(endtime==null){
            	long long1 = (new Date().getTime()-starttime.getTime())/1000;
            	rowVal.put("runtime",long1);
            }else{
            	long long2 = (endtime.getTime()-starttime.getTime())/1000;
            	rowVal.put("runtime",long2);
            }                                     
		}
		
		// The filter is a string expression over the computed runtime column; with the default
		// date of 0 every row with a non-negative runtime stays.
		vds.filter(" runtime >= "+ti+" ");
		vds.sortdesc("startTime");
		outputParams.put("vds", vds);
		
		//表单数据
		fd.put("refreshTime", new Date());
		fd.put("zxsbjxc", zxsbjxc);
		fds.addRow(fd);
		outputParams.put("formdata", fds);
		
		return outputParams;		
	}
	
	/**
	 * 根据uuid获取线程基本信息
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject getDetailInfoByuuid(DataObject inputParams) throws AppException{
		// Returns an empty DataObject for an unknown uuid. Otherwise it returns the ActiveThread
		// row with runtime in seconds added, computed the same way as in getActiveThreadInfo.
		String uuid = inputParams.getString("uuid");
		DataObject threadDetail = ActiveThread.getActiveThreadInfoByuuid(uuid);
		if(threadDetail==null) return new DataObject(); 
		Date starttime = threadDetail.getDate("startTime");
        Date endtime = threadDetail.getDate("endTime");
        if(endtime==null){
        	long long1 = (new Date().getTime()-starttime.getTime())/1000;
        	threadDetail.put("runtime",long1);
        }else{
        	long long2 = (endtime.getTime()-starttime.getTime())/1000;
        	threadDetail.put("runtime",long2);
        }           
		return threadDetail;		
	}
	
	/**
	 * 根据线程ID获取线程基本信息
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject getDetailInfoByThreadId(DataObject inputParams) throws AppException{
		// Reads the "uuid" parameter and does the same lookup as getDetailInfoByuuid, but returns
		// null rather than an empty object when nothing is found.
		String uuid = inputParams.getString("uuid");
		
		DataObject threadDetail = ActiveThread.getActiveThreadInfoByuuid(uuid);
		if(threadDetail==null) return null; 
		Date starttime = threadDetail.getDate("startTime");
        Date endtime = threadDetail.getDate("endTime");
        if(endtime==null){
        	long long1 = (new Date().getTime()-starttime.getTime())/1000;
        	threadDetail.put("runtime",long1);
        }else{
        	long long2 = (endtime.getTime()-starttime.getTime())/1000;
        	threadDetail.put("runtime",long2);
        }                                     
		
		return threadDetail;		
	}

	/**
	 * 功能描述：追踪时查询对应的线程及运行状态
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject queryTraceSqlDetail(DataObject inputParams)throws AppException{
		String uuid = inputParams.getString("uuid");
		DataStore tracesqlds = new DataStore();

		DataObject fd = new DataObject();		
		DataStore fds = new DataStore();
		DataObject outputParams = new DataObject();
		
		// Gets the statements traced so far for this thread and adds each one's runtime in
		// seconds. The time runs from sqlbegintime to sqlendtime, or to now while the statement is
		// still running.
		tracesqlds = ActiveThread.getActiveThreadSqlTrace(uuid);
		int numberCount = tracesqlds.rowCount();
        for(int i=0;i<numberCount;i++){
            DataObject rowValAtI = tracesqlds.get(i);
            Date starttime =rowValAtI.getDate("sqlbegintime");
            Date endtime   =rowValAtI.getDate("sqlendtime");
            if(endtime==null){
            	long long1 = (new Date().getTime()-starttime.getTime())/1000;
            	rowValAtI.put("runtime",long1);	
            }else{
            	long long2 = (endtime.getTime()-starttime.getTime())/1000;
            	rowValAtI.put("runtime",long2);	
            }
        }
        tracesqlds.sortdesc("startTime");    

        outputParams.put("tracesqldetail", tracesqlds);

        
        //表单数据
		fd.put("refreshTime", new Date());
		fds.addRow(fd);
		outputParams.put("formdata", fds);
        return outputParams;
	}
	
	/**
	 * 功能描述：查询最近一条SQL语句的运行情况
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject queryLastSqlDetail(DataObject inputParams)throws AppException{
		String uuid = inputParams.getString("uuid");
		DataObject dds = new DataObject();
		DataObject outputParams = new DataObject();
		DataStore dss = new DataStore();
		// A null result leaves sqldetail as an empty DataStore and sets notExist to true;
		// otherwise sqldetail holds that single row.
		dds = ActiveThread.getLastSqlInfoOfActiveThread(uuid);
		if(dds!=null){
			dss.addRow(dds);
		}else{
			outputParams.put("notExist", true);
		}
		
		outputParams.put("sqldetail", dss);
		return outputParams;
	}
	
	/**
	 * 功能描述：获取所有超时和退出线程信息
	 * @param inputParams 计数信息{ti(耗时超过该值显示),SQL（包含SQL数）,monitorIp(监控服务器地址)} 
	 * @return
	 * @throws AppException
	 */
	public DataObject getClosedThreadInfo(DataObject inputParams) throws AppException{
		//所有指定时间段内的连接线程信息DataStore
		//获取监控参数
		int ti = inputParams.getInt("ti", 0);
		int sqlnum = inputParams.getInt("SQL");
		String monitorIp = inputParams.getString("monitorIp");//获取监控服务器端ip
		// ti arrives in seconds and is passed to the query in milliseconds, e.g. 3 becomes 3000.
		int ti1 = ti*1000 ;//ms
		DataStore vds = new DataStore(); 
		DataObject outputParams = new DataObject();
		DataObject fd = new DataObject();
		DataStore fds = new DataStore();
		StringBuffer sb = new StringBuffer();
		// A blank or null monitorIp leaves clientss empty, so the LIKE pattern becomes "%%" and
		// matches any non-null clientip. A value such as "srv" becomes "%srv%", a substring match.
		String clientss = "";
		if(monitorIp!=null && !"".equals(monitorIp)){
			clientss = monitorIp; 
		}
		
		// Both branches select the same columns and bind the same three parameters: the ip
		// pattern, the minimum sqlnumber and the ms threshold. Only the runtime expression
		// differs, sep.gettimestamp for type 0 and date_part for type 1.
		if(DatabaseSessionUtil.getDBType()==0){//oracle数据库
			sb.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
			sb.append("        a.endtime, a.sqlnumber, a.threadstate, sep.gettimestamp(a.starttime, a.endtime) runtime  ");
			sb.append("   from sep.m_monitor_thread_info a ");
			sb.append(" where a.clientip like ? ");
			sb.append("   and a.sqlnumber>= ? ");
			sb.append("   and sep.gettimestamp(a.starttime, a.endtime) >= ?");
			sb.append(" order by a.starttime desc");
			sql.setSql(sb.toString());
			sql.setString(1, "%"+clientss+"%");
			sql.setInt(2, sqlnum);
			sql.setInt(3, ti1);
		}else if(DatabaseSessionUtil.getDBType()==1){//Postgresql数据库
			sb.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
			sb.append("        a.endtime, a.sqlnumber, a.threadstate, date_part('ms',a.endtime-a.starttime) runtime  ");
			sb.append("   from sep.m_monitor_thread_info a ");
			sb.append(" where a.clientip like ? ");
			sb.append("   and a.sqlnumber>= ? ");
			sb.append("   and date_part('ms',a.endtime-a.starttime) >= ?");
			sb.append(" order by a.starttime desc");
			
			sql.setSql(sb.toString());
			sql.setString(1, "%"+clientss+"%");
			sql.setInt(2, sqlnum);
			sql.setInt(3, ti1);
		}
		
		// Rows are ordered in SQL and then sorted again in memory, descending on startTime.
		vds = sql.executeQuery();
		vds.sortdesc("startTime");//排序
		outputParams.put("vds",vds);
		
		// The filter values go back in formdata so the form keeps showing what was queried.
		fd.put("monitorIp", monitorIp);
		fd.put("refreshTime", new Date());
		fd.put("SQL", sqlnum);
		fd.put("ti",ti);
		fds.addRow(fd);
		outputParams.put("formdata", fds);
		
		return outputParams;		
	}
	
	/**
	 * 功能描述：根据线程ID获取退出线程信息
	 * @param inputParams {uuid(线程ID),jxsbjxc(是否按服务端地址过滤),serverip(服务端地址)}
	 * @return
	 * @throws AppException
	 */
	public DataObject getClosedThreadInfoById(DataObject inputParams) throws AppException{
		// Loads every finished-thread row whose clientip matches the pattern, adds runtime in
		// seconds to each, and then picks the requested uuid in memory.
		String uuid = inputParams.getString("uuid");//获取线程ID
		
		//是否按服务端地址过滤
		boolean closedField = inputParams.getBoolean("jxsbjxc");
		// "%" matches any non-null clientip. When jxsbjxc is set, serverip is used as the pattern
		// as it is, with no wildcards added, so it matches exactly unless it contains % or _.
		String clientss = "%";
		if(closedField){
			String clientip = inputParams.getString("serverip");//获取服务端服务器端ip
			clientss = clientip;
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
		sb.append("        a.endtime, a.sqlnumber, a.threadstate ");
		sb.append("   from sep.m_monitor_thread_info a ");
		sb.append(" where a.clientip like ? ");
			
		sql.setSql(sb.toString());
		sql.setString(1, clientss);

		DataStore vds = sql.executeQuery();
        for( int i=0; i<vds.rowCount();i++){
			DataObject rowVal = vds.get(i);
			// The column names here are lower case (starttime/endtime), matching the columns
			// selected above, unlike the ActiveThread rows.
			Date starttime = rowVal.getDate("starttime");
            Date endtime = rowVal.getDate("endtime");
            if(endtime==null){
            	long long1 = (new Date().getTime()-starttime.getTime())/1000;
            	rowVal.put("runtime",long1);
            }else{
            	long long2 = (endtime.getTime()-starttime.getTime())/1000;
            	rowVal.put("runtime",long2);
            }                                     
		}

        // find takes a string expression and returns -1 when no row matches, which leads to a null
        // result.
        int rowIndex = vds.find(" uuid == "+uuid);
        int notFoundNum = -1;
		if(rowIndex != notFoundNum){
		   return vds.getRow(rowIndex);	
		}else{
		   return null;	
		}				
	}
	
	/**
	 * 功能描述：查看指定线程的closedThreadSQLDetail
	 * @param inputParams{uuid}
	 * @return
	 * @throws AppException 
	 * @throws SQLException 
	 * @throws IOException 
	 */
	public DataObject queryclosedThreadSQLDetail(DataObject inputParams)throws AppException, SQLException, IOException{
		//参数获取
		String uuid = inputParams.getString("uuid");
		// First loads every SQL record of the thread, then loads the thread row with a separate
		// Sql object, sql2, so the two queries do not share one statement.
		DataStore tracesqlds = new DataStore();
		DataObject outputParams = new DataObject();
		StringBuffer sb = new StringBuffer();
		if(DatabaseSessionUtil.getDBType()==0){//oracle数据库
			sb.append(" select a.uuid, a.sqlno, a.sqlstate, a.sqlstring, a.sqlpara, ");
			sb.append("        a.sqlbegintime, a.sqlendtime, a.sqlnrows, sep.gettimestamp(a.sqlbegintime, a.sqlendtime) runtime ");
			sb.append("   from sep.m_monitor_sql_info a ");
			sb.append("  where a.uuid = ? ");
			sql.setSql(sb.toString());
			sql.setString(1, uuid);
			
		}else if(DatabaseSessionUtil.getDBType()==1){//Postgresql数据库
			sb.append(" select a.uuid, a.sqlno, a.sqlstate, a.sqlstring, a.sqlpara, ");
			sb.append("        a.sqlbegintime, a.sqlendtime, a.sqlnrows, date_part('ms',a.sqlendtime-a.sqlbegintime) runtime ");
			sb.append("   from sep.m_monitor_sql_info a ");
			sb.append("  where a.uuid = ? ");
			sql.setSql(sb.toString());
			sql.setString(1, uuid);
		}
		
		//已经执行的SQL
        tracesqlds = sql.executeQuery();
        
        //线程信息
        Sql sql2 = new Sql();
        StringBuffer sb2 = new StringBuffer();
        sb2.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
		sb2.append("        a.endtime, a.sqlnumber, a.threadstate ");
		sb2.append("   from sep.m_monitor_thread_info a ");
		sb2.append(" where a.uuid = ? ");
		sql2.setSql(sb2.toString());
		sql2.setString(1, uuid);
		DataStore info = sql2.executeQuery();
		
		//封装线程全部时长、执行前时长、执行后时长
        DataObject row = new DataObject();
        // All three values are in milliseconds and need a thread row with a non-null endtime and
        // at least one SQL row. Example: a thread running from 0 to 10000 ms, whose first
        // statement begins at 1200 and whose last returned row ends at 9000, gives 10000, 1200 and
        // 1000. "First" and "last" mean the row order the query returns.
        row.put("threadAllRunTime", info.getDate(0,"endtime").getTime()-info.getDate(0,"starttime").getTime());
        row.put("beforeSqlRunTime", tracesqlds.getDate(0,"sqlbegintime").getTime()-info.getDate(0,"starttime").getTime());
        row.put("afterSqlRunTime", info.getDate(0,"endtime").getTime()-tracesqlds.getDate(tracesqlds.rowCount()-1,"sqlendtime").getTime());
	
		// SQL重复格式化（连续出现的count）
        int sqlcount = tracesqlds.rowCount();
        for(int n=0;n<sqlcount;n++) {
        	//SQL格式化，处理不可读的SQL问题
        	String str = tracesqlds.getBlob(n,"sqlstring");
            tracesqlds.put(n,"sqlstring", new BasicFormatterImpl().formatSql(str));

        	//间隔时间：sqlbegintime-线程开始时间（startTime:运行时间算起点）
            if(n==0){
            	tracesqlds.put(n,"interval", tracesqlds.getDate(n,"sqlbegintime").getTime() - info.getDate(0,"starttime").getTime());
            }else{
            	tracesqlds.put(n,"interval", tracesqlds.getDate(n,"sqlbegintime").getTime() - tracesqlds.getDate(n-1,"sqlendtime").getTime());
            }
        	
            // Walks back from row n and counts how many directly preceding rows carry the same
            // non-blank formatted text, ignoring case, stopping at the first difference. Rows A,
            // A, A give row 2 a counter of 2 and remarks "再2".
            int counter = 0;
            for(int m=n; m>0; m--){
            	String str1 = tracesqlds.getString(m, "sqlstring");
            	String str2 = tracesqlds.getString(m-1, "sqlstring");
            	//SQL相邻内容，一致：忽略大小写；都不为空
            	if(str1!=null && !"".equals(str1) && str2!=null && !"".equals(str2) && str1.equalsIgnoreCase(str2)){
            		counter++;
            	}else{
            		break;
            	}
            }
            if(counter>0){
            	tracesqlds.put(n,"remarks", "再"+counter);	
            }
            
            // Builds a runnable statement: sqlpara is split on newlines and each value, wrapped in
            // single quotes, replaces the first remaining "?". For example, "a = ? and b = ?" with
            // "1\nx" gives "a = '1' and b = 'x'". Surplus values change nothing, and if sqlpara is
            // null the formatted text is kept. Any exception stores a fixed message instead.
            try {
            	String str1 = tracesqlds.getString(n, "sqlstring");
            	String str2 = tracesqlds.getString(n, "sqlpara");
				if(str2!=null){
					//用参数依次替换占位符，拼成一个完整的SQL语句
					String[] str3 = str2.split("\n");
					int count3 = str3.length;
				    for(int i=0; i<count3; i++){
				    	int str4 = str1.indexOf("?");
				    	if(str4>-1){
				    		str1 = str1.substring(0, str4)+"'"+str3[i]+"'"+str1.substring(str4 + 1,str1.length());
				    	}
				    }
				}
				tracesqlds.put(n, "allsqlstring",str1);

			} catch (Exception e) {
				tracesqlds.put(n, "allsqlstring","组合SQL原始语句和SQL参数时出现异常!");
			}  
        }
        // tracesqldetail carries the per-statement rows and threadInfo the single row of thread
        // totals.
        outputParams.put("tracesqldetail", tracesqlds);
     
        
        //封装线程全部时长、执行前时长、执行后时长
        DataStore ds2 = new DataStore();
        ds2.addRow(row);
        outputParams.put("threadInfo", ds2);
        return outputParams;
	}
	
	/**
	 * Puts one space in front, then appends spaces until the GBK byte length reaches length;
	 * longer text is never cut. GBK uses two bytes per Chinese character. So "ab" at width 10
	 * becomes " ab" (3 bytes) plus 7 spaces, while two Chinese characters count 5 bytes and get 5
	 * spaces.
	 */
	private String formatStr(String str,int length){
		char space = ' ';
		String result = " " +str;
		int len = result.getBytes(java.nio.charset.Charset.forName("GBK")).length;
		if(len < length){
		    int count = length-len;
		    for(int i=0;i<count;i++){
		        result = result + space;
		    }
		}
		return result;
	}

	/**
	 * 功能描述：输出字符串的头部信息
	 */
	private String printDsHead(String[] colnms, String[] alias,Integer  width,String SPLIT) throws BusinessException {
		StringBuffer sb = new StringBuffer();
		int colnumber = colnms.length;
		int aliasnumber = alias.length;
		if(colnumber <1)
			throw new  BusinessException("要转换的字段为空！");
		if(colnumber != aliasnumber && aliasnumber!=0)
			throw new  BusinessException("英文列与中文列的长度不同，请检查！");	
		int actualwidth = 0;
		if(width.intValue() != 0)
			actualwidth =  width.intValue();
		else
			actualwidth =  10;
		for(int i=0; i<colnumber;i++){
			String value = colnms[i];
			if(aliasnumber != 0)		
				sb.append(formatStr(alias[i].toString(), actualwidth)+SPLIT);
			else
				sb.append(formatStr(value.toString(), actualwidth)+SPLIT);
		}
		return sb.toString();
	}
	
	/**
	 * 功能描述：输出字符串的换行
	 */
	private String newLine(){
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n"+"\r\n");
		return sb.toString();
	}
	
	/**
	 * 功能描述：根据当前行号输出字符串的值
	 */
	private String printDsBodyByRow(DataStore ds,String[] colnms, Integer[] widths,String SPLIT,int row) throws AppException, BusinessException{		
		int colnumber = colnms.length;
		Object obj=new Object();
		int actualwidth = 10;
		StringBuffer sb = new StringBuffer();
		if(colnumber <1)
			throw new  BusinessException("要转换的字段为空！");	
		for(int i=0; i<colnumber;i++){
			String type = ds.getColumnType(colnms[i]);
			//实际值,根据名称取值
			obj = ds.getObject(row, colnms[i]);
			if(obj == null)
				obj = "";			
			if(type.equals("string")||type.equals("number")||type.equals("boolean")){
				if(widths[i] != null)
					actualwidth =  widths[i];
				sb.append(formatStr(obj.toString(), actualwidth)+SPLIT);
			}else if(type.equals("date")){
				String timeStr = DateUtil.dateToString((Date) obj,"HH:mm:ss");
			    if(widths[i] != null)
				    actualwidth =  widths[i];
				sb.append(formatStr(timeStr, actualwidth)+SPLIT);				
			}
		}
		return sb.toString();
	}
	
	/**
	 * 功能描述：根据当前行号输出字符串的值
	 */
	private String printDsNextLineCol(DataStore ds,String nextLineColumn,int row) throws AppException, BusinessException{		
		Object obj=new Object();
		StringBuffer sb = new StringBuffer();
		String type = ds.getColumnType(nextLineColumn);
		//实际值,根据名称取值
		obj = ds.getObject(row, nextLineColumn);
		if(obj == null)
			obj = "";			
		if(type.equals("string")||type.equals("number")||type.equals("boolean")){
			sb.append(obj.toString());
		}else if(type.equals("date")){
			String timeStr = DateUtil.dateToString((Date) obj,"HH:mm:ss");
			sb.append(timeStr);				
		}
		return sb.toString();
	}
	
	/**
	 * For each row it writes a dashed rule, the header, a blank line, the padded values and a
	 * blank line, then, if nextLineColumn is set, that column's value and a blank line. The header
	 * repeats for every row, and an empty store yields an empty string.
	 */
	private String ds2Str(DataStore ds,String[] colnms,String[] alias,Integer[] widths,String nextLineColumn,String SPLIT) throws Exception{
		StringBuffer tempStr = new StringBuffer();
		int colnumber = colnms.length;
		int aliasnumber = alias.length;
		if(colnumber <1)
			throw new  BusinessException("要转换的字段为空！");
		if(colnumber != aliasnumber && aliasnumber!=0)
			throw new  BusinessException("英文列与中文列的长度不同，请检查！");
		int bodyWidth = ds.rowCount();
		for(int i=0; i<bodyWidth;i++){
			tempStr.append("--------------------------------------------------------------------------"+"\r\n");
			//获取头数据
			tempStr.append(printDsHead(colnms, alias, 10,SPLIT).toString());
			//换行
			tempStr.append(newLine());
			//获取相应列字段值
			tempStr.append(printDsBodyByRow(ds,colnms,widths,SPLIT,i));
			//换行
			tempStr.append(newLine());
			if(nextLineColumn!=null){
				//最后一列字段属性
				tempStr.append(printDsNextLineCol(ds,nextLineColumn,i));
				//换行
				tempStr.append(newLine());
			}
		}
		
		return tempStr.toString();
	}

	/**
	 * 功能描述：SQL执行信息格式化成txt 
	 * @param inputParams
	 * @return
	 * @throws Exception
	 */
	public DataObject printSqlByDsToTxt(DataObject inputParams) throws Exception {
		// 1.查询数据库结果集
		DataObject _baseMap = queryclosedThreadSQLDetail(inputParams);
		// The first block is the single threadInfo row, using widths 18/12/10 and a three-space
		// separator. The second block is one section per statement, with two-space separators and
		// the parameter-filled allsqlstring under each row. The joined text is returned as GBK
		// bytes under "result".
		DataStore ds1 = _baseMap.getDataStore("threadInfo");
		String colnms1[] = {"threadAllRunTime","beforeSqlRunTime","afterSqlRunTime"};
		String colAlias1[] = { "线程运行总时间", "sql执行前时间", "sql执行后时间"};
		Integer[] width1 = null;
		width1 = new Integer[] {18,12,10};
		String SPLIT = "   ";
		// 1.1头部数据
		String data1 = ds2Str(ds1,colnms1,colAlias1,width1,null,SPLIT);

		// 2.1获取数据
		DataStore ds2 = _baseMap.getDataStore("tracesqldetail");
		String colnms2[] = {"sqlno", "interval","sqlbegintime","runtime","sqlstate","sqlnrows"};
		String colAlias2[] = {"sqlno", "间隔时间(ms)", "开始时间", "运行时间","运行状态","行数"};
		Integer[] width2 = null;
		width2 = new Integer[] {11,12,10,12,10,10};
		// 2.2获取详细数据
		String data2 = ds2Str(ds2, colnms2, colAlias2, width2,"allsqlstring","  ");

		// 3.数据转换
		String data = data1+data2;
		
		// 4.输出数据
		DataObject outputParams = new DataObject();
		outputParams.put("result", data.getBytes("GBK"));
		return outputParams;
	}
	
	/**
	 * 功能描述：刷新追踪参数
	 * @param inputParams
	 * @return
	 * @throws AppException
	 */
	public DataObject refreshThreadConfig(DataObject inputParams) throws AppException{
		//追踪功能
		String clientip = "";
		// Returns two flags from ActiveThread in row 0 of formconfig: thread tracking
		// (trackthread) and the advice-statement-orm tracking (trackaso).
		clientip = inputParams.getString("clientip");		
		//追踪连接线程标记
		boolean flag = ActiveThread.isClientipTraceThread(clientip);
		//追踪advice-statement-orm标记
		boolean flogg = ActiveThread.isClientipTraceAso(clientip);
		
		DataStore fd = new DataStore();
		fd.put(0, "trackthread", flag);
		fd.put(0, "trackaso", flogg);
		DataObject outputParams = new DataObject();
		outputParams.put("formconfig", fd);
		return outputParams;
	}
	
	/**
	 * 根据输入条件从服务器中查询SQL执行时间
	 * @param inputParams
	 * @return
	 * @throws AppException
	 * @throws SQLException
	 * @throws IOException
	 */
	public DataObject querySQLinClosedTread(DataObject inputParams) throws AppException, SQLException, IOException{


		//获取日期和地址参数
		int runtime =  inputParams.getInt("runtime", 0);
		String clientip = inputParams.getString("clientip1");
		
		//查询SQL
		StringBuffer sb = new StringBuffer();
		DataStore tds = new DataStore();
		if(DatabaseSessionUtil.getDBType()==0){//oracle数据库
			sb.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
			sb.append("        a.endtime, a.sqlnumber, a.threadstate, b.sqlno, b.sqlstate, ");
			sb.append("        b.sqlpara, b.sqlbegintime,  b.sqlendtime,  b.sqlnrows,b.sqlstring,  ");
			sb.append("       sep.gettimestamp(a.starttime, nvl(a.endtime,?))/1000 runtime, sep.gettimestamp(b.sqlbegintime, nvl(b.sqlendtime,?))/1000 sqlruntime ");
			sb.append("   from sep.m_monitor_thread_info a, ");
			sb.append("        sep.m_monitor_sql_info b  ");
			sb.append("  where a.uuid = b.uuid ");
			sb.append("     and  sep.gettimestamp(b.sqlbegintime, nvl(b.sqlendtime,?))/1000 >= ? ");
			if(clientip!=null && !"".equals(clientip)){
				sb.append(" and a.clientip = ? ");
			}
			sb.append(" order by a.starttime desc");
			sql.setSql(sb.toString());
			// The same database time fills the three null fallbacks, so unfinished threads and
			// statements are timed up to that moment. Placeholder 5 is bound only when the ip
			// clause was appended, which keeps the numbering in line with the text.
			sql.setDateTime(1, DateUtil.getDBTime());
			sql.setDateTime(2, DateUtil.getDBTime());
			sql.setDateTime(3, DateUtil.getDBTime());
			sql.setInt(4, runtime);
			if(clientip!=null && !"".equals(clientip)){
				sql.setString(5, clientip);
			}
		}else if(DatabaseSessionUtil.getDBType()==1){//Postgresql数据库
			sb.append(" select a.uuid, a.threadlabel, a.clientip, a.clientname, a.starttime, ");
			sb.append("        a.endtime, a.sqlnumber, a.threadstate, b.sqlno, b.sqlstate, ");
			sb.append("        b.sqlpara, b.sqlbegintime,  b.sqlendtime,  b.sqlnrows,b.sqlstring,  ");
			sb.append("       date_part('s',coalesce(a.endtime,?)-a.starttime) runtime, date_part('s',coalesce(b.sqlendtime,?)-b.sqlbegintime) sqlruntime ");
			sb.append("   from sep.m_monitor_thread_info a, ");
			sb.append("        sep.m_monitor_sql_info b  ");
			sb.append("  where a.uuid = b.uuid ");
			sb.append("     and  date_part('s', coalesce(b.sqlendtime,?)-b.sqlbegintime) >= ? ");
			if(clientip!=null && !"".equals(clientip)){
				sb.append(" and a.clientip = ? ");
			}
			sb.append(" order by a.starttime desc");
			sql.setSql(sb.toString());
			sql.setDateTime(1, DateUtil.getDBTime());
			sql.setDateTime(2, DateUtil.getDBTime());
			sql.setDateTime(3, DateUtil.getDBTime());
			sql.setInt(4, runtime);
			if(clientip!=null && !"".equals(clientip)){
				sql.setString(5, clientip);
			}
		}
		
        tds = sql.executeQuery();
		
        //将sqlstring大字段转为字符串
        for(int m=0;m<tds.rowCount();m++){
        	// Turns each sqlstring from its large-field form into a string before the rows are
        	// returned.
        	tds.put(m, "sqlstring", tds.getBlob(m,"sqlstring"));
        }
	    
		DataObject outputParams = new DataObject();
	    outputParams.put("vds", tds);
		
		return outputParams;
	}

	/**
	 * 功能描述：验证该sql是否可以执行
	 * @param inputParams
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public DataObject checkSqlCanExecute(DataObject inputParams) throws AppException,BusinessException{
		// Accepts only text that, after optional spaces or opening brackets, starts with the word
		// select or with, e.g. "  (SELECT 1 FROM t)". Any text containing insert, update or delete
		// anywhere is rejected, including inside a name such as updated_at.
		String errrormessage = "";
		DataObject outputParams = new DataObject();
		String trysqlstr = inputParams.getString("trysqlstr","");
		if(trysqlstr==null||"".equals(trysqlstr)){
			throw new BusinessException("试执行的sql为空，请检查!");	
		}
		String lowerSql = trysqlstr.toLowerCase(Locale.ROOT);
		if(!lowerSql.matches("(?s)[\\s(]*(select|with)\\b.*")
				||lowerSql.indexOf("insert")>-1
				||lowerSql.indexOf("update")>-1
				||lowerSql.indexOf("delete")>-1){
			throw new BusinessException("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!");	
		}
		sql.setSql(trysqlstr);
		//执行出错时返回错误信息
	    try{	        
	    	// A failing statement does not throw here; its message is returned, and an empty
	    	// errormessage means it ran.
	    	sql.executeQuery();
	    }catch (Exception e){	
	    	errrormessage = e.getMessage();
	    }	    
	    outputParams.put("errormessage", errrormessage);
		return outputParams;
	}
	
	/**
	 * 功能描述：判断一个sql是否可以执行，若能执行的话，对可以执行的SQL语句的结果进行封装
	 * @param inputParams
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public DataObject tryToExecuteSql(DataObject inputParams)throws AppException,BusinessException{
		// Applies the same check as checkSqlCanExecute, then runs the query and returns its rows,
		// a display copy and the time taken. Execution errors propagate rather than being caught.
		String rawSqlNRows = inputParams.getString("rawSqlNRows");
		DataObject outputParams = new DataObject();
		String trysqlstr = inputParams.getString("trysqlstr","");
		if(trysqlstr==null||"".equals(trysqlstr)){
			throw new BusinessException("试执行的sql为空，请检查!");	
		}
		String lowerSql = trysqlstr.toLowerCase(Locale.ROOT);
		if(!lowerSql.matches("(?s)[\\s(]*(select|with)\\b.*")
				||lowerSql.indexOf("insert")>-1
				||lowerSql.indexOf("update")>-1
				||lowerSql.indexOf("delete")>-1){
			throw new BusinessException("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!");	
		}
		sql.setSql(trysqlstr);
		//SQL执行耗时
		Date starttime =   DateUtil.getCurrentDate();
	    //SQL尝试执行结果集
	    DataStore sqlresult =  sql.executeQuery();

	    //处理结果集中的大字段，避免传出到客户端页面
	    DataStore dssqlresult = new DataStore(sqlresult);
	    for(Map.Entry<String,String> entry : sqlresult.getTypeMap().entrySet()){
	    	String key = entry.getKey();  
	    	String value = entry.getValue();
	    	
	    	if(value.equals("blob")){
	    		dssqlresult.delColumn(key);
	    		for(int i=0;i<dssqlresult.rowCount();i++){
	    			dssqlresult.put(i, key, "<blob>");
	    		}
	    		System.out.println(dssqlresult.getObject(0, key));
	    	}
	    	
	    	if(value.equals("clob")){
	    		dssqlresult.delColumn(key);
	    		for(int i=0;i<dssqlresult.rowCount();i++){
	    			dssqlresult.put(i, key, "<clob>");
	    		}
	    	}
	    }
	    
	    //处理可读的执行查询时间
	    Date endtime =   DateUtil.getCurrentDate(); 
	    // The run time is the difference in milliseconds between two DateUtil.getCurrentDate
	    // readings taken around executeQuery, returned as a string.
	    String exeTime = ""+(endtime.getTime()-starttime.getTime());
	    
	    outputParams.put("sqlresult", sqlresult);
	    outputParams.put("dssqlresult", dssqlresult);
	    // rawSqlNRows is passed back unchanged for the screen.
	    outputParams.put("rawSqlNRows", rawSqlNRows);
	    outputParams.put("sqlRunTime", exeTime);
		return outputParams;		
	}

}
