/*
 * Exposes the application's process-engine operations as static methods. Each public static method
 * fetches the lazily created shared instance and passes its arguments to a private ...Internal
 * counterpart. That counterpart validates the arguments and then calls WorkflowAPI, a business
 * object, a bean factory, or SQL against the bpzone and Activiti tables. The setTEEVar/setEVar
 * methods, followed-process parameters and TOC codes are all written by setBoundaryVarsToDB, an
 * update-then-insert into bpzone.process_boundary_vars keyed by eid and variable name. Variable
 * reads and the candidate, CMI and callee variables go through WorkflowAPI instead. Starting an
 * independent process chains into doATInternal, which repeatedly looks up automatic tasks under
 * the root instance and runs each through doSingleAT until none are left or ten passes are done.
 */
package com.solvovex.apps.process.util;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.CMISeedSet;
import com.solvovex.apps.process.bean.DPBean;
import com.solvovex.apps.process.bean.DynamicCandidateSet;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.activiti.identity.ActivitiIdentityManage;
import com.solvovex.apps.process.component.activiti.identity.IdentitylinkManage;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.component.wsPrint.WSPrint;
import com.solvovex.apps.process.component.yztdlc.YztdlcBPO;
import com.solvovex.apps.process.component.zone.dp.DPRoleManage;
import com.solvovex.apps.process.detail.ProcessDetailBPO;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.query.btlist.BTList;
import com.solvovex.apps.process.query.businessQuery.BusinessList;
import com.solvovex.apps.process.query.wlEngine.ClaimedWorklist;
import com.solvovex.apps.process.query.wlEngine.UnClaimedWorklist;
import com.solvovex.apps.process.query.wlEngine.Worklist;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.taglib.lanePrompt.LanePromptUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.ATO;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程接口
 */
public class ProcessUtil {
	/**
	 * Engine facade obtained once when the class loads and shared by the instance methods that go
	 * to the engine rather than straight to SQL.
	 */
	static WorkflowAPI wfAPI=WorkflowAPI.getDefaultWorkflowAPI();
	/**
	 * Instance handed out by getProcessUtil; it holds no per-call fields, so one object serves
	 * every static entry point.
	 */
	private static ProcessUtil proutil=null;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ProcessUtil getProcessUtil(){
		if(proutil==null){
			proutil=new ProcessUtil();
		}
		return proutil;
	}
	
	/**
	 * A fresh Worklist is built on each call; the other list factories below work the same way and
	 * carry nothing over from earlier calls.
	 */
	public static Worklist createWorklist() {
		return getProcessUtil().createWorklistInternal();
	}
	
	public static ClaimedWorklist createClaimedWorklist() {
		return getProcessUtil().createClaimedWorklistInternal();
	}

	public static UnClaimedWorklist createUnClaimedWorklist() {
		return getProcessUtil().createUnClaimedWorklistInternal();
	}

	public static BusinessList createBusinessList() {
		return getProcessUtil().createBusinessListInternal();
	}
	
	public static BTList createBTList() {
		return getProcessUtil().createBTListInternal();
	}

	/*************************************************************
	 * 设置主业务对象与辅助业务对象<br>
	 * <p>
	 * 当potypeid等于流程关联的主业务对象类型时，会调用
	 * 设置PO的接口，将poid设置为主业务对象；<br>
	 * 其他的potypeid与poid被作为辅助业务对象设置
	 * </p>
	 * @param piid
	 * @param potypeid
	 * @param poid
	 *************************************************************/
	@Deprecated
	public static void setPO(String piid, String potypeid, String poid)
			throws AppException {
		getProcessUtil().setPOInternal(piid, potypeid, poid);
	}
	
	/*************************************************************
	 * 设置主业务对象<br>
	 * <p>设置PI的PA关联的业务对象，调此接口会将poid设置为主业务对象。</p>
	 * @param piid
	 * @param poid
	 *************************************************************/
	public static void setMainPO(String piid, String poid)
			throws AppException {
		getProcessUtil().setMainPOInternal(piid, poid);
	}
	
	/*************************************************************
	 * 添加辅助业务对象<br>
	 * <p>此接口可将一个业务对象ID设置为辅助业务对象。</p>
	 * @param piid
	 * @param poid
	 *************************************************************/	
	public static void addPSO(String piid, String poid) throws AppException {
		getProcessUtil().addPSOInternal(piid, poid);
	}

