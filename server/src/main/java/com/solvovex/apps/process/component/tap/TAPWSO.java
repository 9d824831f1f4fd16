/*
 * Decides which workflow path a TAP process takes next, based on the state of the transaction
 * service bound to the process instance. TIOExecutionWatchdog first resolves the service id (tsid)
 * for the given piid and then reads that service's tsflag. It maps the flag to a pathkey result or
 * throws an AppException. Every query runs through the inherited sql object, which is reset with
 * setSql and rebound with setString before each executeQuery.
 */
package com.solvovex.apps.process.component.tap;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.WSO;

public class TAPWSO extends WSO{

	@Override
	public DataObject getWSData(DataObject dwdo) throws Exception {
		return null;
	}

	@Override
	public DataObject getProcessVarFromWS(DataObject dwdo) throws Exception {
		return null;
	}

	
	/**********************************************************<BR>
	 * 函数名称：TIOExecutionWatchdog<BR>
	 * 函数功能：执行TAP TIO节点所对于的TIO功能的监视。<BR>
	 * 参数说明： <BR>
	 * 
	 * @param 入参
	 *            dwdo说明： <BR>
	 *          piid：流程实例id
	 *            
	 * @retrun 出参 dwdo说明：<BR>
	 *        pathkey：next:进入下一个环节；abort：流程异常；<BR>
	 **********************************************************<BR>
	 */
	public DataObject TIOExecutionWatchdog(DataObject dwdo) throws Exception {
		String piid = dwdo.getString("piid");
		
		/* 查找流程的TSID */
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select t.tsid from dwlesb.tapregister t where t.tappiid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		// A tapregister row for the process takes priority. The Activiti runtime variable
		// _process_tsid is read only when no such row exists.
		DataStore ds = sql.executeQuery();
		
		String tsid;
		if(ds!=null && ds.rowCount()>0)
			tsid = ds.getString(0, "tsid");
		else {
			sb.setLength(0);
			sb.append("select t.text_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t   ");
			sb.append("where t.proc_inst_id_=?  ");
			sb.append("      and t.name_='_process_tsid' ");
			
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			ds = sql.executeQuery();
			// If there is neither a registration row nor the variable, the method stops with an
			// exception instead of returning a pathkey.
			if(ds==null || ds.rowCount()==0)
				throw new AppException("TAP执行watchdog时出错：piid为["+piid+"]的流程未找到流程变量tsid。");

			tsid = ds.getString(0, "text_");
		}
		
		DataObject pdo = new DataObject();
		// A tsid from either source that is empty is rejected the same way as null.
		if(tsid==null || "".equals(tsid))
			throw new AppException("TAP执行watchdog时出错：piid为["+piid+"]的流程未找到tsid。");
		
		/* 查找交易服务状态 */
		sb.setLength(0);
		sb.append(" select t.tsflag  ");
		sb.append(" from dwlesb.tradingcredential t ");
		sb.append(" where t.tsid=? ");
		
		sql.setSql(sb.toString());
		sql.setString(1, tsid);
		ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0)
			throw new AppException("TAP执行watchdog时出错：piid为["+piid+"]的流程对应的交易服务["+tsid+"]不存在。");
		
		String tsflag = ds.getString(0, "tsflag");
		
		// For flag "1", tapregister is queried again for the same piid. The result is "next" only
		// while the registration row is still present, otherwise "abort".
		if("1".equals(tsflag)) {
			sb.setLength(0);
			sb.append(" select t.tsid from dwlesb.tapregister t where t.tappiid=? ");
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			ds = sql.executeQuery();
			if(ds!=null && ds.rowCount()>0)
				pdo.put("pathkey", "next");
			else
				pdo.put("pathkey", "abort");
		}
		else if("2".equals(tsflag))
			pdo.put("pathkey", "abort");
		else if("3".equals(tsflag)) {
			// Flag "3" yields an empty pathkey rather than "next" or "abort".
			pdo.put("pathkey", "");
		}
		else{
			// Any other tsflag, including null, is treated as invalid.
			throw new AppException("TAP执行watchdog时出错：tsid为["+tsid+"]的交易服务tsflag不合法，当前tsflag为["+tsflag+"]。");
		}
		
		return pdo;
	}
}
