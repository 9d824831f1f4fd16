/*
 * Builds the parameters for a worklist query and runs it. Each setter stores a value under a fixed
 * key in one shared DataObject and returns this, so calls can be chained in any order.
 * executeQuery needs setUserid to have been called, forces scope to "3", runs queryWorklist on
 * WLEngineBPO and returns the "worklistds" result set.
 */
package com.solvovex.apps.process.query.wlEngine;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

public class Worklist {
	private DataObject para = new DataObject();
	private CurrentUser cuser;
	
	public Worklist setAppid(String appid) throws AppException{
		para.put("_process_appid", appid);
		return this;
	}
	public Worklist setPoid(String potypeid, String objectid) throws AppException{		
		para.put("_process_objectid", objectid);
		para.put("_process_potypeid", potypeid);
		return this;
	}
	public Worklist setPdid(String pdid) throws AppException{
		para.put("_process_pdid", pdid);
		return this;
	}
	/**
	 * Builds a new CurrentUser that carries only the given user id, replacing any user set
	 * earlier.
	 */
	public Worklist setUserid(String userid){
		CurrentUser cuser = new CurrentUser();
		cuser.setUserid(userid);		
		this.cuser = cuser;
		return this;
	}
	/**
	 * Stores any name as-is, so it can overwrite the keys the typed setters use. A value stored as
	 * scope is replaced when executeQuery runs.
	 */
	public Worklist addPV(String name, Object value) throws AppException{
		para.put(name, value);
		return this;
	}
	
	public Worklist setMaxWiNumber(int number) throws AppException{
		para.put("maxWiNumber", number);
		return this;
	}
	
	/**
	 * Stores "1" or "0" as a string, while setMobileSupportFlag stores the boolean itself.
	 */
	public Worklist setGroupNeededFlag(boolean flag) throws AppException{
		if(flag){
			para.put("groupNeeded", "1");
		}else{
			para.put("groupNeeded", "0");
		}
		return this;
	}
	
	public Worklist setAggSupportedFlag(boolean flag)throws AppException{
		if(flag){
			para.put("aggSupportedFlag", "1");
		}else{
			para.put("aggSupportedFlag", "0");
		}		
		return this;
	}
	
	public Worklist setMobileSupportFlag(boolean flag)throws AppException{
		para.put("_process_m_support", flag);
		return this;
	}
	
	public DataStore executeQuery() throws Exception  {
		if(cuser == null){
			throw new AppException("获取待办事项出错：未指定用户。");			
		}
		
		BPO bpo = new WLEngineBPO();
		// Set here rather than by a setter, so every query sent through this class uses scope "3".
		para.put("scope", "3");
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryWorklist", para, cuser);
		
		return result.getDataStore("worklistds");
		
	}
}
