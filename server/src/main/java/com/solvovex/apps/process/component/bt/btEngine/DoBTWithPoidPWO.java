/*
 * Scheduled work that runs unterminated btlist entries for this application's bkoappid, poid by
 * poid and in btid order within each poid. The query for the poid list differs by database type (0
 * or 1), and any other type throws. For each poid, doBTAboutPoid locks each entry in btlocker,
 * runs it through ExecuteBTClass on a separate thread while it waits, and commits. It stops that
 * poid at the first entry that cannot be locked, whose flag is not '0' or '1', or that has not
 * reached flag '2' after running. The report gives the number of entries run.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.pwe.core.WorkException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

public class DoBTWithPoidPWO extends PWO {

	public PlanedWorkReport execute(String arg0) throws Exception {
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		if(DatabaseSessionUtil.getDBType()==0){
			sb.append("select distinct a.poid ");
			sb.append("  from bpzone.btlist a ");
			sb.append(" where a.poid is not null ");
			sb.append("   and a.isterminate = '0' ");
			sb.append("   and a.bkoappid = ? ");
		}else if(DatabaseSessionUtil.getDBType()==1){
			sb.append("select distinct a.poid ");
			sb.append("  from bpzone.btlist a ");
			sb.append(" where a.poid is not null ");
			// Type 1 also excludes empty poid values, leaving those rows to the no-poid work.
			sb.append("   and a.poid <> '' ");
			sb.append("   and a.isterminate = '0' ");
			sb.append("   and a.bkoappid = ? ");
		}else{
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		sql.setSql(sb.toString());
		sql.setString(1, BusinessNames.APPID);
		DataStore poid_list = sql.executeQuery();	
		if(poid_list==null||poid_list.rowCount()==0){
			return this.setReport(0, false);
		}
		int count = 0;
		for(int a=0;a<poid_list.rowCount();a++){
			String poid = poid_list.getString(a,"poid");
			count = count+doBTAboutPoid(poid);
			// The time limit is checked after each poid, so a run ends only once the poid in
			// progress has finished or stopped.
			if(this.isIntervalEEXceed()){
				break;
			}
		}
		return this.setReport((count), false);
	}
	
	/**
	 * 处理该poid下的所有BT
	 * @param poid
	 * @return 处理数量
	 * @throws AppException 
	 * @throws InterruptedException 
	 */
	private int doBTAboutPoid(String poid) throws AppException, InterruptedException, WorkException{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("select a.btid,a.piid ");
		sb.append("  from bpzone.btlist a ");
		sb.append(" where a.poid = ? ");
		sb.append("   and a.isterminate = '0' ");
		sb.append(" order by a.btid ");
		sql.setSql(sb.toString());
		sql.setString(1, poid);
		DataStore bt_list = sql.executeQuery();
		if(bt_list==null||bt_list.rowCount()==0){
			return 0;
		}
		Transaction tm = TransactionManager.getTransaction();
		tm.begin();
		int count=0;
		// Entries run strictly in btid order. Breaking at the first entry that is unlockable or
		// not finished keeps later entries of the same poid from running ahead of it.
		for(int b=0;b<bt_list.rowCount();b++){
			bt_list.getString(b, "piid");
			int btid = bt_list.getInt(b, "btid");
			if(!lock(btid)){
				break;
			}

			sb.setLength(0);
			sql.setSql(sb.append("select a.btflag from bpzone.btlist a where a. btid = ? ").toString());
			sql.setInt(1, btid);
			DataStore ds = sql.executeQuery();
			if(ds==null||ds.rowCount()==0){
				tm.commit();
				break;
			}
			String btflag = ds.getString(0, "btflag");
			if(!(btflag.equals("0")||btflag.equals("1"))){
				tm.commit();
				break;
			}
			Object obj = new Object();
			ExecuteBTClass ebtc = new ExecuteBTClass(btid,obj);
			new Thread(ebtc).start();
			synchronized(obj){
				while(!ebtc.done)
					obj.wait();
			}
			tm.commit();
			count++;
			sb.setLength(0);
			// btflag is read again after the run, and only '2' lets the loop go on to the next
			// btid. For example, with btids 5, 7 and 9: if 5 ends at '2' and 7 ends at '1', then 9
			// waits for a later run and count is 2.
			sql.setSql(sb.append("select a.btflag from bpzone.btlist a where a. btid = ? ").toString());
			sql.setInt(1, btid);
			DataStore ds2 = sql.executeQuery();
			if(ds2==null||ds2.rowCount()==0){
				break;
			}
			String btflag2 = ds2.getString(0, "btflag");
			if(!btflag2.equals("2")){
				break;
			}
			if(this.isIntervalEEXceed()){
				break;
			}
		}
		return count;
	}

	/**
	 * Returns true only if the btlocker row exists and can be locked at once. A lock held
	 * elsewhere makes nowait raise an error, which is swallowed and read as false.
	 */
	private boolean lock(int btid){
		Sql sql = new Sql();
		try{
			sql.setSql(" select * from bpzone.btlocker where btid = ? for update nowait ");
			sql.setInt(1, btid);
			DataStore ds = sql.executeQuery();
			if(ds==null||ds.rowCount()==0){
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}	
}
