/*
 * Scheduled work that runs this application's btlist entries that have no poid (null or empty) and
 * whose btflag is '0' or '1', in btid order. Each entry is locked in btlocker, checked again, run
 * by ExecuteBTClass on its own thread while this one waits, and then committed. Unlike the
 * poid-based work, a skipped entry does not stop the later ones.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

/**
 * 处理不带poid的BT
 */
public class DoBTWithoutPoidPWO extends PWO {

	/**
	 * poid为空，或者为空字符串'' 
	 * @param arg0
	 */
	public PlanedWorkReport execute(String arg0) throws Exception {
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.append("select a.btid,a.piid from bpzone.btlist a where (a.poid is null or a.poid='') and a.btflag in (?,?) and a.bkoappid = ? order by a.btid ");
		sql.setSql(sb.toString());
		sql.setString(1, "1");
		sql.setString(2, "0");
		sql.setString(3, BusinessNames.APPID);
		DataStore bt_list = sql.executeQuery();
		
		if(bt_list==null||bt_list.rowCount()==0){
			return this.setReport(0, false);
		}
		Transaction tm = TransactionManager.getTransaction();
		tm.begin();
		int count=0;
		for(int b=0;b<bt_list.rowCount();b++){
			int btid = bt_list.getInt(b, "btid");
			bt_list.getString(b, "piid");

			// An entry locked elsewhere is skipped with continue, so the rest of the list still
			// runs.
			if(!lock(btid)){
				continue;
			}			
			
			sb.setLength(0);
			sql.setSql(sb.append("select a.btflag from bpzone.btlist a where a. btid = ? ").toString());
			sql.setInt(1, btid);
			DataStore ds = sql.executeQuery();
			if(ds==null||ds.rowCount()==0){
				tm.commit();
				continue;
			}
			String btflag = ds.getString(0, "btflag");
			// The flag is read again under the lock, since it may have changed after the list
			// query.
			if(!(btflag.equals("0")||btflag.equals("1"))){
				tm.commit();
				continue;
			}
			Object obj = new Object();
			ExecuteBTClass ebtc = new ExecuteBTClass(btid,obj);			
			new Thread(ebtc).start();
			synchronized(obj)
			{
				while(!ebtc.done)
					obj.wait();
			}
			// count includes every entry that was run, whatever flag it ends with.
			count++;
			tm.commit();
			if(this.isIntervalEEXceed()){
				break;
			}
		}
		return this.setReport(count, false);
	}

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
