/*
 * Lists the btlist rows of one poid that are not yet terminated (isterminate '0'), ordered by
 * btid. The static entry points delegate to one instance that is created on first use. The
 * one-argument form adds pdid and pdlabel to each row, looked up through PIBean and PDABean. The
 * two-argument form instead keeps only the rows whose PDABean pdid equals the given pdid.
 */
package com.solvovex.apps.process.component.bt.btEngine;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

public class BTService {
	private static BTService btService;
	
	private static BTService getBTService(){
		if(btService == null){
			btService = new BTService();
		}
		return btService;
	}
	
	/**
	 * 据poid查询得到未结束的BT在BTList中的内容
	 * @return
	 * @throws AppException 
	 */
	public static DataStore getUnTerminateBT(String poid) throws AppException{
		return getBTService().getUnTerminateBTInternal(poid);
	}
	
	/**
	 * 据poid查询得到未结束的BT在BTList中的内容
	 * @param poid
	 * @param pdid
	 * @return DataStore 内容为BT在BTList中保存的内容
	 * @throws AppException
	 */
	public static DataStore getUnTerminateBT(String poid,String pdid) throws AppException{
		return getBTService().getUnTerminateBTInternal(poid,pdid);
	}
	
	private DataStore getUnTerminateBTInternal(String poid) throws AppException{
		// A null or empty poid is rejected before any query runs.
		if(poid==null||"".equals(poid)){
			throw new AppException("调用BTService.getUnTerminateBT出错：入参poid不能为空。");
		}
		Sql sql = new Sql();
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
			.append(" select t.btid, t.btlabel, t.piid, t.eid, t.btflag, t.createtime ")
			.append(" from bpzone.btlist t ")
			.append(" where t.poid=? and t.isterminate=? ")
			.append(" order by t.btid asc ");
		sql.setSql(sqlBuf.toString());
		sql.setString(1, poid);
		sql.setString(2, "0");
		DataStore result = sql.executeQuery();
		// When no rows match, the result is null rather than an empty DataStore, so callers must
		// check for null.
		if(result==null||result.rowCount()==0){
			return null;
		}
		// For each row, the piid leads to a PIBean and its pdaid leads to a PDABean. That bean's
		// pdid and pdlabel are then written back into the same row as new columns.
		for(int i=0;i<result.rowCount();i++){
			String piid = result.getString(i, "piid");
			PIBean piBean = new PIBean(piid);
			String pdaid = piBean.getPdaid();
			PDABean pdaBean = PDABean.createPDABean(pdaid);
			String pdid = pdaBean.getPdid();
			String pdlabel = pdaBean.getPdlabel();
			result.put(i, "pdid", pdid);
			result.put(i, "pdlabel", pdlabel);
		}
		return result;
	}
	
	private DataStore getUnTerminateBTInternal(String poid,String pdid) throws AppException{
		if(poid==null||"".equals(poid)){
			throw new AppException("调用BTService.getUnTerminateBT出错：入参poid不能为空。");
		}
		Sql sql = new Sql();
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
			.append(" select t.btid, t.btlabel, t.piid, t.eid, t.btflag, t.createtime ")
			.append(" from bpzone.btlist t ")
			.append(" where t.poid=? and t.isterminate=? ")
			.append(" order by t.btid asc ");
		sql.setSql(sqlBuf.toString());
		sql.setString(1, poid);
		sql.setString(2, "0");
		DataStore result = sql.executeQuery();
		// As in the one-argument form, no rows at all yields null. But when rows exist and none of
		// them match, an empty DataStore is returned.
		if(result==null||result.rowCount()==0){
			return null;
		}
		DataStore filtered = new DataStore();
		for(int i=0;i<result.rowCount();i++){
			String piid = result.getString(i, "piid");
			PIBean piBean = new PIBean(piid);
			String pdaid = piBean.getPdaid();
			PDABean pdaBean = PDABean.createPDABean(pdaid);
			String pdid2 = pdaBean.getPdid();
			// Kept rows stay in btid order. Unlike the one-argument form, they get no pdid or
			// pdlabel columns.
			if(pdid2.equals(pdid)){
				filtered.addRow(result.get(i));
			}
		}
		return filtered;
	}
}
