/*
 * Tracks request-handling threads in a static registry keyed by a random id, which each thread
 * keeps in a ThreadLocal. openThread must run first on a thread: it creates the ThreadBean and
 * stores it. It also flags SQL or ASO tracing when the client IP is registered in one of the two
 * trace maps. Between open and close, registSqlBegin and registSqlEnd update the bean's
 * last-statement fields and, while SQL tracing is on, append a row to its trace. closingThread
 * removes the bean and passes it to SystemSaveThreadBPO only when it was tracing SQL; the other
 * methods let a monitor list threads, toggle tracing, flag termination and manage client
 * registrations.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ActiveThread {
	
	//线程耗时高阈值
	static int COST_HIGH_THRESHOLD = 10;
	//跟踪sql跟踪时间值，86400秒
	static final int TRACE_MAX_TIME_INTERVAL = 86400;
	//保存线程的id号
	static ThreadLocal<String> localThreadId = new ThreadLocal<String>(); 
	/**
	 * Open threads by id. An entry lives from openThread until getClosingThreadInfo removes it,
	 * and within this class it is touched only inside synchronized methods.
	 */
	static Map<String,ThreadBean> globalActiveThreadMap = new HashMap<String, ThreadBean>();
	/**
	 * Client IP to a SQL-trace window; openThread checks it and drops an entry once its end time
	 * has passed.
	 */
	private static HashMap<String,TraceClientRegistBean> traceThreadClientMap = new HashMap<String,TraceClientRegistBean>();
	/**
	 * Client IPs whose new threads get ASO tracing; only the key's presence matters, and entries
	 * never expire.
	 */
	private static HashMap<String,ClientBean> traceAsoMap = new HashMap<String,ClientBean>();
	
    /**
     * Returns "" rather than null when the calling thread has no open entry, e.g. before
     * openThread or after closing, since the ThreadLocal id then finds nothing.
     */
    public static synchronized  String getTreadIP(){
    	String id = localThreadId.get();
    	ThreadBean tb = globalActiveThreadMap.get(id);
    	if(tb==null)
    		return "";
    	return tb.getUserIP();
    }
	
	public static synchronized void openThread(String userName,String threadLabel,String clientip){
		// A new UUID is made on every call, so a second openThread on the same thread replaces the
		// ThreadLocal id, and later lookups see only the newest bean.
		String id = StringUtil.getUUID();
		
		//将该线程的ID放入本地线程中
		localThreadId.set(id);
		
		
		ThreadBean tb = new ThreadBean(userName,threadLabel,clientip);
		
		globalActiveThreadMap.put(id, tb);
		
	    //检测是否有客户端需要跟踪
		if(traceThreadClientMap.containsKey(clientip)){
			TraceClientRegistBean currTraceClientBean = traceThreadClientMap.get(clientip);
			long currTime = System.currentTimeMillis();
			long startTime = currTraceClientBean.getBeginTime();
			long endTime = currTraceClientBean.getEndTime();
			// Both bounds are exclusive. With begin B and end B+86400000, a thread opened at
			// B+5000 traces SQL, but one opened at exactly B does not.
			if(currTime > startTime && currTime < endTime)
				tb.setToTraceSql(true);
			// Expired registrations are removed only here, when a thread from that IP opens, so
			// getTraceThreadSqlClientIpList can still list them until then.
			if(currTime > endTime)
				traceThreadClientMap.remove(clientip);
		}
		
	    //检测是否有客户端开启了asoTrace
		if(traceAsoMap.containsKey(clientip)){
			tb.setToTraceASO(true);
		}
	}
	
	/**
	 * Not synchronized: the class lock is held only inside getClosingThreadInfo, so the save below
	 * runs without it.
	 */
	public static void closingThread(boolean normalClosing) throws Exception{
		ThreadBean tb = getClosingThreadInfo(normalClosing);
		
		if(tb!=null){
			DataObject insertPara = new DataObject();
			insertPara.put("tb",tb);
			
			// The bean has already left the registry, so these two settings travel with the object
			// handed to the save.
			tb.setToTerminateThread(false);
			tb.setToTraceMySql(true);
			// Calls the saveThreadAndSqlInfo method with the bean under key "tb"; any exception
			// propagates to the caller of closingThread.
			new SystemSaveThreadBPO().doMethod(" ", "saveThreadAndSqlInfo", insertPara,null);
		}
	}

	private synchronized static ThreadBean getClosingThreadInfo(boolean normalClosing){
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb==null)
			return null;
		// "0" marks a normal close and "1" an abnormal one.
		tb.setThreadstate(normalClosing?"0":"1");
		long startTimeMill = tb.getStartTime();
		long currTimeMill = System.currentTimeMillis();
		// Integer division truncates. With the threshold 10, a run of 10900 ms gives 10 and is not
		// logged, while 11000 ms gives 11 and is.
		if((currTimeMill-startTimeMill)/1000>COST_HIGH_THRESHOLD){
			String errMsg = "本线程【"+tb.getThreadLabel()+"】占用时间超过阈值【"+COST_HIGH_THRESHOLD+"】s";
			System.out.println(errMsg);
			LogHandler.log(errMsg);
		}
		
		// The put and get return the same bean object; the entry is then removed, and the bean is
		// returned for saving only if SQL tracing is on, otherwise dropped.
		tb.setThreadClosedTime(System.currentTimeMillis());
		globalActiveThreadMap.put(id,tb);
		ThreadBean tb_new = globalActiveThreadMap.get(id);
		globalActiveThreadMap.remove(id);
		
		if(tb_new.isToTraceSql())
			return tb_new;
		return null;
	}
	
	/**
	 * Reports whether setThreadToClose has flagged the calling thread; returns false when the
	 * thread has no entry.
	 */
	public synchronized static boolean isToTerminateThread() throws AppException {
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb == null) return false;
		return tb.isToTerminateThread();
	}

	/**
	 * Sets the end time and row count to -1, which the reporting methods turn into null, and sets
	 * state 2 while the statement runs. The counter rises on each begin, so the first traced
	 * statement gets sqlno 1.
	 */
	public synchronized static void registSqlBegin(String lastSqlString,String lastSqlPara) throws AppException{
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb == null) return ;
		tb.setLastSqlBeginTime(System.currentTimeMillis());
		tb.setLastSqlEndTime(-1);
		tb.setLastSqlNRows(-1);
		tb.setLastSqlPara(lastSqlPara);
		tb.setLastSqlState(2);
		tb.setLastSqlString(lastSqlString);
		tb.setSqlNumber(tb.getSqlNumber()+1);
		globalActiveThreadMap.put(id,tb);
	}

	public synchronized static void registSqlEnd(boolean success,long sqlnRows) throws AppException{
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb == null) return;
		tb.setLastSqlEndTime(System.currentTimeMillis());
		tb.setLastSqlNRows(sqlnRows);
		// State 3 means success and 1 means failure; state 2 remains only if registSqlEnd is never
		// called for a begun statement.
		tb.setLastSqlState(success?3:1);
		// Each finished statement adds one row to the bean's trace, so the trace grows with the
		// statement count until endTraceSql replaces it or the thread closes.
		if(tb.isToTraceSql()){
			DataStore sqlTrace = tb.getSqlTrace();
			DataObject dob_new = new DataObject();
			dob_new.put("sqlno",tb.getSqlNumber());
			dob_new.put("sqlstate",tb.getLastSqlState());
			dob_new.put("sqlstring",tb.getLastSqlString());
			dob_new.put("sqlpara",tb.getLastSqlPara());
			dob_new.put("sqlbegintime",tb.getLastSqlBeginTime()==-1?null:new Date(tb.getLastSqlBeginTime()));
			dob_new.put("sqlendtime",tb.getLastSqlEndTime()==-1?null:new Date(tb.getLastSqlEndTime()));
			dob_new.put("sqlnrows",tb.getLastSqlNRows());
			sqlTrace.addRow(dob_new);
		}
		globalActiveThreadMap.put(id,tb);
	}
	
	public synchronized static boolean isTraceAso(){
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb == null) return false;
		return tb.isToTraceASO();
	}
	
	public synchronized static boolean isTraceMySql(){
		String id = localThreadId.get();
		ThreadBean tb = globalActiveThreadMap.get(id);
		if(tb == null) return false;
		return tb.isToTraceMySql();
	}
 
	public synchronized static DataStore getTraceAsoClientIpList() throws AppException {
		DataStore ds = new DataStore();
		Set<String> clientIP = traceAsoMap.keySet();
		for(String c:clientIP){
			DataObject dob = new DataObject();
			ClientBean cb = traceAsoMap.get(c);
			dob.put("clientip", c);
			// A start time of -1 is reported as null; the same -1-to-null rule applies to every
			// time field in this class's reports.
			dob.put("starttime", cb.getStartTime()==-1?null:new Date(cb.getStartTime()));
			ds.addRow(dob);
		}
		return ds;
	}
	
	public synchronized static DataStore getTraceThreadSqlClientIpList() throws AppException {
		DataStore ds = new DataStore();
		Set<String> clientIP = traceThreadClientMap.keySet();
		for(String c:clientIP){
			DataObject dob = new DataObject();
			TraceClientRegistBean cb = traceThreadClientMap.get(c);
			dob.put("clientip", c);
			dob.put("starttime", cb.getBeginTime()==-1?null:new Date(cb.getBeginTime()));
			ds.addRow(dob);
		}
		return ds;
	}
	
	/**
	 * One row per open thread. The trace flags are stored as the strings "1"/"0", while
	 * toTerminateThread is stored as a boolean.
	 */
	public synchronized static DataStore getAllActiveThread() throws AppException {
		DataStore ds = new DataStore();
		Set<String> sid = globalActiveThreadMap.keySet();
		for(String s:sid){
			DataObject dob = new DataObject();
			ThreadBean tb = globalActiveThreadMap.get(s);
			dob.put("uuid", s);
			dob.put("istotracesql", tb.isToTraceSql()?"1":"0");
			dob.put("istotraceaso", tb.isToTraceASO()?"1":"0");
			dob.put("toTerminateThread", tb.isToTerminateThread());
			dob.put("endTime", tb.getThreadClosedTime()==-1?null:new Date(tb.getThreadClosedTime()));
			dob.put("sqlnumber", tb.getSqlNumber());
			dob.put("threadLabel", tb.getThreadLabel());
			dob.put("startTime", tb.getStartTime()==-1?null:new Date(tb.getStartTime()));
			dob.put("username", tb.getUserName());
			dob.put("userip", tb.getUserIP());
			dob.put("sqlbegintime", tb.getLastSqlBeginTime()==-1?null:new Date(tb.getLastSqlBeginTime()));
			ds.addRow(dob);
		}
		return ds;
	}
	
	/**
	 * Returns null for an unknown id, whereas getActiveThreadSqlTrace and
	 * getLastSqlInfoOfActiveThread return empty objects in that case.
	 */
	public synchronized static DataObject getActiveThreadInfoByuuid(String uuid) throws AppException {
		DataObject dob = new DataObject();
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null)
			return null;
			dob.put("uuid", uuid);
			dob.put("istotracesql", tb.isToTraceSql()?"1":"0");
			dob.put("istotraceaso", tb.isToTraceASO()?"1":"0");
			dob.put("toTerminateThread", tb.isToTerminateThread());
			dob.put("endTime", tb.getThreadClosedTime()==-1?null:new Date(tb.getThreadClosedTime()));
			dob.put("sqlnumber", tb.getSqlNumber());
			dob.put("threadLabel", tb.getThreadLabel());
			dob.put("startTime", tb.getStartTime()==-1?null:new Date(tb.getStartTime()));
			dob.put("username", tb.getUserName());
			dob.put("userip", tb.getUserIP());
			dob.put("sqlbegintime", tb.getLastSqlBeginTime()==-1?null:new Date(tb.getLastSqlBeginTime()));
		return dob;
	}
	
	/**
	 * userIp must not be null, because equals is called on it; only exact string matches are
	 * listed.
	 */
	public synchronized static DataStore getAllActiveThread(String userIp) throws AppException {
		DataStore ds = new DataStore();
		Set<String> sid = globalActiveThreadMap.keySet();
		for(String s:sid){
			DataObject dob = new DataObject();
			ThreadBean tb = globalActiveThreadMap.get(s);
			if(userIp.equals(tb.getUserIP())){
				dob.put("uuid", s);
				dob.put("istotracesql", tb.isToTraceSql()?"1":"0");
				dob.put("istotraceaso", tb.isToTraceASO()?"1":"0");
				dob.put("toTerminateThread", tb.isToTerminateThread());
				dob.put("endTime", tb.getThreadClosedTime()==-1?null:new Date(tb.getThreadClosedTime()));
				dob.put("sqlnumber", tb.getSqlNumber());
				dob.put("threadLabel", tb.getThreadLabel());
				dob.put("startTime", tb.getStartTime()==-1?null:new Date(tb.getStartTime()));
				dob.put("username", tb.getUserName());
				dob.put("userip", tb.getUserIP());
				dob.put("sqlbegintime", tb.getLastSqlBeginTime()==-1?null:new Date(tb.getLastSqlBeginTime()));
				ds.addRow(dob);
			}
		}
		return ds;
	}
	/**
	 * Fills a new DataStore row by row from the bean's trace under the class lock; an unknown id
	 * yields an empty store.
	 */
	public synchronized static DataStore getActiveThreadSqlTrace(String uuid) throws AppException{
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null)
			return new DataStore();
		DataStore sqlTrace = tb.getSqlTrace();
		DataStore ds = new DataStore();
		int numberOfRows = sqlTrace.rowCount();
		for(int i=0;i<numberOfRows;i++){
			ds.addRow(sqlTrace.getRow(i));
		}
		return ds;
	}
	/**
	 * These three deletes act only through SystemSaveThreadBPO and leave the in-memory maps
	 * untouched.
	 */
	public synchronized static void deleteThreadSQLTrace(String uuid) throws Exception {
		DataObject deleteParam = new DataObject();
		deleteParam.put("uuid", uuid);
		new SystemSaveThreadBPO().doMethod(" ", "deleteThreadSQLTrace", deleteParam,null);
	}
	public synchronized static void deleteAllThreadSQlTraceByClient(String ip) throws Exception {
		DataObject deleteParam = new DataObject();
		deleteParam.put("ip", ip);
		new SystemSaveThreadBPO().doMethod(" ", "deleteAllThreadSQlTraceByClient", deleteParam,null);
	}
	public synchronized static void deleteAllThreadSQLTrace() throws Exception {
		DataObject deleteParam = new DataObject();
		new SystemSaveThreadBPO().doMethod(" ", "deleteAllThreadSQLTrace", deleteParam,null);
	}
	public synchronized static boolean isClientipTraceThread(String ip){
		if(ActiveThread.traceThreadClientMap.containsKey(ip))
			return true;
		else
			return false;		
	}
	public synchronized static boolean isClientipTraceAso(String ip){
		if(ActiveThread.traceAsoMap.containsKey(ip))
			return true;
		else
			return false;		
	}
	/**
	 * Only sets the flag that isToTerminateThread reports; nothing here interrupts the thread.
	 */
	public synchronized static void setThreadToClose(String uuid){
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null)
			return ;
		tb.setToTerminateThread(true);
		globalActiveThreadMap.put(uuid, tb);
	}
	/**
	 * Rows are appended only in registSqlEnd, so statements that finished before this call are not
	 * added.
	 */
	public synchronized static void beginTraceSql(String uuid){
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null)
			return ;
		tb.setToTraceSql(true);
		globalActiveThreadMap.put(uuid, tb);		
	}
	/**
	 * Also discards the collected rows by installing an empty store.
	 */
	public synchronized static void endTraceSql(String uuid){
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null)
			return ;
		tb.setToTraceSql(false);
		tb.setSqlTrace(new DataStore());
		globalActiveThreadMap.put(uuid, tb);		
	}
	/**
	 * A repeated registration for the same IP is ignored and does not extend the window.
	 */
	public synchronized static void beginTraceNewThreadSQLByClient(String ip){
		if(traceThreadClientMap.containsKey(ip))
			return;
		else{
			TraceClientRegistBean clientBean = new TraceClientRegistBean();
			clientBean.setBeginTime(System.currentTimeMillis());
			// The window lasts one day: 86400 × 1000 ms after registration.
			clientBean.setEndTime(System.currentTimeMillis()+TRACE_MAX_TIME_INTERVAL*1000L);
			traceThreadClientMap.put(ip, clientBean);
		}
	}
	/**
	 * Same effect as deleteTraceClient. Threads already opened keep the tracing flag they were
	 * given.
	 */
	public synchronized static void endTraceNewThreadSQLByClient(String ip){
		if(traceThreadClientMap.containsKey(ip)){
			traceThreadClientMap.remove(ip);
		}
	}
	public synchronized static void deleteTraceClient(String ip){
		if(traceThreadClientMap.containsKey(ip))
			traceThreadClientMap.remove(ip);
	}
	/**
	 * An ASO registration has no end time; it lasts until endTraceAsoInNewThreadByClient removes
	 * it.
	 */
	public synchronized static void beginTraceASOInNewThreadByClient(String ip) throws AppException{
		if(traceAsoMap.containsKey(ip))
			return ;
		else{
			ClientBean cb = new ClientBean(ip);
			traceAsoMap.put(ip, cb);
		}
	}
	public synchronized static void endTraceAsoInNewThreadByClient(String ip) throws AppException{
		if(traceAsoMap.containsKey(ip))
			traceAsoMap.remove(ip);
	}
	
	/**
	 * Returns the registry's own bean object, so a caller's changes show up in the live entry.
	 */
	public synchronized static ThreadBean getThreadInfo() throws AppException{
		String uuid = localThreadId.get();
		return getThreadInfo(uuid);
	}
	public synchronized static ThreadBean getThreadInfo(String uuid) throws AppException{
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null){
			return null;
		}else
			return tb;
	}
	/**
	 * Returns an empty DataObject for an unknown id; lastSqlNo is the number of statements begun
	 * so far.
	 */
	public synchronized static DataObject getLastSqlInfoOfActiveThread(String uuid) throws AppException{
		ThreadBean tb = globalActiveThreadMap.get(uuid);
		if(tb==null){
			return new DataObject();
		}else{
			DataObject dob = new DataObject();
			dob.put("lastSqlNo", tb.getSqlNumber());
			dob.put("lastSqlBeginTime", tb.getLastSqlBeginTime()==-1?null:new Date(tb.getLastSqlBeginTime()));
			dob.put("lastSqlString", tb.getLastSqlString());
			dob.put("lastSqlPara", tb.getLastSqlPara());
			dob.put("lastSqlEndTime",tb.getLastSqlEndTime()==-1?null:new Date(tb.getLastSqlEndTime()));
			dob.put("lastSqlNRows", tb.getLastSqlNRows());
			dob.put("lastSqlState", tb.getLastSqlState());
			return dob;
		}
	}
}
