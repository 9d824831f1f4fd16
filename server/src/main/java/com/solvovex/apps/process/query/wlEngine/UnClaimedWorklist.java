/*
 * Fluent builder for the unclaimed-task worklist query. Setters fill para, and setUserid sets the
 * user whose list is read. executeQuery calls WLEngineBPO's queryWorklist with scope "2" and
 * returns the "worklistds" store from its result. If no user was set, executeQuery throws
 * AppException before any query runs.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

/*
 * A wrapper around the queryWorklist method of WLEngineBPO.
 */
public class UnClaimedWorklist  {
	private CurrentUser cuser ;
	/**
	 * Parameter map sent to queryWorklist. It is kept across calls, so a second executeQuery
	 * reuses everything set before the first.
	 */
	private DataObject para=new DataObject();
	
    
    public UnClaimedWorklist setAppid(String appid) throws AppException{
    	para.put("_process_appid", appid);
    	return this;
    }
    public UnClaimedWorklist setPoid(String potypeid,String objectid) throws AppException{
    	para.put("_process_objectid", objectid);
    	para.put("_process_potypeid", potypeid);
    	return this;
    }
    public UnClaimedWorklist setPdid( String pdid) throws AppException{
    	para.put("_process_pdid", pdid);
    	return this;
    }
    /**
     * Each call replaces the previous user with a new CurrentUser that holds only this id.
     */
    public UnClaimedWorklist setUserid(String userid) {
    	CurrentUser cuser=new CurrentUser();
    	cuser.setUserid(userid);
    	this.cuser=cuser;
    	return this;
    }
    /**
     * Writes the value under the raw name, so a name like "maxWiNumber" replaces what
     * setMaxWiNumber stored.
     */
    public UnClaimedWorklist addPV(String name,Object value) throws AppException{
    	para.put(name, value);
    	return this;
    }
    public UnClaimedWorklist setMaxWiNumber(int maxWiNumber) throws AppException{
    	para.put("maxWiNumber", maxWiNumber);
    	return this;
    }
    public UnClaimedWorklist setGroupNeededFlag(boolean groupNeeded) throws AppException{
    	if(groupNeeded){
    		para.put("groupNeeded", "1");
    	}else{
    		para.put("groupNeeded", "0");	
    	}
    	return this;
    }
    public UnClaimedWorklist setAggSupportedFlag(boolean aggSupportedFlag) throws AppException{
    	if(aggSupportedFlag){
    		para.put("aggSupportedFlag", "1");
    	}else{
    		para.put("aggSupportedFlag", "0");	
    	}
    	return this;
    }
    public UnClaimedWorklist setMobileSupportFlag(boolean m_Support) throws AppException{
    	para.put("_process_m_support", m_Support);
    	return this;
    }
    
    
	/**
	 * 执行待办事项查询。
	 */
	public DataStore executeQuery() throws Exception {
		if (cuser == null)
			throw new AppException("获取待办事项出错：未指定用户。");
		BPO bpo=new WLEngineBPO();
		// Written after the builder calls, so scope is always "2" here even if addPV set a "scope"
		// key.
		para.put("scope", "2");
		DataObject wl=bpo.doMethod(GlobalNames.DEFAULT_BIZ,"queryWorklist", para, cuser);
		DataStore ds = wl.getDataStore("worklistds");
		return ds;
	}
}
