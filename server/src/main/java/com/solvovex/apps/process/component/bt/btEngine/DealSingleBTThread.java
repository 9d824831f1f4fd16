/*
 * Runs one btlist entry inside a transaction guarded by a row lock on btlocker. It takes the lock
 * with select for update nowait and checks that btflag is '0' or '1'. It then starts
 * ExecuteBTClass on a new thread and waits for it before committing, and the commit releases the
 * lock. If another session holds the lock, run returns at once.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

public class DealSingleBTThread implements Runnable{
	private int btid;
	Transaction tm = null;
	public DealSingleBTThread(int btid){
		this.btid = btid;
	}
	
	public void run(){
		try{
			StringBuffer sql = new StringBuffer();
			Sql oneSql = new Sql();
			tm = TransactionManager.getTransaction();
			tm.begin();
			// lock returns false when no btlocker row exists or when the nowait select fails, for
			// example because another session holds the row.
			if(!lock(btid)){
				return;
			}
			sql.setLength(0);
			oneSql.setSql(sql.append("select a.btflag from bpzone.btlist a where a. btid = ? ").toString());
			oneSql.setInt(1, btid);
			DataStore ds = oneSql.executeQuery();
			if(ds==null||ds.rowCount()==0){
				tm.commit();
				return;
			}
			String btflag = ds.getString(0, "btflag");
			// A flag other than '0' or '1' means the entry is not run. Committing here releases
			// the lock.
			if(!(btflag.equals("0")||btflag.equals("1"))){
				tm.commit();
				return;
			}
			Object obj = new Object();
			ExecuteBTClass ebtc = new ExecuteBTClass(btid,obj);
			new Thread(ebtc).start();
			// Blocks until ExecuteBTClass has set done and notified obj. The btlocker row stays locked
			// until the commit below.
			synchronized(obj){
				while(!ebtc.done)
					obj.wait();
			}
			tm.commit();
		}catch(Exception e){
			// On any failure, the open transaction is still committed, which releases the btlocker
			// lock.
			if(tm!=null){
				try {
					tm.commitWithoutStart();
				} catch (AppException e1) {
					e1.printStackTrace();
				}
			}
		}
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
