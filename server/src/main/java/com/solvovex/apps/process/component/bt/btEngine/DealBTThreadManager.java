/*
 * Scheduled work that hands btlist entries to a shared pool of 20 threads. It keeps one
 * DealBTThread task per poid, plus at most one task for entries without a poid. Each run queries,
 * per poid, the lowest unterminated btid whose btflag is '0' or '1', and also the lowest such btid
 * among rows with no poid. It submits a task for each key not already held in threadHandler. It
 * then drops the keys of finished tasks, so a later run can submit their poid again. The static
 * map and pool are shared by every run.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings("serial")
public class DealBTThreadManager extends PWO{
	/**
	 * Maps a poid, or the empty string for entries without a poid, to the Future of its task. A
	 * key stays in the map until a later run sees that task done.
	 */
	private static HashMap<String,Future<String>> threadHandler = new HashMap<String, Future<String>>();
	private static ExecutorService exec = Executors.newFixedThreadPool(20);
	
	@Override
	public PlanedWorkReport execute(String arg0) throws Exception {
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
		.append(" select r.poid,r.btid ")
		.append(" from (select a.poid,a.btid ")
		.append(" 	  from ( select t.poid, NVL(MIN(T.BTID), -1) btid ")
		.append("        		 from bpzone.btlist t ")
		.append("       		 where t.isterminate=? ")
		.append("              	   and t.poid is not null ")
		.append("              	    AND t.bkoappid='"+ BusinessNames.APPID+ "' ")
		.append("       		 group by t.poid   ")
		.append("            )a,bpzone.btlist b ")
		.append("		  where a.btid=b.btid and (b.btflag=? or b.btflag=?)  ")
		.append(" 	union ")
		.append("		 select '' poid, NVL(MIN(c.BTID), -1) btid ")
		.append(" 	 from bpzone.btlist c ")
		.append("      where  (c.poid is null or c.poid='') and (c.btflag=? or c.btflag=?) ")
		.append("              AND c.bkoappid='"+ BusinessNames.APPID+ "'   ")
		.append(" ) r ")
		.append(" order by r.btid asc ").toString());
		// The parameters in order are: isterminate '0' for the grouped subquery, then btflag '0'
		// or '1' for rows with a poid, then btflag '0' or '1' for rows without one.
		sql.setString(1, "0");
		sql.setString(2, "0");
		sql.setString(3, "1");
		sql.setString(4, "0");
		sql.setString(5, "1");
		DataStore ds = sql.executeQuery();
		if(ds==null||ds.rowCount()==0){
			return this.setReport(0,false);
		}
		// The size is checked before each row, so the map can reach 21 entries. With 20 entries
		// the check still passes and one more can be added.
		for(int i=0;i<ds.rowCount()&&threadHandler.size()<=20;i++){
			String poid = ds.getString(i, "poid");
			int btid = ds.getInt(i, "btid");
			// nvl yields -1 when the no-poid branch of the union finds no rows.
			if(btid==-1){
				continue;
			}
			// 任务键为poid，无poid的任务键为空串
			if(poid!=null&&!"".equals(poid)){
				if(!threadHandler.containsKey(poid)){
					threadHandler.put(poid,exec.submit(new DealBTThread(btid,poid)));
				}
			}else{
				// The key is empty, so only one task for BTs without a poid runs at a time.
				if(!threadHandler.containsKey("")){
					threadHandler.put("",exec.submit(new DealBTThread(btid,poid)));
				}
			}
		}
		if(threadHandler.isEmpty()){
			return this.setReport(0,false);
		}
		// Finished keys are collected first and removed after the loop, because removing them
		// through the map while iterating its key set would break the iterator.
		ArrayList<String> overThread = new ArrayList<String>();
		Iterator<String> keys = threadHandler.keySet().iterator();
		// Only finished futures are read, so get() never blocks. A task's failure is rethrown as
		// AppException, and the run then ends after only that task's key is removed.
		while(keys.hasNext()){
			String key = keys.next();
			Future<String> future = threadHandler.get(key);
			if(future.isDone()){
				try {
					future.get();
				} catch (InterruptedException e) {
					throw new AppException("处理后台任务出错："+e.getMessage(),e);
				} catch (ExecutionException e) {
					keys.remove();
					throw new AppException("处理后台任务出错："+e.getMessage(),e);
				}
				overThread.add(key);
			}
		}
		for (String key   :   overThread)   {
			threadHandler.remove(key);
		}
		// The report count is 0 here, whatever number of tasks was submitted.
		return this.setReport(0,false);
	}
}
