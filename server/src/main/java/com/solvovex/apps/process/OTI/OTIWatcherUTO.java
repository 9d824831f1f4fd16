/*
 * Supplies watcher data for one-off items to the workflow layer, using the sql field and getUser()
 * inherited from UTO. getOTIPiid resolves the item id from either a process instance id or a
 * direct item id, then lists that item's watchers with display names. getOTIWatcher lists
 * candidate users from the Activiti user table, optionally filtered by text. Both wrap their
 * DataStore in a new DataObject.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

public class OTIWatcherUTO extends UTO{
	/**
	 * 获取关注人列表信息
	 * @param params 流程实例piid，或者事项oti_piid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public DataObject getOTIPiid(DataObject params)throws AppException, BusinessException{
		StringBuffer sb = new StringBuffer();
		DataStore ds;
		String OTIPiid ;
		// "piid" wins when both keys are present. It is mapped to the item through ws_oti_d, and a
		// missing mapping means the item was never started.
		if(params.containsKey("piid")){//流程实例ID，需查出对应的事项piid
			String piid = params.getString("piid");
			sb.setLength(0);	
			sb.append("select a.oti_piid from bpzone.ws_oti_d a ")
			.append("where a.piid = ? ");
			sql.setSql(sb.toString());
			sql.setString(1,piid);
			ds = sql.executeQuery();
			if(ds==null || ds.rowCount()==0){
				throw new AppException("一次性事项未成功开启");
			}
			OTIPiid = ds.getString(0,"oti_piid");
		}else if(params.containsKey("oti_piid")){//直接传入事项piid
			OTIPiid = params.getString("oti_piid");
		}else{
			throw new AppException("无法获取到业务流水号");
		}
		
		//1、获取关注人列表
		sb.setLength(0);
		// Joins watchers to act_id_user and builds each name as last_ followed by first_. The
		// inner join drops watchers with no user row, and the current user is left out of the
		// list.
		sb.append("select a.userid watcherid,b.last_||b.first_ watchername ")
		  .append("  from bpzone.oti_i_watcher_view a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ")
		  .append(" where a.userid = b.id_ ")
		  .append("   and a.oti_piid = ? ")
		  .append("   and a.userid <> ? ")
		  .append("  order by watcherid ");
		sql.setSql(sb.toString());
		sql.setString(1, OTIPiid);
		sql.setString(2, getUser().getUserid());
		ds = sql.executeQuery();
		
		DataObject results =new DataObject();
		// The resolved oti_piid is returned with the list, whichever key was supplied.
		results.put("oti_piid", OTIPiid);
		results.put("watcherlist", ds);
		return results;
	}
	
	/**
	 * 获取关注人
	 * @param params
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public DataObject getOTIWatcher(DataObject params)throws AppException, BusinessException{
		String username = params.getString("username");

		DataStore ds = new DataStore();
		StringBuffer sb = new StringBuffer();
		// A null or empty filter returns every Activiti user, ordered by id.
		if(username==null||username.equals("")) {
			sb.setLength(0);
			sb.append(" select a.last_||a.first_ username,a.id_ userid  ")
			  .append("    from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a ")
			  .append("   order by userid\t ");
			sql.setSql(sb.toString());
			ds=sql.executeQuery();
		} else {
			sb.setLength(0);
			sb.append(" select a.last_||a.first_ username,a.id_ userid  ")
			  .append("    from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a ")
			  .append("     where a.id_ like ? or a.last_ like ? or a.first_ like ?  ")
			  .append("   order by userid\t ");
			sql.setSql(sb.toString());
			// The filter text is upper-cased and wrapped in % so it can match anywhere within id_,
			// last_ or first_. For example, "li" binds "%LI%" to all three parameters.
			sql.setString(1,"%"+username.toUpperCase()+"%");
			sql.setString(2,"%"+username.toUpperCase()+"%");
			sql.setString(3,"%"+username.toUpperCase()+"%");
			ds=sql.executeQuery();
		}
		
		DataObject results= new DataObject();
		results.put("userinfor",ds);
		return results;
	}
}