	/**
	 * Each of the three TEE getters checks piid and varName, then calls the WorkflowAPI method of
	 * the matching name; none of them reads process_boundary_vars directly.
	 */
	public static Object getTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().getTEEVarByPiidInternal(piid, varName);
	}

	public static Object getRunTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().getRunTEEVarByPiidInternal(piid, varName);
	}

	public static Object getHisTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().getHisTEEVarByPiidInternal(piid, varName);
	}

	/**
	 * The write goes to bpzone.process_boundary_vars through setBoundaryVarsToDB, with piid stored
	 * in the eid column, not through the engine; names starting with '_' are refused.
	 */
	public static void setTEEVarByPiid(String piid, String varName, Object value)
			throws AppException {
		getProcessUtil().setTEEVarByPiidInternal(piid, varName, value);
	}

	public static boolean containsTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().containsTEEVarByPiidInternal(piid, varName);
	}

	public static boolean containsRunTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().containsRunTEEVarByPiidInternal(piid, varName);
	}

	public static boolean containsHisTEEVarByPiid(String piid, String varName)
			throws AppException {
		return getProcessUtil().containsHisTEEVarByPiidInternal(piid, varName);
	}

	public static Object getEVarByEid(String eid, String varName)
			throws AppException {
		return getProcessUtil().getEVarByEidInternal(eid, varName);
	}

	/**
	 * Same storage as setTEEVarByPiid, keyed by the execution id given.
	 */
	public static void setEVarByEid(String eid, String varName, Object value)
			throws AppException {
		getProcessUtil().setEVarByEidInternal(eid, varName, value);
	}

	public static boolean containsEVarByEid(String eid, String varName)
			throws AppException {
		return getProcessUtil().containsEVarByEidInternal(eid, varName);
	}

	public static Object getEVarByTid(String tid, String varName)
			throws AppException {
		return getProcessUtil().getEVarByTidInternal(tid, varName);
	}

	/**
	 * The task's eid is looked up before writing, so a task-scoped write lands on its execution's
	 * row.
	 */
	public static void setEVarByTid(String tid, String varName, Object value)
			throws AppException {
		getProcessUtil().setEVarByTidInternal(tid, varName, value);
	}

	public static boolean containsEVarByTid(String tid, String varName)
			throws AppException {
		return getProcessUtil().containsEVarByTidInternal(tid, varName);
	}

	public static DataObject getProcessVars(String piid) throws AppException {
		return getProcessUtil().getProcessVarsInternal(piid);
	}

	public static String getAdditiveAttributeValue(String tid, String attrName)
			throws AppException {
		return getProcessUtil().getAdditiveAttributeValueInternal(tid,
				attrName);
	}

	/***************************************************************
	 * 通过服务创建PI
	 * <p>
	 * 此接口可以完成以下动作：
	 * </p>
	 * <ul>
	 * <li>将pdaid、biz、bljgid放入流程变量</li>
	 * <li>完成createPI交易</li>
	 * </ul>
	 * <p>
	 * <b>注意：</b>
	 * </p>
	 * <ul>
	 * <li>此接口不会完成自动ApplyForNewProcess</li>
	 * </ul>
	 * 
	 * @param biz
	 *            业务线
	 * @param bljgid
	 *            BP所属营业部
	 * @param pdid
	 *            要新建流程的定义ID
	 * @param processvars
	 *            流程变量
	 * @return 返回新创建的流程ID
	 * @throws Exception
	 ****************************************************************/
	public static String createPIByService(String biz, String bljgid,
			String pdid, DataObject processvars) throws Exception {
		return getProcessUtil().createPIByServiceInternal(biz, bljgid, pdid,
				processvars);
	}

	/**
	 * Runs automatic tasks as a new default CurrentUser; doATInternal describes how the returned
	 * eid is chosen.
	 */
	public static String doAT(String eid) throws AppException {
		return getProcessUtil().doATInternal(eid);
	}

	public static String doAT(String eid, CurrentUser user) throws Exception {
		return getProcessUtil().doATInternal(eid, user);
	}

	/*******************************************************************************
	 * 获取WDH
	 * 
	 * @param piid
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws UnsupportedEncodingException
	 ******************************************************************************/
	@Deprecated
	public static String getWDH(String piid) throws AppException,
			BusinessException, UnsupportedEncodingException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		return getProcessUtil().getWDHInternal(piid);
	}

	/*********************************************************************************
	 * 获取WIH
	 * 
	 * @param piid
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws UnsupportedEncodingException
	 *******************************************************************************/
	@Deprecated
	public static String getWIH(String piid) throws AppException,
			BusinessException, UnsupportedEncodingException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		return getProcessUtil().getWIHInternal(piid);
	}

	/*******************************************************************************
	 * 根据指定的电子打印模板生成电子打印单
	 * 
	 * @param piid
	 * @param templetId
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws UnsupportedEncodingException
	 ******************************************************************************/
	public static String getWSHtmlByTemplet(String piid, String templetId)
			throws AppException, BusinessException,
			UnsupportedEncodingException, ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		return getProcessUtil().getWSHtmlByTempletInternal(piid, templetId);
	}

	/*******************************************************************************
	 * 判断用户是否可以发起新流程
	 * 
	 * @param userid
	 * @param biz
	 * @param bljgid
	 * @param pdid
	 * @return
	 * @throws Exception 
	 ******************************************************************************/
	public static boolean canNewProcess(String userid,String biz,String bljgid,String pdid) throws Exception {
		return getProcessUtil().canNewProcessInternal(userid, biz, bljgid, pdid);
	}
	

	public static DataObject canDoTask(String tid,String userid) throws AppException {
		return getProcessUtil().canDoTaskInternal(tid,userid);
	}
	
	/*************************************************************************************
	 * 设置关联的后续流程参数
	 * <p>
	 * <b>注意：</b>
	 * </p>
	 * <ul>
	 * <li>piid、pdid、para不能为空</li>
	 * <li>一个PI只能设置一个FolowedProcess的参数</li>
	 * <li>重复调用以最后一次为准</li>
	 * </ul>
	 * <p>
	 * <b>参数：</b>
	 * </p>
	 * <p>
	 * 参数保存在一个DataObject中，pdid会被放入其中
	 * </p>
	 * 
	 * @param piid
	 * @param pdid
	 * @param para
	 * @throws AppException
	 ***************************************************************************************/
	public static void setFollowedProcess(String piid, String pdid,
			DataObject para) throws AppException {
		getProcessUtil().setFollowedProcessInternal(piid,pdid, para);
	}

	/************************************************************
	 * 清除关联的PI数据
	 * 
	 * @param piid
	 *************************************************************/
	public static void clearFollowedProcess(String piid) {
		getProcessUtil().clearFollowedProcessInternal(piid);
	}

	/*********************************************************************
	 * 设置动态角色候选集，(通过TID)<br>
	 * 
	 * @param tid
	 * @param candidateset
	 *********************************************************************/
	public static void setDynamicCandidateSetByTid(String tid,
			DynamicCandidateSet candidateset) throws AppException {
		getProcessUtil().setDynamicCandidateSetByTidInternal(tid, candidateset);
	}

	/*********************************************************************
	 * 设置动态角色候选集，(通过EID)<br>
	 * 
	 * @param eid
	 * @param candidateset
	 *********************************************************************/
	public static void setDynamicCandidateSetByEid(String eid,
			DynamicCandidateSet candidateset) throws AppException {
		getProcessUtil().setDynamicCandidateSetByEidInternal(eid, candidateset);
	}

	/*********************************************************************
	 * 为审核节点派发业务数据，(通过TID)<br>
	 * 
	 * @param tid
	 * @param CMISeedSet
	 *********************************************************************/
	public static void setCMISeedSetByTid(String tid, CMISeedSet CMISeedSet)
			throws AppException {
		getProcessUtil().setCMISeedSetByTidInternal(tid, CMISeedSet);
	}

	/*********************************************************************
	 * 为审核节点派发业务数据，(通过EID)<br>
	 * 
	 * @param eid
	 * @param CMISeedSet
	 *********************************************************************/
	public static void setCMISeedSetByEid(String eid, CMISeedSet CMISeedSet)
			throws AppException {
		getProcessUtil().setCMISeedSetByEidInternal(eid, CMISeedSet);
	}

	/**************************************************************************
	 * 设置eid上的calleeseed
	 * 
	 * @param eid
	 * @param calleeSeed
	 * @throws AppException
	 **************************************************************************/
	public static void setCalleeSeedByEid(String eid, DataObject calleeSeed)
			throws AppException {
		getProcessUtil().setCalleeSeedByEidInternal(eid, calleeSeed);
	}

	/**
	 * 获取被引用处理模块流程所生成的calleefruit
	 * 
	 * @param eid
	 * @throws AppException
	 */
	public static DataObject getCalleeFruitByEid(String eid)
			throws AppException {
		return getProcessUtil().getCalleeFruitByEidInternal(eid);
	}

	/***
	 * 获取PIBean
	 */
	public static PIBean getPIBean(String piid) throws AppException {
		return getProcessUtil().getPIBeanInternal(piid);
	}
	
	/***
	 * 获取PDABean
	 */
	public static PDABean getPDABean(String pdaid) throws AppException {
		return getProcessUtil().getPDABeanInternal(pdaid);
	}

	/***
	 * 获取TIBean
	 */
	public static TIBean getTIBean(String tid) throws AppException {
		return getProcessUtil().getTIBeanInternal(tid);
	}
	
	/***
	 * 获取TDBean
	 */
	public static TDBean getTDBean(String tpid) throws AppException {
		return getProcessUtil().getTDBeanInternal(tpid);
	}
	
	/**
	 * 获取流程图
	 * @param piid
	 * @return
	 * @throws AppException
	 */
	public static InputStream getProcessDiagram(String piid) throws AppException {
		return getProcessUtil().getProcessDiagramInternal(piid);
	}
	
	/**
	 * 获取PDA流程图
	 * @param pdid
	 * @return
	 * @throws AppException
	 */
	public static InputStream getProcessDiagramByPdid(String pdid) throws AppException {
		return getProcessUtil().getProcessDiagramByPdidInternal(pdid);
	}
	
	/**
	 * 获取DPRole表数据
	 * @param tid
	 * @return
	 * @throws AppException
	 */
	public static DataStore getDptRole(String tid) throws AppException {
		return getProcessUtil().getDptRoleInternal(tid);
	}
	
	
	/**
	 * 获取以piid为父流程的流程实例的piid
	 * @param piid
	 * @return
	 * @throws AppException
	 */
	public static String getTBPPiid(String piid) throws AppException {
		return getProcessUtil().getTBPPiidInternal(piid);
	}
	
	
	/**
	 * 新建一个流程实例，而不关联现有流程
	 * @return
	 * @throws Exception 
	 */
	public static String newProcessIndependently(String biz,String bljgid,String pdid,DataObject inPara) throws Exception {
		return getProcessUtil().newProcessIndependentlyInternal(biz,bljgid,pdid,inPara);
	}
	
	/**
	 * 检查PO状态，判断是否可以进行发起新流程
	 * @param biz
	 * @param bljgid
	 * @param pdid
	 * @param para
	 * @return
	 * @throws AppException
	 */
	public static DataObject checkPOForNewProcess(String biz,String bljgid,String pdid,DataObject para) throws AppException {
		return getProcessUtil().checkPOForNewProcessInternal(biz,bljgid,pdid,para);
	}
	
	/**
	 * 在一个指定的系统中，对流水号进行编码，生成一个唯一的编码；
	 * <p>
	 * 此接口编码规则如下：
	 * </p>
	 * <p>UBID=DBID "-" BJH
	 * 
	 * </p>
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public static String getUBID(String id) throws AppException {
		return getProcessUtil().getUBIDInternal(id);
	}
	
	
	/**
	 * 设置TOC树对应的code值
	 * @param eid
	 * @param tocdmbh
	 * @param toccode
	 * @throws AppException   
	 */
	public static void setTOCCode(String eid, String tocdmbh, String toccode) throws AppException{
		getProcessUtil().setTOCCodeInternal(eid, tocdmbh, toccode);
	}
	
	/**
	 * 设置TI-ADDITION表的utpdistitle值
	 * @param tid
	 * @param utpdistitle 
	 */
	public static void setUTPDisTitle(String tid, String utpdistitle) throws AppException{
		getProcessUtil().setUTPDisTitleInternal(tid, utpdistitle);
	}
	
	/**
	 * 根据PIID获取流程实例的DPMN流程图（PNG）
	 * @param piid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static byte[] getDPMNPNGByPiid(String piid) throws AppException,BusinessException {
		return getProcessUtil().getDPMNPNGByPiidInternal(piid);
	}
	
	/**
	 * 根据PDID获取当前活动PDA的DPMN流程图（PNG）
	 * @param pdid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static byte[] getDPMNPNGByPdid(String pdid) throws AppException,BusinessException {
		return getProcessUtil().getDPMNPNGByPdidInternal(pdid);
	}
	
	/**
	 * 强制签收任务
	 * @param tid
	 * @param userid
	 * @throws AppException 
	 * @throws BusinessException 
	 */
	public static void forceClaimTask(String tid,String userid) throws AppException, BusinessException{
		getProcessUtil().forceClaimTaskInternal(tid, userid);
	}
	
	/**
	 * 根据EID获取BigDecimal类型的流程变量值
	 */
	public static BigDecimal getEVarByEidAsBigDecimal(String eid, String varName) throws AppException, BusinessException {
		return getProcessUtil().getEVarByEidAsBigDecimalInternal(eid,varName);
	}
	
	/**
	 * 根据EID获取字符串类型的流程变量值
	 */
	public static String getEVarByEidAsString(String eid, String varName) throws AppException, BusinessException {
		return getProcessUtil().getEVarByEidAsStringInternal(eid,varName);
	}
	
	
	/**
	 * 检查用户ID是否已经存在于Activiti的ACT_ID_USER表中
	 * @param userId
	 * @return
	 * @throws AppException
	 */
	public static boolean checkActivitiUserExist(String userId) throws AppException {
		return getProcessUtil().checkActivitiUserExistInternal(userId);
	}
	
	/**
	 * 在Activiti的ACT_ID_USER表中增加一个用户
	 * @param userId
	 * @param userName
	 * @throws AppException
	 */
	public static void addActivitiUser(String userId, String userName) throws AppException {
		getProcessUtil().addActivitiUserInternal(userId, userName);
	}
	
	/**
	 * 在Activiti的ACT_ID_USER表中修改一个用户
	 * @param userId
	 * @param userName
	 * @throws AppException
	 */
	public static void modifyActivitiUser(String userId, String userName) throws AppException {
		getProcessUtil().modifyActivitiUserInternal(userId, userName);
	}
	
	/**
	 * 在Activiti的ACT_ID_USER表中删除一个用户
	 * @param userId
	 * @throws AppException
	 */
	public static void deleteActivitiUser(String userId) throws AppException {
		getProcessUtil().deleteActivitiUserInternal(userId);
	}
	
	/**
	 * 检查用户组ID是否已经存在于Activiti的ACT_ID_GROUP表中
	 * @param groupId
	 * @return
	 * @throws AppException
	 */
	public static boolean checkActivitiGroupExist(String groupId) throws AppException {
		return getProcessUtil().checkActivitiGroupExistInternal(groupId);
	}
	
	/**
	 * 在Activiti的ACT_ID_GROUP表中增加一个用户组
	 * @param groupId
	 * @param groupName
	 * @throws AppException
	 */
	public static void addActivitiGroup(String groupId,String groupName) throws AppException {
		getProcessUtil().addActivitiGroupInternal(groupId, groupName);
	}
	
	/**
	 * 在Activiti的ACT_ID_GROUP表中修改一个用户组
	 * @param groupId
	 * @param groupName
	 * @throws AppException
	 */
	public static void modifyActivitiGroup(String groupId,String groupName) throws AppException {
		getProcessUtil().modifyActivitiGroupInternal(groupId, groupName);
	}
	
	/**
	 * 在Activiti的ACT_ID_GROUP表中删除一个用户组
	 * @param groupId
	 * @throws AppException
	 */
	public static void deleteActivitiGroup(String groupId) throws AppException {
		getProcessUtil().deleteActivitiGroupInternal(groupId);
	}
	
	/**
	 * 在Activiti的ACT_ID_MEMBERSHIP表中新增一个用户和授权角色间的关联关系
	 * @param userId
	 * @param role
	 * @throws AppException
	 */
	public static void addActivitiMembership(String userId, String role) throws AppException {
		getProcessUtil().addActivitiMembershipInternal(userId, role);
	}
	
	/**
	 * 删除ACT_ID_MEMBERSHIP表中与指定的用户、授权角色有关的关联关系
	 * @param userId
	 * @param role
	 * @throws AppException
	 */
	public static void deleteActivitiMembership(String userId, String role) throws AppException {
		getProcessUtil().deleteActivitiMembershipInternal(userId, role);
	}

	/**
	 * Returns the roleid list of the first DP of the active PDA for the branch's custom pdid, or
	 * null when there are none.
	 */
	public static List<String> getNewProcessRolelist(String pdid,String bljgid) throws AppException {
		return getProcessUtil().getNewProcessRolelistInternal(pdid,bljgid);
	}
	
	/**
	 * 设置岗位角色信息
	 * @param roleid
	 * @param rolelabel
	 * @param store
	 * @throws AppException
	 */
	public static void setDPRole(String roleid, String rolelabel, DataStore store) throws AppException {
		getProcessUtil().setDPRoleInternal(roleid, rolelabel, store);
	}

	/**
	 * 设置BPZone中的岗位角色信息
	 * @param roleid
	 * @param rolelabel
	 * @param store
	 * @throws AppException
	 */
	public static void setDPRoleToBPZone(String roleid, String rolelabel, DataStore store) throws AppException {
		getProcessUtil().setDPRoleToBPZoneInternal(roleid, rolelabel, store);
	}
	
	/**
	 * 设置Activiti中的岗位角色信息
	 * @param roleid
	 * @param store
	 * @throws AppException
	 */
	public static void setDPRoleToActiviti(String roleid, DataStore store) throws AppException {
		getProcessUtil().setDPRoleToActivitiInternal(roleid, store);
	}
	
	/**
	 * 根据流程实例ID获取所有活动TID列表
	 * @param piid
	 * @return
	 * @throws AppException
	 */
	public static List<String> getActiveTidList(String piid) throws AppException {
		return getProcessUtil().getActiveTidListInternal(piid);
	}
	
	/**
	 * 设置userTask的描述信息
	 * @param taskId
	 * @param message
	 * @throws AppException
	 */
	public static void setTodoTaskMessage(String taskId,String message) throws AppException {
		getProcessUtil().setTodoTaskMessageInternal(taskId, message);
	}
	
	/**
	 * 给任务增加候选人
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	public static void addCandidateUserForTid(String taskId,String userId) throws AppException {
		getProcessUtil().addCandidateUserForTidInternal(taskId, userId);
	}
	/**
	 * 给任务删除候选人
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	public static void removeCandidateUserForTid(String taskId,String userId) throws AppException {
		getProcessUtil().removeCandidateUserForTidInternal(taskId, userId);
	}
	
	/**
	 * 清理指定EI上的所有边界变量
	 * @param eid
	 * @throws AppException
	 */
	public static void clearBoundaryVarsByEid(String eid) throws AppException, BusinessException {
		getProcessUtil().clearBoundaryVarsByEidInternal(eid);
	}
	
	/**
	 * 根据eid获取历史流程变量
	 * @param eid
	 * @param piid
	 * @param varName
	 * @return
	 */
	public static Object getHisEVarByEid(String eid, String piid, String varName) throws AppException {
		return getProcessUtil().getHisEVarByEidInternal(eid,piid,varName);
	}



	private Worklist createWorklistInternal() {
		return new Worklist();
	}
	
	private ClaimedWorklist createClaimedWorklistInternal() {
		return new ClaimedWorklist();
	}

	private UnClaimedWorklist createUnClaimedWorklistInternal() {
		return new UnClaimedWorklist();
	}

	private BusinessList createBusinessListInternal() {
		return new BusinessList();
	}
	
	private BTList createBTListInternal() {
		return new BTList();
	}
	

	/**
	 * Checks all three arguments, then reads the potypeid of the instance's PDA and compares it
	 * with potypeid. A match makes poid the main PO, which also records it as a PSO; any other
	 * type only adds it as a PSO. Example: a PDA with potypeid "X" sends potypeid "X" to
	 * setMainPOInternal and "Y" to addPSOInternal.
	 */
	private void setPOInternal(String piid, String potypeid, String poid)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用ProcessUtil.setPO时出错："
					+ "入参piid为空。");
		}
		if ((potypeid == null) || ("".equals(potypeid))) {
			throw new AppException("调用ProcessUtil.setPO时出错："
					+ "入参potypeid为空。");
		}
		if ((poid == null) || ("".equals(poid))) {
			throw new AppException("调用ProcessUtil.setPO时出错："
					+ "入参poid为空。");
		}

		String pdaid = new ProcessBPO().getPdaidByPiid(piid);
		String potypeid_current = PDABean.createPDABean(pdaid).getPotypeid();
		if (potypeid.equals(potypeid_current)) {
			setMainPOInternal(piid, poid);
		} else {
			addPSOInternal(piid, poid);
		}
	}

	/**
	 * Overwrites pi_addition.poid for the instance, then records the same id as a PSO, so the main
	 * PO also appears in pi_pso and pi_hi_pso; an instance without a pi_addition row updates
	 * nothing and raises no error.
	 */
	private void setMainPOInternal(String piid, String poid) throws AppException {
		// 检查入参
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用ProcessUtil.setMainPO时出错："
					+ "入参piid为空。");
		}
		if ((poid == null) || ("".equals(poid))) {
			throw new AppException("调用ProcessUtil.setMainPO时出错："
					+ "入参poid为空。");
		}
		// 设置主业务对象
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer("");
		sb.setLength(0);
		sb.append("update bpzone.pi_addition   ");
		sb.append("set poid=?  ");
		sb.append("where piid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, poid);
		sql.setString(2, piid);
		sql.executeUpdate();
		// 增加附属业务对象表
		addPSOInternal(piid, poid);
	}

	/**
	 * Inserts the (piid, poid) pair into pi_pso and into its history table pi_hi_pso unless pi_pso
	 * already holds that pair, so repeated calls add nothing; the check and both inserts reuse one
	 * Sql object in sequence.
	 */
	private void addPSOInternal(String piid, String poid) throws AppException {
		// 检查入参
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用ProcessUtil.addPSO时出错："
					+ "入参piid为空。");
		}
		if ((poid == null) || ("".equals(poid))) {
			throw new AppException("调用ProcessUtil.addPSO时出错："
					+ "入参poid为空。");
		}

		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer("");
		DataStore ds;
		// 检查数据，避免重复插入
		sb.setLength(0);
		sb.append("select * from bpzone.pi_pso t  ");
		sb.append("where t.piid=? and t.psoid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		sql.setString(2, poid);
		ds = sql.executeQuery();

		// A null result is treated like no rows, so both inserts run; the history insert is
		// guarded only by the pi_pso check, not by pi_hi_pso.
		if ((ds == null) || (ds.rowCount() == 0)) {
			// 插入辅助业务对象记录
			sb.setLength(0);
			sb.append("insert into bpzone.pi_pso(piid,psoid)  ");
			sb.append("values(?,?) ");
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			sql.setString(2, poid);
			sql.executeUpdate();

			// 辅助业务对象历史表处理
			sb.setLength(0);
			sb.append("insert into bpzone.pi_hi_pso(piid,psoid)  ");
			sb.append("values(?,?) ");
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			sql.setString(2, poid);
			sql.executeUpdate();
		}
	}

	private Object getTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.getTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.getTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.getTEEVarByPiid(piid, varName);
	}
	
	private Object getRunTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.getRunTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.getRunTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.getRunTEEVarByPiid(piid, varName);
	}
	
	private Object getHisTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.getHisTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.getHisTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.getHisTEEVarByPiid(piid, varName);
	}

	private void setTEEVarByPiidInternal(String piid, String varName, Object value)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.setTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.setTEEVarByPiid出错：varName不能为空。");
		}

		// The '_' prefix belongs to internal variables such as _process_followedprocess_para and
		// the _process_toc* codes, which this class writes by calling setBoundaryVarsToDB
		// directly, so they bypass this check.
		if (varName.startsWith("_")) {
			throw new AppException(
					"调用接口ProcessUtil.setTEEVarByPiid出错：varName不能以_开始。");
		}
		
		setBoundaryVarsToDB(piid,varName,value);
	}

	private boolean containsTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.containsTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.containsTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.containsTEEVarByPiid(piid, varName);
	}

	private boolean containsRunTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.containsRunTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.containsRunTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.containsRunTEEVarByPiid(piid, varName);
	}
	
	private boolean containsHisTEEVarByPiidInternal(String piid, String varName)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException(
					"调用接口ProcessUtil.containsHisTEEVarByPiid出错：piid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.containsHisTEEVarByPiid出错：varName不能为空。");
		}

		return wfAPI.containsHisTEEVarByPiid(piid, varName);
	}

	private Object getEVarByEidInternal(String eid, String varName)
			throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException(
					"调用接口ProcessUtil.getEVarByEid出错：eid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.getEVarByEid出错：varName不能为空。");
		}

		return wfAPI.getEVarByEid(eid, varName);
	}

	private void setEVarByEidInternal(String eid, String varName, Object value)
			throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByEid出错：eid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByEid出错：varName不能为空。");
		}

		if (varName.startsWith("_")) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByEid出错：varName不能以_开始。");
		}
		setBoundaryVarsToDB(eid,varName,value);
	}

	private boolean containsEVarByEidInternal(String eid, String varName)
			throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException(
					"调用接口ProcessUtil.containsEVarByEid出错：eid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.containsEVarByEid出错：varName不能为空。");
		}

		return wfAPI.containsEVarByEid(eid, varName);
	}

	private Object getEVarByTidInternal(String tid, String varName)
			throws AppException {
		if ((tid == null) || ("".equals(tid))) {
			throw new AppException(
					"调用接口ProcessUtil.getEVarByTid出错：tid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.getEVarByTid出错：varName不能为空。");
		}

		return wfAPI.getEVarByTid(tid, varName);
	}

	private void setEVarByTidInternal(String tid, String varName, Object value)
			throws AppException {
		if ((tid == null) || ("".equals(tid))) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByTid出错：tid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByTid出错：varName不能为空。");
		}

		if (varName.startsWith("_")) {
			throw new AppException(
					"调用接口ProcessUtil.setEVarByTid出错：varName不能以_开始。");
		}
		// TIBean resolves the task to its execution, so the row is keyed by eid exactly as
		// setEVarByEid would key it.
		String eid = new TIBean(tid).getEid();
		setBoundaryVarsToDB(eid,varName,value);
	}

	private boolean containsEVarByTidInternal(String tid, String varName)
			throws AppException {
		if ((tid == null) || ("".equals(tid))) {
			throw new AppException(
					"调用接口ProcessUtil.containsEVarByTid出错：tid不能为空。");
		}

		if ((varName == null) || ("".equals(varName))) {
			throw new AppException(
					"调用接口ProcessUtil.containsEVarByTid出错：varName不能为空。");
		}

		// Unlike the setter, the check passes the tid itself to the engine without resolving the
		// eid here.
		return wfAPI.containsEVarByTid(tid, varName);
	}
	
	/**
	 * Stores one variable as a row of bpzone.process_boundary_vars keyed by (eid, varname); eid
	 * may also hold a piid, as setTEEVarByPiidInternal passes one. The value's Java type picks the
	 * vartype label, and null or any other type raises AppException. Short scalars go to
	 * varvalue_text with an empty clob; structured values and strings over 60 characters go to
	 * varvalue_clob with empty text.
	 */
	private void setBoundaryVarsToDB(String eid, String varName, Object v) throws AppException {
		String vartype;
		if (v instanceof String) {
			// Carriage returns and line feeds are removed before storing, so "a\r\nb" is saved as
			// "ab", and the 60-character rule below measures the string after removal.
			v = ((String)v).replaceAll("\r", "");
			v = ((String)v).replaceAll("\n", "");
			vartype = "string";
		} else if (v instanceof Integer) {
			vartype = "int";
		} else if (v instanceof Long) {
			vartype = "long";
		} else if (v instanceof Float) {
			vartype = "float";
		} else if (v instanceof Double) {
			vartype = "double";
		} else if (v instanceof Boolean) {
			vartype = "boolean";
		} else if (v instanceof DataStore) {
			vartype = "datastore";
		} else if (v instanceof DataObject) {
			vartype = "dataobject";
		} else {
			throw new AppException("设置变量时出错：变量值的类型不合法，合法类型为：String、int、long、float、double、boolean。");
		}
		// biz and bljgid are labelled string whatever the value's type; for example, an Integer 12
		// for biz is stored with vartype string and text "12".
		if (varName.equals("biz") || varName.equals("bljgid")) {
			vartype = "string";
		}
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer("");
		// 结构化数据或超过60个字符的字符串存入clob字段
		if ("datastore".equals(vartype) || "dataobject".equals(vartype) || ("string".equals(vartype) && v.toString().length()>60) ) {
			// Example: a 61-character string lands here with varvalue_text set to "" and the
			// string in the clob, while a 60-character string stays in the text column.
			String varvalue_clob = "";
			if ("datastore".equals(vartype)) {
				// A DataStore is wrapped under the key vards so it can go through the same
				// DataObject-to-XML conversion as a DataObject value.
				DataObject obj = new DataObject();
				obj.put("vards", v);
				varvalue_clob = XMLUtil.DataObjectToXmlString(obj);
			} else if ("dataobject".equals(vartype)) {
				varvalue_clob = XMLUtil.DataObjectToXmlString((DataObject)v);
			} else {
				varvalue_clob = v.toString();
			}
			sb.setLength(0);
			sb.append(" update bpzone.process_boundary_vars  ");
			sb.append(" set vartype=?, varvalue_text=?, varvalue_clob=? ");
			sb.append(" where eid=? and varname=? ");
			sql.setSql(sb.toString());
			sql.setString(1, vartype);
			sql.setString(2, "");
			sql.setClob(3, varvalue_clob);
			sql.setString(4, eid);
			sql.setString(5, varName);
			// Update first; a count of 0 means no row exists for (eid, varname) yet, so the same
			// values are inserted. The update also blanks the other column, so moving a value
			// between text and clob storage leaves no old data behind.
			int updTos = sql.executeUpdate();
			if (updTos == 0) {
				sb.setLength(0);
				sql.setSql(sb.append(" insert into bpzone.process_boundary_vars ")
						       .append(" (eid, varname, vartype, varvalue_text, varvalue_clob) ") 
						       .append(" values ")
						       .append(" (?,?,?,?,?) ").toString());
				sql.setString(1, eid);
				sql.setString(2, varName);
				sql.setString(3, vartype);
				sql.setString(4, "");
				sql.setClob(5, varvalue_clob);
				sql.executeUpdate();
			}
		} else {
			// Numbers and booleans are stored by toString, for example Double 1.5 as "1.5" and
			// Boolean true as "true".
			String varvalue_text = v.toString();
			sb.setLength(0);
			sb.append(" update bpzone.process_boundary_vars  ");
			sb.append(" set vartype=?, varvalue_text=?, varvalue_clob=? ");
			sb.append(" where eid=? and varname=? ");
			sql.setSql(sb.toString());
			sql.setString(1, vartype);
			sql.setString(2, varvalue_text);
			sql.setClob(3, "");
			sql.setString(4, eid);
			sql.setString(5, varName);
			int updTos = sql.executeUpdate();
			if (updTos == 0) {
				sb.setLength(0);
				sql.setSql(sb.append(" insert into bpzone.process_boundary_vars ")
						.append(" (eid, varname, vartype, varvalue_text, varvalue_clob) ") 
						.append(" values ")
						       .append(" (?,?,?,?,?) ").toString());
				sql.setString(1, eid);
				sql.setString(2, varName);
				sql.setString(3, vartype);
				sql.setString(4, varvalue_text);
				sql.setClob(5, "");
				sql.executeUpdate();
			}
		}
	}

	/**
	 * No argument checks here: piid goes to the engine as given.
	 */
	private DataObject getProcessVarsInternal(String piid) throws AppException {
		DataObject variables = wfAPI.getProcessVars(piid);
		return variables;
	}

	/**
	 * Follows the task to its task point (tpid) and reads attrName from that definition's fjsx
	 * map, so tasks of the same task point get the same value.
	 */
	private String getAdditiveAttributeValueInternal(String tid, String attrName)
			throws AppException {
		String tpid = new TIBean(tid).getTpid();
		TDBean xqbo = TDBean.createTDBean(tpid);
		return xqbo.getFjsxMap().get(attrName);
	}

	/**
	 * Adds pdaid, biz and bljgid to the caller's processvars, changing that map in place. It then
	 * runs ProcessBPO's createPI method under the default biz with a fresh CurrentUser, and reads
	 * the new id from the piid key of the reply. pdaid is resolved from bljgid and pdid before
	 * anything is written.
	 */
	private String createPIByServiceInternal(String biz, String bljgid,
			String pdid, DataObject processvars) throws Exception {
		ProcessBPO bpo = new ProcessBPO();
		String pdaid = bpo.getPdaidByPdid(bljgid, pdid);
		processvars.put("pdaid", pdaid);
		processvars.put("biz", biz);
		processvars.put("bljgid", bljgid);
		CurrentUser currentUser = new CurrentUser();
		DataObject out = bpo.doMethod(
				GlobalNames.DEFAULT_BIZ, "createPI", processvars,
				currentUser);
		String piid = out.getString("piid");
		return piid;
	}

	private String doATInternal(String eid) throws AppException {
		return doATInternal(eid, new CurrentUser());
	}

	/**
	 * Runs the automatic tasks (AT) of the whole tree under eid's root instance and returns the
	 * eid picked by the ancestor-string comparison below, or eid itself. A null or empty eid, or
	 * one without a bpzone.ei_addition row, returns eid unchanged without running anything.
	 */
	private String doATInternal(String eid, CurrentUser currentUser) throws AppException {
		// 从rootpiid开始迭代TI，如有图元属于AT类型，找到最深的图元，做AT
		String returneid = eid;
		if (eid == null || "".equals(eid)) {
			return returneid;
		}
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer("");

		// 获取rootpiid
		sb.setLength(0);
		sb.append("select t.rootpiid, t.ancestoreid from bpzone.ei_addition t ");
		sb.append("WHERE t.eid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		DataStore dstemp = sql.executeQuery();
		if (dstemp == null || dstemp.rowCount() == 0) {
			return returneid;
		}

		// ancestoreid is searched below with indexOf for each eid wrapped in dots.
		String rootpiid = dstemp.getString(0, "rootpiid");
		String ancesteroids = dstemp.getString(0, "ancestoreid");
		int iDepth = 0;
		// At most ten passes, each re-querying so that automatic tasks appearing after earlier
		// ones are submitted get picked up. A task stays in the result while its atoworkflag is
		// null or empty, so an ATO that leaves the flag unset runs again on every pass.
		while (++iDepth <= 10) {
			sb.setLength(0);
			// Both supported branches select the same columns; type 1 also drops empty atofullname
			// values, and any other type is refused.
			if (DatabaseSessionUtil.getDBType() == 0) {
				sb.append("select b.piid, b.eid, b.tid, a.tpid, a.pdaid, a.atofullname , b.description_ ");
				sb.append("			FROM bpzone.ti_view b,  ");
				sb.append("            bpzone.task_point a ");
				sb.append("			WHERE a.tpid=b.tpid  ");
				sb.append("			      AND b.rootpiid=? ");
				sb.append("                AND ( b.atoworkflag IS NULL or b.atoworkflag='' )  ");
				// AT类型
				sb.append("			      and a.atofullname is not null ");
			} else if (DatabaseSessionUtil.getDBType() == 1) {
				sb.append("select b.piid, b.eid, b.tid, a.tpid, a.pdaid, a.atofullname , b.description_ ");
				sb.append("			FROM bpzone.ti_view b,  ");
				sb.append("            bpzone.task_point a ");
				sb.append("			WHERE a.tpid=b.tpid  ");
				sb.append("			      AND b.rootpiid=? ");
				sb.append("                AND ( b.atoworkflag IS NULL or b.atoworkflag='' )  ");
				// AT类型
				sb.append("			      and a.atofullname is not null ");
				sb.append("			      and a.atofullname <> '' ");
			} else {
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"
						+ DatabaseSessionUtil.getDBType() + "】，不支持。");
			}
			sql.setSql(sb.toString());
			sql.setString(1, rootpiid);
			DataStore ds = sql.executeQuery();
			// 如果没有自动环节，结束
			if (ds == null || ds.rowCount() == 0) {
				break;
			}

			for (int i = 0; i < ds.rowCount(); i++) {
				// A row's eid replaces returneid only when ".eid." occurs in ancestoreid before
				// the marker of the current returneid. If the current marker is absent, indexOf
				// yields -1 and no row can replace it. Example: with ancestoreid ".E1.E2." and
				// returneid E2, a row with eid E1 (index 0 < 3) becomes returneid, and later rows
				// are compared against E1.
				String eidtemp = ds.getString(i, "eid");
				// 找到最深的EI
				if (ancesteroids.indexOf("." + eidtemp + ".") >= 0
						&& ancesteroids.indexOf("." + eidtemp + ".") < ancesteroids
								.indexOf("." + returneid + ".")) {
					returneid = eidtemp;
				}
				// Every returned row is run in query order, whether or not it lies on eid's
				// ancestor chain; the comparison above only affects the return value.
				LanePromptUtil.promptToTrace("执行自动任务"
						+ ds.getString(i, "tid"));
				doSingleAT(
						ds.getString(i, "tid"),
						eidtemp,
						ds.getString(i, "piid"),
						ds.getString(i, "tpid"),
						ds.getString(i, "pdaid"),
						ds.getString(i, "atofullname"), currentUser);
			}
		}
		return returneid;

	}

	/**
	 * Each print method builds a new WSPrint per call and returns its result unchanged.
	 */
	private String getWDHInternal(String piid) throws AppException,
			BusinessException {
		WSPrint print = new WSPrint();
		return print.getWDH(piid);
	}

	private String getWIHInternal(String piid) throws AppException,
			BusinessException {
		WSPrint print = new WSPrint();
		return print.getWIH(piid);
	}

	private String getWSHtmlByTempletInternal(String piid, String templetId)
			throws AppException, BusinessException {
		WSPrint print = new WSPrint();
		return print.getWSHtmlByTemplet(piid, templetId);
	}
	
	/**
	 * Calls ProcessBPO's checkDoProcessAuth with a CurrentUser whose userid is the user being
	 * checked, passes the same id under useridForNewProcess, and returns the checkResult flag of
	 * the reply.
	 */
	private boolean canNewProcessInternal(String userid,String biz,String bljgid,String pdid) throws Exception{
		ProcessBPO bpo = new ProcessBPO();
		CurrentUser currentUser = new CurrentUser();
		currentUser.setUserid(userid);
		DataObject serviceIn = new DataObject();
		serviceIn.put("useridForNewProcess", userid);
		serviceIn.put("biz", biz);
		serviceIn.put("bljgid", bljgid);
		serviceIn.put("pdid", pdid);
		DataObject out = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "checkDoProcessAuth",
				serviceIn, currentUser);
		return out.getBoolean("checkResult");
	}

	/**
	 * Answers with a DataObject holding enable and alert. isActive "0" means the task was already
	 * handled. Otherwise, isassignee "1" with a different assignee blocks the user, and any other
	 * case, including a null isActive, enables it. Example: isassignee "1", assignee "u1" and
	 * userid "u2" give enable false with an alert naming u1.
	 */
	private DataObject canDoTaskInternal(String tid,String userid) throws AppException{
		TIBean tibean=new TIBean(tid);
		String isActive=tibean.getIsActive();
		String isassignee=tibean.getIsassignee();
		String assignee=tibean.getAssignee();
		DataObject out=new DataObject();
		if(isActive!=null && "0".equals(isActive)){
			out.put("enable", false);
			out.put("alert", "任务已经被处理，请刷新待办事项。");
		}else{
			if("1".equals(isassignee) && !assignee.equals(userid)){
				String alert="任务已经交给["+assignee+"]"+"处理，请刷新待办事项。";
				out.put("enable", false);
				out.put("alert", alert);
			}else{
				out.put("enable", true);
				out.put("alert", "可以处理当前task");
			}
		}
		return out;
	}

	/**
	 * para is changed in place: pdid is added before the whole object is stored as one dataobject
	 * variable under _process_followedprocess_para for piid, so a later call overwrites the
	 * earlier parameters through the update in setBoundaryVarsToDB.
	 */
	private void setFollowedProcessInternal(String piid,String pdid, DataObject para)
			throws AppException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用setFollowedProcess出错："
					+ "piid不能为空。");
		}
		if ((pdid == null) || ("".equals(pdid))) {
			throw new AppException("调用setFollowedProcess出错："
					+ "pdid不能为空。");
		}
		if ((para == null)) {
			throw new AppException("调用setFollowedProcess出错："
					+ "para不能为空。");
		}
		para.put("pdid", pdid);
		setBoundaryVarsToDB(piid,"_process_followedprocess_para", para);
	}

	/**
	 * Removes the variable through WorkflowAPI.removeTEEVarByPiid; piid is not checked here.
	 */
	private void clearFollowedProcessInternal(String piid) {
		wfAPI.removeTEEVarByPiid(piid,
				"_process_followedprocess_para");
	}

	/**
	 * Resolves the task's eid and stores the user list and the role list as two engine variables
	 * on that execution. Their names start with '_', so they go straight to WorkflowAPI;
	 * setEVarByEid would refuse them.
	 */
	private void setDynamicCandidateSetByTidInternal(String tid,
			DynamicCandidateSet candidateset) throws AppException {
		List<String> candidateUser = candidateset.getCandidateUserList();
		List<String> candidateRole = candidateset.getCandidateRoleList();
		String eid = new TIBean(tid).getEid();
		wfAPI.setEVarByEid(eid,
				"_process_candidateuserlist", candidateUser);
		wfAPI.setEVarByEid(eid,
				"_process_candidaterolelist", candidateRole);

	}

	/**
	 * Same two variables as the tid variant, written on the given eid without a lookup.
	 */
	private void setDynamicCandidateSetByEidInternal(String eid,
			DynamicCandidateSet candidateset) throws AppException {
		List<String> candidateUser = candidateset.getCandidateUserList();
		List<String> candidateRole = candidateset.getCandidateRoleList();
		wfAPI.setEVarByEid(eid,
				"_process_candidateuserlist", candidateUser);
		wfAPI.setEVarByEid(eid,
				"_process_candidaterolelist", candidateRole);
	}

	/**
	 * Each seed row is stamped with the eid as _process_cmi_parenteid before the whole DataStore
	 * is stored as _process_cmiseedset; a null or empty set is stored as it is.
	 */
	private void setCMISeedSetByTidInternal(String tid, CMISeedSet CMISeedSet)
			throws AppException {
		DataStore vds = CMISeedSet.getSeedVds();
		String eid = new TIBean(tid).getEid();
		if (vds != null && vds.rowCount() > 0) {
			// 为每行赋值父eid
			for (int i = 0; i < vds.rowCount(); i++) {
				vds.put(i, "_process_cmi_parenteid", eid);
			}
		}
		wfAPI.setEVarByEid(eid, "_process_cmiseedset", vds);
	}

	/**
	 * Same as the tid variant, without the TIBean lookup.
	 */
	private void setCMISeedSetByEidInternal(String eid, CMISeedSet CMISeedSet)
			throws AppException {
		DataStore vds = CMISeedSet.getSeedVds();
		if (vds != null && vds.rowCount() > 0) {
			// 为每行赋值父eid
			for (int i = 0; i < vds.rowCount(); i++) {
				vds.put(i, "_process_cmi_parenteid", eid);
			}
		}
		wfAPI.setEVarByEid(eid, "_process_cmiseedset", vds);
	}

	/**
	 * Requires biz and bljgid in calleeSeed and forbids _process_pdaid. It looks up the instance
	 * owning eid in act_ru_execution, adds that id as _process_callerpiid and eid as
	 * _process_callereid, then stores the seed as _process_calleeseed on that execution. An eid
	 * with no running execution raises AppException, and the caller's map is changed in place.
	 */
	private void setCalleeSeedByEidInternal(String eid, DataObject calleeSeed)
			throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException("调用setCalleeSeedByEid出错：" + "eid不能为空。");
		}
		if (calleeSeed == null) {
			throw new AppException("调用setCalleeSeedByEid出错：" + "eid不能为空。");
		}
		if (!calleeSeed.containsKey("biz")) {
			throw new AppException(
					"调用setCalleeSeedByEid出错："
							+ "calleeseed中必须包含key[biz]。");
		}
		if (!calleeSeed.containsKey("bljgid")) {
			throw new AppException(
					"调用setCalleeSeedByEid出错："
							+ "calleeseed中必须包含key[bljgid]。");
		}
		if (calleeSeed.containsKey("_process_pdaid")) {
			throw new AppException(
					"调用setCalleeSeedByEid出错："
							+ "calleeseed中不能包含key[_process_pdaid]。");
		}

		Sql sql = new Sql();
		DataStore ds;
		sql.setSql("select t.proc_inst_id_ piid "
				+ " from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t " + " where t.id_=? ");
		sql.setString(1, eid);
		ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			throw new AppException("根据eid在act_ru_execution没有获取到piid，eid：【"
					+ eid + "】");
		}
		calleeSeed.put("_process_callerpiid",
				ds.getString(0, "piid"));
		calleeSeed.put("_process_callereid", eid);
		wfAPI.setEVarByEid(eid, "_process_calleeseed",
				calleeSeed);
	}

	/**
	 * Fails unless the execution already holds _process_calleefruit, so a missing result surfaces
	 * as an error rather than null; the stored value is cast to DataObject.
	 */
	public DataObject getCalleeFruitByEidInternal(String eid)
			throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException("调用getCalleeFruitByEid出错："
					+ "eid不能为空。");
		}
		if (!containsEVarByEidInternal(eid,
				"_process_calleefruit")) {
			throw new AppException("调用getCalleeFruitByEid出错："
					+ "CallerProcess的Execution[" + eid + "]中不存在"
					+ "流程变量_process_calleefruit。");
		}
		return (DataObject) wfAPI.getEVarByEid(eid,
				"_process_calleefruit");
	}
	
	private PIBean getPIBeanInternal(String piid) throws AppException{
		return new PIBean(piid);
	}
	
	private PDABean getPDABeanInternal(String pdaid) throws AppException{
		return PDABean.createPDABean(pdaid);
	}
	
	private TIBean getTIBeanInternal(String tid) throws AppException{
		return new TIBean(tid);
	}
	
	private TDBean getTDBeanInternal(String tpid) throws AppException{
		return TDBean.createTDBean(tpid);
	}
	
	/**
	 * The engine reply carries the image under imageStream, and that stream is handed to the
	 * caller as is.
	 */
	private InputStream getProcessDiagramInternal(String piid) throws AppException{
		DataObject out = wfAPI.viewProcessDiagram(piid);
		return (InputStream)out.get("imageStream");
	}
	
	
	/**
	 * The pdid is first turned into its active pdaid, which is the id viewProcessDiagramByPdid
	 * receives.
	 */
	private InputStream getProcessDiagramByPdidInternal(String pdid) throws AppException{
		PDBean bo=PDBean.createPDBean(pdid);
		String pdaidActive=bo.getActivePdaid();
		DataObject out = wfAPI.viewProcessDiagramByPdid(pdaidActive);
		InputStream is=(InputStream)out.get("imageStream");
		return is;
	}
	
	/**
	 * Walks from the task to its pdaid and tpid, then to the task definition's dptdid, and loads
	 * the role table of that DP under the pdid.
	 */
	private DataStore getDptRoleInternal(String tid) throws AppException{
		if ((tid == null) || ("".equals(tid))) {
			throw new AppException("调用ProcessUtil.getDptRole出错："
					+ "tid不能为空。");
		}
		TIBean tibean = new TIBean(tid);
		String pdaid = tibean.getPdaid();
		// pdid is the part of pdaid before the first dot, so "P01.3" gives "P01"; a pdaid without
		// a dot makes substring throw StringIndexOutOfBoundsException.
		String pdid = pdaid.substring(0, pdaid.indexOf("."));
		String tpid = tibean.getTpid();
		TDBean tdbean = TDBean.createTDBean(tpid);
		String dpid = tdbean.getDptdid();
		return DPBean.createDPBean(pdid, dpid).getVdsRole();
	}
	
	/**
	 * Looks in the Activiti history for an instance whose super_process_instance_id_ is piid and
	 * returns the first one found. When none exists, an already ended piid raises AppException,
	 * and a still running one returns an empty string.
	 */
	private String getTBPPiidInternal(String piid) throws AppException {
		Sql sql = new Sql();
		DataStore ds;
		sql.setSql(new StringBuffer()
				.append(" select t.proc_inst_id_ tbppiid ")
				.append(" from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t ")
				.append(" where t.super_process_instance_id_=? ").toString());
		sql.setString(1, piid);
		ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			// 检查当前流程是否已经结束
			sql.setSql(new StringBuffer()
					.append(" select * ")
					.append(" from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst t  ")
					.append(" where t.proc_inst_id_=? ").append("       and t.end_time_ is not null ")
					.toString());
			sql.setString(1, piid);
			ds = sql.executeQuery();
			if ((ds != null) && (ds.rowCount() > 0)) {
				throw new AppException("调用ProcessUtil.getTBPPiid出错："
						+ "创建TAP的交易失败，TAP中止。");
			}
			return "";
		} else {
			return ds.getString(0, "tbppiid");
		}
	}
	
	
	/**
	 * Creates the instance directly through ProcessBPO.createPIImpl, with inPara nested under the
	 * inpara key. It then runs automatic tasks as ProcessTool's anonymous user, passing the new
	 * piid where an eid is expected, and returns the piid rather than the eid doATInternal picks.
	 */
	private String newProcessIndependentlyInternal(String biz,String bljgid,String pdid,DataObject inPara) throws Exception{
		ProcessBPO bpo = new ProcessBPO();
		DataObject params1 = new DataObject();
		params1.put("biz", biz);
		params1.put("bljgid", bljgid);
		params1.put("pdid", pdid);
		params1.put("inpara", inPara);
		DataObject out = bpo.createPIImpl(params1);
		String piid = out.getString(
				"piid");
		doATInternal(piid,new ProcessTool().getAnonymousUser());
		return piid;
	}
	
	private DataObject checkPOForNewProcessInternal(String biz,String bljgid,String pdid,DataObject para) throws AppException{
		return new YztdlcBPO().checkPOForNewProcess(biz, bljgid, pdid, para);
	}
	
	/**
	 * A null or empty id returns "" without consulting DBID; otherwise DBID "A1" and id "123" give
	 * "A1-123", and an empty DBID raises AppException.
	 */
	private String getUBIDInternal(String id) throws AppException{
		if ((id == null) || ("".equals(id))) {
			return "";
		} else {
			String dbid = BusinessNames.DBID;
			if ((dbid == null) || ("".equals(dbid))) {
				throw new AppException("调用接口ProcessUtil.getUBID时出错：dbid为空。");
			} else {
				return dbid + "-" + id;
			}
		}
	}
	
	/**
	 * tocdmbh must start with TOC and toccode must pass ProcessTool.checkTOCCodeVaild before the
	 * code is stored as a boundary variable of eid. The name is the lower-cased "_process_" +
	 * tocdmbh, so TOCAB becomes _process_tocab; setEVarByEid would refuse its '_' prefix, so the
	 * write goes straight to setBoundaryVarsToDB.
	 */
	private void setTOCCodeInternal(String eid, String tocdmbh, String toccode) throws AppException {
		if ((eid) == null || "".equals(eid)) {
			throw new AppException("调用接口ProcessUtil.setTOCCode时出错：入参eid为空。");
		}
		if ((tocdmbh) == null || "".equals(tocdmbh)) {
			throw new AppException("调用接口ProcessUtil.setTOCCode时出错：入参tocdmbh为空。");
		}
		if (!tocdmbh.startsWith("TOC")) {
			throw new AppException("调用接口ProcessUtil.setTOCCode时出错：入参tocdmbh必须以TOC开头。");

		}
		if ((toccode) == null || "".equals(toccode)) {
			throw new AppException("调用接口ProcessUtil.setTOCCode时出错：入参toccode为空。");
		}
		if (!new ProcessTool().checkTOCCodeVaild(tocdmbh, toccode)) {
			throw new AppException("调用接口ProcessUtil.TOCCode时出错：[" + toccode + "]在"
					+ "TOCDMBH[" + tocdmbh + "]下不是合法的code,请检查。");
		}
		setBoundaryVarsToDB(
				eid,
				("_process_" + tocdmbh)
						.toLowerCase(), toccode);
	}
	
	/**
	 * Writes the title straight into bpzone.ti_addition; a tid with no row updates nothing and
	 * raises no error.
	 */
	private void setUTPDisTitleInternal(String tid, String utpdistitle) throws AppException{
		if ((tid) == null || "".equals(tid)) {
			throw new AppException("调用ProcessUtil.setUTPDisTitle出错："
					+ "入参tid不能为空。");
		}
		if ((utpdistitle) == null || "".equals(utpdistitle)) {
			throw new AppException("调用ProcessUtil.setUTPDisTitle出错："
					+ "入参utpdistitle不能为空。");
		}
		StringBuffer sb = new StringBuffer("");
		Sql sql = new Sql();
		sb.setLength(0);
		sql.setSql(sb.append("update bpzone.ti_addition set utpdistitle = ? where tid = ? ").toString());
		sql.setString(1, utpdistitle);
		sql.setString(2, tid);
		sql.executeUpdate();
	}
	
	/**
	 * Each identity method below creates a new ActivitiIdentityManage and passes its arguments on
	 * unchecked.
	 */
	private boolean checkActivitiUserExistInternal(String userId) throws AppException {
		return new ActivitiIdentityManage().checkActivitiUserExist(userId);
	}
	
	private void addActivitiUserInternal(String userId, String userName) throws AppException {
		new ActivitiIdentityManage().addActivitiUser(userId, userName);
	}
	
	private void modifyActivitiUserInternal(String userId, String userName) throws AppException {
		new ActivitiIdentityManage().modifyActivitiUser(userId, userName);
	}
	
	private void deleteActivitiUserInternal(String userId) throws AppException {
		new ActivitiIdentityManage().deleteActivitiUser(userId);
	}
	
	private boolean checkActivitiGroupExistInternal(String groupId) throws AppException {
		return new ActivitiIdentityManage().checkActivitiGroupExist(groupId);
	}
	
	private void addActivitiGroupInternal(String groupId,String groupName) throws AppException {
		new ActivitiIdentityManage().addActivitiGroup(groupId, groupName);
	}
	
	private void modifyActivitiGroupInternal(String groupId,String groupName) throws AppException {
		new ActivitiIdentityManage().modifyActivitiGroup(groupId, groupName);
	}
	
	private void deleteActivitiGroupInternal(String groupId) throws AppException {
		new ActivitiIdentityManage().deleteActivitiGroup(groupId);
	}
	
	private void addActivitiMembershipInternal(String userId, String role) throws AppException {
		new ActivitiIdentityManage().addActivitiMembership(userId, role);
	}
	
	private void deleteActivitiMembershipInternal(String userId, String role) throws AppException {
		new ActivitiIdentityManage().deleteActivitiMembership(userId, role);
	}
	
	/**
	 * Maps pdid to the branch's custom pdid, takes the first DP of its active PDA, and lists the
	 * roleid of each role row. It returns null, not an empty list, when that DP has no roles.
	 */
	private List<String> getNewProcessRolelistInternal(String pdid,String bljgid) throws AppException{
		if ((pdid) == null || "".equals(pdid)) {
			throw new AppException("调用ProcessUtil.getNewProcessRolelist出错："
					+ "pdid不能为空。");
		}
		if ((bljgid) == null || "".equals(bljgid)) {
			throw new AppException("调用ProcessUtil.getNewProcessRolelist出错："
					+ "bljgid不能为空。");
		}
		String pdid_pda=new ProcessBPO().getCustomPdid(bljgid, pdid);
		String dpid=PDABean.createPDABean(PDBean.createPDBean(pdid_pda).getActivePdaid()).getFirstdptdid();
		DataStore vdsRole=DPBean.createDPBean(pdid_pda, dpid).getVdsRole();
		if(vdsRole==null || vdsRole.rowCount()==0){
			return null;
		}else{
			List<String> roleList=new ArrayList<String>();
			for(int i=0;i<vdsRole.rowCount();i++){
				roleList.add(vdsRole.getString(i, "roleid"));
			}
			return roleList;
		}
	}
	
	/**
	 * Only roleid and rolelabel are checked; store goes to DPRoleManage as given. The BPZone and
	 * Activiti variants below follow the same pattern, each with its own DPRoleManage method.
	 */
	private void setDPRoleInternal(String roleid, String rolelabel, DataStore store) throws AppException {
		if ((roleid) == null || "".equals(roleid)) {
			throw new AppException("设置岗位角色时出错：入参roleid不能为空。");
		}
		if ((rolelabel) == null || "".equals(rolelabel)) {
			throw new AppException("设置岗位角色时出错：入参rolelabel不能为空。");
		}
		new DPRoleManage().setDPRole(roleid, rolelabel, store);
	}

	private void setDPRoleToBPZoneInternal(String roleid, String rolelabel, DataStore store) throws AppException {
		if ((roleid) == null || "".equals(roleid)) {
			throw new AppException("向BPZone中设置岗位角色时出错：入参roleid不能为空。");
		}
		if ((rolelabel) == null || "".equals(rolelabel)) {
			throw new AppException("向BPZone中设置岗位角色时出错：入参rolelabel不能为空。");
		}
		new DPRoleManage().setDPRoleInBPZone(roleid, rolelabel, store);
	}
	
	private void setDPRoleToActivitiInternal(String roleid, DataStore store) throws AppException {
		if ((roleid) == null || "".equals(roleid)) {
			throw new AppException("向Activiti中设置岗位角色时出错：入参roleid不能为空。");
		}
		new DPRoleManage().setDPRoleInActiviti(roleid, store);
	}
	
	private List<String> getActiveTidListInternal(String piid) throws AppException {
		return wfAPI.getActiveTidListByPiid(piid);
	}
	
	/**
	 * Sets description_ of the act_ru_task row by plain SQL with no argument checks; a taskId with
	 * no running task updates nothing.
	 */
	private void setTodoTaskMessageInternal(String taskId, String message) throws AppException {
		Sql sql = new Sql();
		sql.setSql(new StringBuffer()
				.append(" UPDATE "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task  ")
				.append(" SET description_=? ")
				.append(" WHERE id_=?  ")
				.toString());
		sql.setString(1, message);
		sql.setString(2, taskId);
		sql.executeUpdate();
	}
	
	/**
	 * Loads atoClassName, requires it to be ATO or a subclass of it, creates it and runs
	 * doATMethod for the task. It then rereads the task's atoworkflag: a missing row ends here,
	 * and only the value "1" leads to claiming the task and submitting it along btn_goNext.
	 * Checked exceptions leave as AppException.
	 */
	private void doSingleAT(String tid, String eid, String piid, String tpid,
			String pdaid, String atoClassName, CurrentUser currentUser) throws AppException {
		try {
			// 检查类是否为ATO
			Class<ATO> parent = ATO.class;
			// The stored atofullname is used as a fully qualified class name; an unknown name ends
			// in ClassNotFoundException, which is wrapped below.
			Class child = Class.forName(atoClassName);

			boolean b = parent.isAssignableFrom(child);
			if (b) {
				// newInstance needs an accessible no-argument constructor; without one,
				// InstantiationException or IllegalAccessException is wrapped below.
				ATO ato = (ATO) child.newInstance();
				ato.doATMethod(tid, currentUser);
				// 查询任务的atoworkflag
				Sql sql = new Sql();
				StringBuffer sb = new StringBuffer("");
				sb.setLength(0);
				if (DatabaseSessionUtil.getDBType() == 0) {
					// A null atoworkflag reads as 'e', so only an explicit "1" set during
					// doATMethod leads to submission.
					sb.append("select nvl(t.atoworkflag, 'e') atoworkflag   ");
					sb.append("from bpzone.ti_view t ");
					sb.append("WHERE t.tid=? ");
				} else if (DatabaseSessionUtil.getDBType() == 1) {
					sb.append("select COALESCE(t.atoworkflag, 'e') atoworkflag   ");
					sb.append("from bpzone.ti_view t ");
					sb.append("WHERE t.tid=? ");
				} else {
					throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"
							+ DatabaseSessionUtil.getDBType() + "】，不支持。");
				}
				sql.setSql(sb.toString());
				sql.setString(1, tid);
				DataStore ds = sql.executeQuery();
				// No view row means nothing to submit; the ATO itself has already run by this
				// point.
				if (ds == null || ds.rowCount() == 0) {
					return;
				} else {
					String atowf = ds.getString(0, "atoworkflag");
					if ("1".equals(atowf)) {
						DataObject params = new DataObject();
						// 提交的参数数据
						params.put("tid", tid);
						// 节点流转标志
						params.put("FlowPath", "btn_goNext");
						// 流程变量
						params.put("processVar", "");
						params.put("eid", eid);
						params.put("piid", piid);
						params.put("tpid", tpid);
						params.put("pdaid", pdaid);

						// 完成task
						if (currentUser != null && currentUser.getUserid() != null
								&& !"".equals(currentUser.getUserid())) {
							// The task is force-claimed by the current user's id, or by
							// "anonymous" when currentUser is null or has no userid, before
							// submitUT runs with that same currentUser.
							wfAPI.forceClaimTask(tid, currentUser.getUserid());
						}else{
							wfAPI.forceClaimTask(tid, "anonymous");
						}
						
						// submitUT receives the tid, eid, piid, tpid and pdaid of the AT query
						// row, an empty processVar, and FlowPath btn_goNext.
						new SubmitUTBPO().doMethod(
								GlobalNames.DEFAULT_BIZ, "submitUT", params,
								currentUser);
					}
				}

			} else {
				throw new AppException("执行AT时出现异常：【" + atoClassName
						+ "】不是ATO。");
			}
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		} catch (InstantiationException e) {
			throw new AppException(e);
		} catch (IllegalAccessException e) {
			throw new AppException(e);
		} catch (Exception e) {
			throw new AppException(e);
		}
	}
	
	/**
	 * 给任务增加候选人
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	private void addCandidateUserForTidInternal(String taskId,String userId) throws AppException {
		new IdentitylinkManage().addCandidateUserForTid(taskId, userId);
	}
	
	/**
	 * 给任务删除候选人
	 * @param taskId
	 * @param userId
	 * @throws AppException
	 */
	private void removeCandidateUserForTidInternal(String taskId,String userId) throws AppException {
		new IdentitylinkManage().removeCandidateUserForTid(taskId, userId);
	}
	
	/**
	 * Raises BusinessException when eid is not a running execution in act_ru_execution; otherwise
	 * it deletes every boundary variable row stored under that eid.
	 */
	private void clearBoundaryVarsByEidInternal(String eid) throws AppException, BusinessException {
		StringBuffer sb=new StringBuffer();
		Sql sql=new Sql();
		DataStore ds=new DataStore();
		if(eid==null || eid.equals("")) {
			throw new AppException("调用接口ProcessUtil.clearBoundaryVarsByEid出错：eid不能为空。");
		}
		sb.setLength(0);
		sb.append("select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution a where a.id_ = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		ds=sql.executeQuery();
		if(ds.rowCount()==0) {
			throw new BusinessException("调用接口ProcessUtil.clearBoundaryVarsByEid出错：EI("+eid+")不存在或已经结束，不能清理边界变量。");
		}
		sb.setLength(0);
		sql.setSql(sb.append("delete from bpzone.process_boundary_vars a where a.eid = ? ").toString());
		sql.setString(1, eid);
		sql.executeUpdate();
	}
	
	/**
	 * All three ids are required; the historic lookup itself is left to the engine.
	 */
	private Object getHisEVarByEidInternal(String eid, String piid, String varName) throws AppException{
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException("调用接口ProcessUtil.getHisEVarByEidInternal出错：eid不能为空。");
		}
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用接口ProcessUtil.getHisEVarByEidInternal出错：piid不能为空。");
		}
		if ((varName == null) || ("".equals(varName))) {
			throw new AppException("调用接口ProcessUtil.getHisEVarByEidInternal出错：varName不能为空。");
		}
		return wfAPI.getHisEVarByEid(eid,piid,varName);
	}
	
	/**
	 * The diagram bytes come from ProcessDetailBPO.viewDptDiagram under the imageStream key and
	 * are cast to byte[].
	 */
	private byte[] getDPMNPNGByPiidInternal(String piid) throws AppException,BusinessException {
		if ((piid == null) || ("".equals(piid))) {
			throw new AppException("调用接口ProcessUtil.getDPMNByPiid出错：piid不能为空。");
		}
		ProcessDetailBPO bpo=new ProcessDetailBPO();
		DataObject in=new DataObject();
		in.put("piid", piid);
		return (byte[]) bpo.viewDptDiagram(in).get("imageStream");
	}
	
	/**
	 * Uses the active PDA of the PDBean that createNewPDBean builds for pdid, then reads
	 * imageStream from getDPMNPngInPDIA.
	 */
	private byte[] getDPMNPNGByPdidInternal(String pdid) throws AppException,BusinessException {
		if ((pdid == null) || ("".equals(pdid))) {
			throw new AppException("调用接口ProcessUtil.getDPMNByPdid出错：pdid不能为空。");
		}
		ProcessDetailBPO bpo=new ProcessDetailBPO();
		PDBean pdbo = PDBean.createNewPDBean(pdid);
		String pdaid =pdbo.getActivePdaid();
		return (byte[]) bpo.getDPMNPngInPDIA(pdaid).get("imageStream");
	}
	
	/**
	 * Both ids are required; the claim is WorkflowAPI.forceClaimTask, the same call doSingleAT
	 * makes before submitting.
	 */
	private void forceClaimTaskInternal(String tid, String userid) throws AppException, BusinessException {
		if ((tid == null) || ("".equals(tid))) {
			throw new AppException("调用接口ProcessUtil.forceClaimTask出错：tid不能为空。");
		}
		if ((userid == null) || ("".equals(userid))) {
			throw new AppException("调用接口ProcessUtil.forceClaimTask出错：userid不能为空。");
		}
		wfAPI.forceClaimTask(tid, userid);
	}
	
	/**
	 * Only biz and bljgid are accepted; the engine value is cast to String, so a stored value of
	 * another type raises ClassCastException.
	 */
	private String getEVarByEidAsStringInternal(String eid, String varName) throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsString出错：eid不能为空。");
		}
		if ((varName == null) || ("".equals(varName))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsString出错：varName不能为空。");
		}
		if (!(varName.equals("biz") || varName.equals("bljgid"))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsString出错：此方法仅用于获取变量'biz'或'bljgid'");
		}
		return (String) wfAPI.getEVarByEid(eid, varName);
	}
	
	/**
	 * Same name rule as the String getter. The String value is parsed, so "3101" becomes 3101; a
	 * non-numeric value throws NumberFormatException and null throws NullPointerException.
	 */
	private BigDecimal getEVarByEidAsBigDecimalInternal(String eid, String varName) throws AppException {
		if ((eid == null) || ("".equals(eid))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsBigDecimal出错：eid不能为空。");
		}
		if ((varName == null) || ("".equals(varName))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsBigDecimal出错：varName不能为空。");
		}
		if (!(varName.equals("biz") || varName.equals("bljgid"))) {
			throw new AppException("调用接口ProcessUtil.getEVarByEidAsBigDecimal出错：此方法仅用于获取变量'biz'或'bljgid'");
		}
		return new BigDecimal((String) wfAPI.getEVarByEid(eid, varName));
	}
	
}
