package com.solvovex.apps.process.component.followedProcess;

import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;

public class FollowedProcessBPO extends BPO{
	
	/**
	 * 在启动一个新流程的时候，维护关联的流程
	 * 入参： piid:业务流程实例id、pdid、流程上下文(piParam)
	 * @param param
	 * @return
	 * @throws AppException
	 */
	public DataObject setFollowedProcess(DataObject param) throws AppException{
		//从入参中拿
		String piid = param.getString("piid");
		// Both ids are read before they are removed below.
		String pdid = param.getString("pdid");
		
		//组装piParam，并且设置关联的流程
		param.remove("piid");
		// After removal, the rest of param serves as piParam. The caller's object is changed too,
		// so it no longer holds these keys.
		param.remove("pdid");
		ProcessUtil.setFollowedProcess(piid, pdid, param);
		
		return null;
	}
	
	/**
	 * 在流程中清除之前的关联的流程
	 * 入参：piid
	 * @param param
	 * @return
	 * @throws AppException
	 */
	public DataObject clearFollowedProcess(DataObject param) throws AppException{
		// The variable named piParam holds the piid.
		String piParam = param.getString("piid");
		ProcessUtil.clearFollowedProcess(piParam);
		return null;
	}
	
	/**
	 * 判断当前流程是否设置了关联的流程
	 * 入参：piid
	 * 出参：dataobject（flag=1：有；flag=0：没有）
	 * @param param
	 * @return
	 * @throws AppException
	 */
	public DataObject isHaveFollowedProcess(DataObject param) throws AppException{
		//return的数据
		DataObject retData = new DataObject();
		String piParam = param.getString("piid");
		//有TEE变量，就设置成1=有关联的流程
		String flag = ProcessUtil.containsTEEVarByPiid(piParam,"_process_followedprocess_para")?"1":"0";
		retData.put("flag", flag);
		return retData;
	}
	
	/**
	 * 获取当前流程设置的关联的流程
	 * 入参：piid
	 * @param param
	 * @return
	 * @throws AppException
	 */
	public DataObject getFollowedProcess(DataObject param) throws AppException{
		//根据piid来查找
		String piParam = param.getString("piid");
		// This reads the same variable that isHaveFollowedProcess tests, and the cast expects it
		// to have been stored as a DataObject.
		DataObject ret = (DataObject) ProcessUtil.getTEEVarByPiid(piParam, "_process_followedprocess_para");
		return ret;
	}
}
