/*
 * Runs btlist entries as a Callable and registers itself with ActiveThread under a title built
 * from its poid or btid. With a poid, it works through that poid's unterminated entries one at a
 * time in btid order. Each pass finds the lowest btid, moves its btflag from '0' to '1' in its own
 * transaction, and then runs it with ExecuteClass.executeBKO. Without a poid, it runs only the
 * btid it was given. The call returns the poid.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.net.InetAddress;
import java.util.concurrent.Callable;

public class DealBTThread implements Callable<String>{
	Sql sql = new Sql();
	private int minbtid;
	private String poid;
	public DealBTThread(int minbtid,String poid){
		this.minbtid = minbtid;
		this.poid = poid;
	}
	public String call() throws Exception{
		String title = null;
		if(poid!=null&&!"".equals(poid)){
			title = "处理poid为"+this.poid+"的BT";
		}else{
			title = "处理poid为空,btid为"+minbtid+"的BT";
		}
		ActiveThread.openThread(title, "Anonymous", InetAddress.getLocalHost().getHostAddress());
		try{
			ExecuteClass ec = new ExecuteClass();
			if(this.poid!=null&&!"".equals(this.poid)){
				// Each pass queries again for the lowest unterminated btid, so a btid is picked
				// again for as long as it stays unterminated. nvl turns an empty set into -1,
				// which ends the loop.
				while(true){
					StringBuffer sqlStr = new StringBuffer();
					sqlStr.append(" select nvl(min(t.btid),-1) btid ")
					 	.append(" from bpzone.btlist t ")
					 	.append(" where t.poid=? and t.isterminate=?  ")
					 	.append("       AND t.bkoappid='"+ BusinessNames.APPID+ "' ");
					sql.setSql(sqlStr.toString());
					sql.setString(1, this.poid);
					sql.setString(2, "0");
					DataStore ds = sql.executeQuery();
					if(ds==null||ds.rowCount()==0){
						break;
					}
					int btid = ds.getInt(0, "btid");
					if(btid==-1){
						break;
					}
					sqlStr.setLength(0);
					sqlStr.append(" select t.btflag ")
						.append(" from bpzone.btlist t ")
						.append(" where t.btid=? ");
					sql.setSql(sqlStr.toString());
					sql.setInt(1,btid);
					ds = sql.executeQuery();
					// If the row is gone between the two queries, the loop starts over from the
					// min query.
					if(ds==null||ds.rowCount()==0){
						continue;
					}
					String btflag = ds.getString(0, "btflag");
					// Flag '0' is marked '1' before the entry runs, so a btid found again later
					// runs without another update. Any flag other than '0' or '1' stops the loop.
					if("0".equals(btflag)){
						Transaction trans =  TransactionManager.getTransaction();
						trans.begin();
						try{
						sqlStr.setLength(0);
						sqlStr.append(" update bpzone.btlist t ")
							.append(" set t.btflag=?  ")
							.append(" where t.btid=? ");
						sql.setSql(sqlStr.toString());
						sql.setString(1, "1");
						sql.setInt(2,btid);
						sql.executeUpdate();
						trans.commitWithoutStart();
						}catch(Exception ex){
							trans.rollbackWithoutStart();
							throw ex;
						}
						btflag = "1";
					}
					if("1".equals(btflag)){
						ec.executeBKO(btid);
					}else{
						break;
					}
				};
			}else{
				ec.executeBKO(minbtid);
			}
		}catch(Exception e){
			e.printStackTrace();
			ActiveThread.closingThread(true);
			throw e;
		}
		return poid;
	}
}
