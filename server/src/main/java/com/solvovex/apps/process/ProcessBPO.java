/*
 * Provides the server-side operations for starting workflow instances and preparing and handling
 * their tasks. It works through the shared workflow engine handle and beans loaded by id: process
 * definitions (PDBean), definition versions (PDABean), instances (PIBean), task points (TDBean)
 * and task instances (TIBean). It also runs direct SQL on bpzone tables and the Activiti runtime
 * tables. Starting a process runs in this order: the standard pdid is mapped to the organisation's
 * customised pdid, a version (pdaid) is picked according to the apptype setting, and the
 * required-variable, toc-code, permission and existing-instance checks run. Only then is the
 * instance created, AT processing run, and the first task the current user can take looked up.
 * Task screens call prepareDoTask or getTaskAllInfo, which claim the task or check it and return
 * buttons, URLs and window titles. Most methods reuse the inherited sql statement object one query
 * at a time, binding parameters only after each setSql.
 */
package com.solvovex.apps.process;

import com.solvovex.apps.process.bean.BOQueryDefine;
import com.solvovex.apps.process.bean.DynamicCandidateSet;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.component.dplog.RecordDPLog;
import com.solvovex.apps.process.component.request.NewProcess;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.cfs.CfsHandler;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessBPO extends BPO{
	
	/**
	 * Engine handle used by most workflow calls in this class; it is fetched once per ProcessBPO
	 * instance from the default WorkflowAPI.
	 */
	WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();
	/**
	 * Shared helper used by setVarAboutPI to turn a DataObject into a Map; several other methods
	 * build their own ProcessTool instead.
	 */
	ProcessTool proutil = new ProcessTool();
	
	
	//创建流程
	/**
	 * 创建流程实例
	 * @param params(pdaid,useridForNewProcess,formVarLabel,formVarName,formVarType,formVarValue)
	 * @return output(piid)
	 */
	
	public DataObject createPI(DataObject params) throws Exception {
		// Builds the engine start variables through genCreatePIPara, starts an instance of version
		// pdaid, and returns only the new instance id under "piid".
		String pdaid=params.getString("pdaid");
		DataObject createPara= genCreatePIPara(params);
		String piid=wfAPI.createPI(pdaid,createPara);
		DataObject output=new DataObject();
		output.put("piid", piid);	
		return output;
	}
	
	/**
	 * Starts the instance through createPI, then adds the logged-in user as a dynamic candidate on
	 * it, so the same user can pick up its first task; the returned object is createPI's {"piid"}
	 * result.
	 */
	public DataObject createPIForMe(DataObject params) throws Exception {
		DataObject output=createPI(params);
		setCurrentUserAsCandidateUser(output.getString("piid"));
		return output;
	}
		
	/**
	 * Resolves the organisation's customised definition for pdid, takes that definition's active
	 * version and writes pdaid, biz and bljgid into the nested "inpara" object before calling
	 * createPI with it. "inpara" must be present because it is written to directly. Example: pdid
	 * "P1" customised as "P1_X" for the organisation gives pdaid = active version of "P1_X".
	 */
	public DataObject createPIImpl(DataObject params) throws Exception {
		String biz=params.getString("biz");
		String bljgid=params.getString("bljgid");
		String pdid=params.getString("pdid");
		
		DataObject inpara=params.getDataObject("inpara");		
		// getCustomPdid returns the standard pdid itself when no customisation row exists, so
		// uncustomised organisations also get a version here.
		inpara.put("pdaid", PDBean.createPDBean(getCustomPdid(bljgid, pdid)).getActivePdaid());
		inpara.put("biz", biz);
		inpara.put("bljgid", bljgid);
		
		return createPI(inpara);
	}

	/**
	 * Loads the version bean for the pdaid in params and lets NewProcess turn the request into the
	 * variable set the engine needs to start an instance of it.
	 */
	public DataObject genCreatePIPara(DataObject params) throws Exception {
		
		String pdaid = params.getString("pdaid");
		PDABean bean = PDABean.createPDABean(pdaid);
		NewProcess newProcess = new NewProcess();
		return newProcess.genCreatePIPara(bean, params);
	}
	
	/**
	 * Returns the business-object id configured on the version with ${...} placeholders filled
	 * from vars. An unset or empty poid gives "" rather than null, and any substitution failure is
	 * rethrown as an AppException with a format hint.
	 */
	public String getPoid(String pdaid, DataObject vars) throws AppException{
		String poid=PDABean.createPDABean(pdaid).getPoid();
		if(poid==null||"".equals(poid)) return "";
		else{
			try {
				return (new ProcessTool()).replaceVarnameInConfig(poid, vars);
			} catch (Exception e) {
				throw new AppException("poid格式有错误，值应该为${XXX}。");
			}
		}
	}
	
	/**
	 * Releases the current claim on task tid through the engine; null is returned because callers
	 * need no data back.
	 */
	public DataObject unclaimTask(DataObject params) throws AppException{
		String tid=params.getString("tid");
		wfAPI.unclaimTask(tid);
		return null;
	}

	/**
	 * 保存审批结果 
	 */
	public DataObject doSaveApproveLog(DataObject params) throws AppException{
		//取参数
		String tid=params.getString("tid");
		String piid=params.getString("piid");
		String tpid=params.getString("tpid"); 
		String spjg=params.getString("spjg");
		String spyj=params.getString("spyj");
		// The approver is always the logged-in user's username; params cannot set it.
		String spr=getUser().getUsername();
		
		// Keeps one approvelog row per task. If a row for this tiid exists it is updated in place,
		// refreshing spjg, spyj, spr and spsj while keeping its piid, tpid and isvalid. Otherwise
		// a new row is inserted, so repeated saves for the same task overwrite the earlier result
		// instead of adding rows.
		sql.setSql("select t.tiid  from bpzone.approvelog t where t.tiid=? ");
		sql.setString(1, tid);
		DataStore ds=sql.executeQuery();
		if(ds!=null&&ds.rowCount()>0)
		{
			sql.setSql("update bpzone.approvelog   set spjg=?, spyj=?, spr=?, spsj=? where tiid=? ");
			sql.setString(1, spjg);
			sql.setString(2, spyj);
			sql.setString(3, spr);
			sql.setDateTime(4, DateUtil.getDBTime());
			sql.setString(5, tid);
			sql.executeUpdate();
		}
		else
		{
		// New rows start with isvalid "0" and the database time as spsj.
		sql.setSql("insert into bpzone.approvelog  (tiid, piid, tpid, spjg, spyj, spr, isvalid, spsj)  values (?,?,?,?,?,?,?,?) ");
		sql.setString(1, tid);
		sql.setString(2, piid);
		sql.setString(3, tpid);
		sql.setString(4, spjg);
		sql.setString(5, spyj);
		sql.setString(6, spr);
		sql.setString(7, "0");
		sql.setDateTime(8, DateUtil.getDBTime());
		sql.executeUpdate();
		}
		
		return null;
		
	}
	
	
	
	//流程变量
	
			public DataObject getProcessVar(DataObject params) throws Exception{
				DataObject output=new DataObject();
				// Finds the instance's version and takes the class name in its wso_fullname
				// setting. Through newWSO it then calls "getProcessVarFromWS" on that class with
				// the original params and the current user, expecting a result that carries a
				// "varlist" DataStore.
				PIBean piBean=new PIBean(params.getString("piid"));
				String pdaid=piBean.getPdaid();
				PDABean pdaBean=PDABean.createPDABean(pdaid);
				String wso_fullname=pdaBean.getWso_fullname();

				// Any exception from loading the class or from the call is swallowed and replaced
				// by an empty varlist, so the caller gets an empty variable array instead of an
				// error.
				try
				{
					new CurrentUser().setUserid("admin");
					output = newWSO(Class.forName(wso_fullname)).doMethod(GlobalNames.DEFAULT_BIZ, "getProcessVarFromWS", params,getUser());
				}
				catch(Exception e)
				{
					output.put("varlist", new DataStore());
				}
				
	            //上面得到的output只包含varlist，下面生成前端所需要的JSONArray
				DataStore ds;
                // Also handles a null result or one without "varlist"; in that case output is
                // rebuilt from scratch, so no other keys from the call survive.
                if(output==null||!output.containsKey("varlist")){
                	output=new DataObject();
                	ds=new DataStore();
                }
                else {
                	ds=output.getDataStore("varlist");
                }
                // processVar is JSON text built from each varlist row. Example: one row with
                // varname "amt" and varvalue "5" gives [{"name":"amt","value":"5"}], and an empty
                // list gives [].
                output.put("processVar", convertDsToJSON_processVar(ds).toString());
				return output;
			}
			
			//判断流程是否存在
			public DataObject checkPIExsit(DataObject params) throws AppException{
				// The existence flag is returned under the key "isexsit", spelled exactly so;
				// callers must read that key.
				String piid=params.getString("piid");
				PIBean piBean = new PIBean(piid);
				String isexist=piBean.getIsExist();
				
				DataObject output = new DataObject();
				output.put("isexsit", isexist);
				
				return output;
				
			}
			
			//查询用户是否具有开启流程的权限
			/**
			 * 判断指定用户useridForNewProcess 是否可以开启流程
			 * 
			 */			
			public DataObject checkDoProcessAuth(DataObject params) throws AppException{
				
				// Decides whether a user may start the definition by checking that user against
				// the roles configured on the first post of its active version. The version is
				// found through the organisation's customised pdid.
				String bljgid=params.getString("bljgid");
				String standardpdid=params.getString("pdid");
				String useridForNewProcess = params.getString("useridForNewProcess");
				
				// A missing or empty useridForNewProcess means the logged-in user is checked.
				if(useridForNewProcess == null || "".equals(useridForNewProcess)){
					useridForNewProcess = getUser().getUserid();
				}
				// Picks the active version of the customised definition; its first post
				// (firstdptdid) selects which role list applies.
				String pdaid = getPdaidByPdid(bljgid,standardpdid);
				//由于开启的流程定义不确定，所以在代码中判断是否有权限
				PDABean pdaBean = PDABean.createPDABean(pdaid);
				String dptdid = pdaBean.getFirstdptdid();
				ProcessTool proTool = new ProcessTool();
				List<String> roleList = proTool.getRoleList(bljgid,standardpdid,dptdid);
	
				DataObject output = new DataObject();
				// When no roles are configured for that post, nobody is blocked and checkResult is
				// true.
				if(roleList == null || roleList.size()==0){
					//没有通过tobpo配置启动流程的权限，即不对当前用户进行拦截，使用户直接可以启动流程。
					output.put("checkResult", true);
					return output;
				}				
				
				// Returns true at the first role group the user belongs to in the engine; false is
				// returned only after every group has been checked without a match.
				for(int i = 0 ;i<roleList.size(); i++){
					String  groupCode = roleList.get(i);
					if(wfAPI.isInNamedActivitiGroup(useridForNewProcess,groupCode)){
						output.put("checkResult", true);
						return output;
					}
				}
				output.put("checkResult", false);
				
				return output;
			}
			
			/**
			 * 查询与指定业务处理人相关的，处于活动状态的流程
			 * 
			 */
			public  DataObject getActivePIAboutHandler(DataObject params) throws AppException{

				String handler = params.getString("handler");
				// Returns the engine's list of active instances involving the given handler under
				// "pilist"; no filtering is done here.
				DataStore piList = wfAPI.getActivePIAboutHandler(handler);
	
				DataObject output = new DataObject();
				output.put("pilist", piList);

				return output;
			}
			
			
			/**
			 * 待办任务窗口中，查询待办任务的信息。
			 * 一次性查出所有数据，只需要通过ajax查询一次
			 * @return	tpid, piid, tid, eid, btnsArr, hiddenBtnsArr, boquery, isassignee
			 */
			public DataObject prepareDoTask(DataObject params) throws AppException, BusinessException {
				//Step 1:取入参中的tid
				String tid = params.getString("tid", "");
				// An empty or missing tid aborts before anything is claimed or read.
				if (null == tid || "".equals(tid)) {
					throw new AppException("准备处理任务数据时出错：入参tid为空。");
				}

				//Step 2:认领当前任务
				
				wfAPI.claimTask(tid, getUser().getUserid());
				//记录首次认领任务的时间和用户
				RecordDPLog recordDpLog = new RecordDPLog();
				// Opening the task first claims it for the current user through the engine; the
				// first claim's time and user are then recorded before any task data is read
				// below.
				recordDpLog.recordDPFirstClaimInfo(tid, getUser().getUserid());

				//Step 3:查询登陆用户在当前任务上的可进行的操作
				TIBean tiBean = new TIBean(tid);
				// The task instance supplies instance, execution, task-point and version ids; the
				// task-point id then loads the task definition that gives the business URL, app id
				// and button lists.
				String piid = tiBean.getPiid();
				String eid = tiBean.getEid();
				String tpid = tiBean.getTpid();
				String pdaid = tiBean.getPdaid();
				TDBean tdBean = TDBean.createTDBean(tpid);

				//UTC调用url地址
				String url = tdBean.getTaskOperation();
				String appid = tdBean.getAppid();
				DataObject output = new DataObject();

				// Query parameters start with "?" when the configured URL ends in ".jsp" and with
				// "&" otherwise, which treats any other URL as already having a query string.
				// Example: "a.jsp" gives "a.jsp?piid=1&tid=2&eid=3", while "x.do?method=m" gives
				// "x.do?method=m&piid=1&tid=2&eid=3".
				if (url.endsWith(".jsp")) {
					output.put("businessUrl", url + "?piid=" + piid + "&tid=" + tid+ "&eid=" + eid);
				} else {
					output.put("businessUrl", url + "&piid=" + piid + "&tid=" + tid+ "&eid=" + eid);
				}
				PDABean pdaBean = PDABean.createPDABean(pdaid);
				//当前流程的BOQuery配置信息
				DataStore boQueryDs=null;
				// Business-info (vap) entries are built only for tasks whose appid is this
				// application's id or "SEFSupportApp"; tasks of any other app get an empty
				// DataStore under "boquery".
				if (appid.equals(BusinessNames.APPID)||appid.equals("SEFSupportApp")) {
					boQueryDs = getBOQueryConfig(piid, pdaBean.getVapList());
				}else {
					boQueryDs=new DataStore();
				}
				

				// Step 4: 生成Ext所需要的按钮JSON数组：btnsArr、hiddenBtnsArr
				List<DataObject> pButtons = tdBean.getpButtons();
				List<DataObject> pButtonsPic=tdBean.getpButtonsPic();
				List<DataObject> pHiddenButtons = tdBean.getpHiddenButtons();
				JSONArray btnsArr = new JSONArray();
				JSONArray btnsArrPic= new JSONArray();
				JSONArray hiddenBtnsArr = new JSONArray();
				ProcessTool tootar = new ProcessTool();

				// Each of the three button lists is turned one to one into JSON button objects in
				// configuration order; visible, picture and hidden buttons stay in separate arrays
				// so the page can place them separately.
				for (int i = 0; i < pButtons.size(); i++) {
					btnsArr.put(tootar.genProcessButtonByDataObject(pButtons.get(i)));
				}
				
				for (int i = 0; i < pButtonsPic.size(); i++) {
					btnsArrPic.put(tootar.genProcessButtonByDataObject(pButtonsPic.get(i)));
				}

				for (int i = 0; i < pHiddenButtons.size(); i++) {
					hiddenBtnsArr.put(tootar.genProcessButtonByDataObject(pHiddenButtons.get(i)));
				}
				
				// The key keeps the spelling "exeception" from the bean getter; the page must read
				// it with that spelling.
				output.put("tpwatchdog_exeception_flag", tiBean.getTpwatchdogExeceptionFlag());
				// Step 5:存储output
				output.put("btnsArr", btnsArr);
				output.put("btnsPicArr", btnsArrPic);
				output.put("hiddenBtnsArr", hiddenBtnsArr);
				output.put("tpid", tpid);
				output.put("tdlabel", tdBean.getTdlabel());
				output.put("piid", piid);
				output.put("tid", tid);
				output.put("isassignee", tiBean.getIsassignee());
				output.put("isHaveComment", tiBean.getIsHaveComment());
				output.put("boquery", boQueryDs);
				output.put("eid", eid);
				// dpdeal carries the task definition's auto-claim setting (isAutodpclaim) back to
				// the page.
				output.put("dpdeal", tdBean.isAutodpclaim());
				output.put("pdaid", pdaid);
				output.put("close_btn_visible", tdBean.getCloseBtnVisible());

				return output;
			}

			
			//获取业务信息，直接使用pda中的vap
		    private DataStore getBOQueryConfig(String piid,List<DataObject> vapList) throws AppException{

		    	// Builds one output row per configured vap in list order, each holding a
		    	// BOQueryDefine under "vapinfo". A null or empty list gives an empty DataStore.
		    	if(vapList==null||vapList.size()==0) return new DataStore();
		    	else {
		    		DataStore output=new DataStore();
		    		ProcessTool proutil=new ProcessTool();
		    		
		    		for(int i=0; i<vapList.size(); ++i)
		    		{
		    			DataObject vap=vapList.get(i);
		    			
		    			String vapid=vap.getString("vapid");
		    			String vaplabel=vap.getString("vaplabel");
		    			String vaptype=vap.getString("vaptype");
		    			String vapwintitle=vap.getString("vapwintitle");
		    			String vapurl=vap.getString("vapurl");
		    			String vaptreeclassname=vap.getString("vaptreeclassname");
		    			String vaptreeinitmethod=vap.getString("vaptreeinitmethod");
		    			String vaptreepara=vap.getString("vaptreepara");
		    			String vaptreekey=vap.getString("vaptreekey");
		    			// A missing tree key becomes "", so consumers can use it without a null
		    			// check; the other vap fields may stay null.
		    			if(vaptreekey==null) vaptreekey="";
		    			String iconid= vap.getString("iconid");
		    			
		    			// A non-empty tree parameter has its ${...} placeholders filled from the
		    			// instance's current variables, fetched again from the engine for each
		    			// vap; a bad placeholder becomes an AppException.
		    			if(vaptreepara!=null&&!"".equals(vaptreepara))
		    			{
		    				try {
		    		    		vaptreepara=proutil.replaceVarnameInConfig(vaptreepara, wfAPI.getProcessVars(piid));
		    				} catch (Exception e) {
		    					throw new AppException("vap的para格式有错误，值应该为${XXX}。");
		    				}
		    			}
		    			
		    			// URL substitution runs only when "$" occurs after the first character
		    			// (indexOf > 0). Example: "q.jsp?id=${poid}" is substituted, while a URL
		    			// with no "$" is kept exactly as configured.
		    			if(vapurl!=null&&vapurl.indexOf("$")>0)
		    			{
		    				try {
		    		    		vapurl=proutil.replaceVarnameInConfig(vapurl, wfAPI.getProcessVars(piid));
		    				} catch (Exception e) {
		    					throw new AppException("vap的url格式有错误，值应该为${XXX}。");
		    				}
		    			}
		    			
		    			BOQueryDefine vapDefine=new BOQueryDefine();
		    	        vapDefine.setVapid(vapid);
		    	        vapDefine.setVaplabel(vaplabel);
		    	        vapDefine.setVaptype(vaptype);
		    	        vapDefine.setVapwintitle(vapwintitle);
		    	        vapDefine.setVapurl(vapurl);
		    	        vapDefine.setVaptreeclassname(vaptreeclassname);
		    	        vapDefine.setVaptreeinitmethod(vaptreeinitmethod);
		    	        vapDefine.setVaptreepara(vaptreepara);
		    	        vapDefine.setVaptreekey(vaptreekey);
		    			DataObject row=new DataObject();
		    			// A non-empty iconid marks the entry as a picture vap ("1") and copies the
		    			// icon id; otherwise isPicVap is "0" and no icon is set.
		    			if(iconid!=null&&!iconid.equals("")) {
		    				vapDefine.setIsPicVap("1");
		    				vapDefine.setIconid(vap.getString("iconid"));
		    				row.put("vapinfo", vapDefine);
		    			}
		    			else {
		    				vapDefine.setIsPicVap("0");
		    				row.put("vapinfo", vapDefine);	
		    			}
		    			output.addRow(row);
		    			
		    		}
		    		return output;
		    		
		    	}
			}
			
			
			
			/**
			 * 查询要跳转到UTC的窗口中，信息。
			 * 一次性查出所有数据，只需要通过ajax查询一次
			 * @return	{windowtitle,tid}
			 */
			public DataObject getTaskAllInfo(DataObject params) throws AppException{
				//Step 1:取入参中的tid
				String tid = params.getString("tid");
				// Gathers what the task window needs: ids from the task instance, the definition's
				// target app, window title and size, and either an internal panel URL or a JSON
				// payload for an external app.
				TIBean tiBean = new TIBean(tid);
				String piid = tiBean.getPiid();
				String isassignee = tiBean.getIsassignee();
				String eid = tiBean.getEid();
				String tpid = tiBean.getTpid();
				String todoAbstractModel = tiBean.getToDoAbstractModel();
				
				// ProcessUtil.canDoTask decides whether the current user may handle the task. When
				// it is disabled, only enable and alert are returned and nothing else is read.
				// When it is enabled, the same DataObject is extended with the fields below.
				DataObject output = ProcessUtil.canDoTask(tid, getUser().getUserid());
				boolean enable = output.getBoolean("enable");
				if (!enable) {
					DataObject output_disable = new DataObject();
					
					output_disable.put("enable", enable);
					output_disable.put("alert", output.getString("alert"));
					
					return output_disable;
				}
				
				TDBean tdBean = TDBean.createTDBean(tpid);
				String appid = tdBean.getAppid();
				String currenturl = "";
				// A task definition without appid is treated as belonging to this application,
				// which sends it down the internal-panel branch below.
				if (appid == null || "".equals(appid)) {
					appid = BusinessNames.APPID;
				}
							
				//获取待办任务的UTP窗口标题
				StringBuffer sql_output=new StringBuffer();
				DataStore ds;
				sql_output.setLength(0);
				sql_output.append("select a.utpdistitle from bpzone.ti_addition a where a.tid=? ");
				sql.setSql(sql_output.toString());
				sql.setString(1, tid);
				ds=sql.executeQuery();
				String windowtitleFromDB = "";
				// Window title precedence: the per-task utpdistitle in ti_addition (written by
				// setUTPDisTitle), else the task definition's window title, and if the chosen
				// value is empty the fixed text "业务处理". A ti_addition row with an empty title
				// therefore skips the definition title and goes straight to the fixed text.
				if(ds.rowCount()==0) {
					windowtitleFromDB = tdBean.getWindowTitle();
				}
				else {
					windowtitleFromDB = ds.getString(0, "utpdistitle");
					
				}
				String windowtitle = "";
				if(windowtitleFromDB==null||"".equals(windowtitleFromDB)) {
					windowtitle = "业务处理";
				}else {
					windowtitle = windowtitleFromDB;
				}
				
				String urlAll = "";
				// Internal apps get a relative process.do URL carrying tid, isAssignee and the
				// title, and urlAll stays "". Other apps get currenturl "" and urlAll as JSON text
				// with tid, isAssignee and responsetitle, for the calling page to pass to that
				// app.
				if (appid.equals(BusinessNames.APPID)||appid.equals("SEFSupportApp")) {
					currenturl = "process.do?method=enterWorkflowPanel"+ "&tid=" + tid + "&isAssignee="+ isassignee + "&responsetitle=" + windowtitle;
				}else {
					JSONObject responseJson = new JSONObject();
					try {
						responseJson.put("tid", tid);
						responseJson.put("isAssignee", isassignee);
						responseJson.put("responsetitle", windowtitle);
					} catch (JSONException e) {
						throw new AppException("调用ProcessBPO.getTaskAllInfo出错："+e);
					}
					urlAll = responseJson.toString();
						
				}

				output.put("piid", piid);
				output.put("tpid", tpid);
				output.put("tasktype", tiBean.getTdid());//类型名
				// currentappid is always this application's id, while appid is the task's target
				// app, so the page can compare them to tell whether the task opens here or
				// elsewhere.
				output.put("currentappid", BusinessNames.APPID);
				output.put("currenturl", currenturl);
				output.put("appid", appid);
				output.put("urlAll", urlAll);
				output.put("windowtitle", windowtitle);
				output.put("eid", eid);
				output.put("todoabstractmodel", todoAbstractModel);
				output.put("utp_width", tdBean.getUTPWidth());//utp_width
				output.put("utp_height", tdBean.getUTPHeight());//utp_height
				return output;
			}
			
			/**
			 * 通过piid直接取到eid
			 * @param piid
			 * @return
			 * @throws AppException
			 */
			public  String getEidBypiid(String piid) throws AppException {
				
				// Reads the execution id from the Activiti runtime execution table for the
				// instance and returns the first row the query yields. When the instance has no
				// running execution, an AppException names the piid.
				StringBuffer sql_output = new StringBuffer();
				sql_output.append(" SELECT t.id_ eid ");
				sql_output.append(" FROM " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_execution t ");
				sql_output.append(" where t.proc_inst_id_ = ? ");

				DataStore ds;
				String eid;
				sql.setSql(sql_output.toString());
				sql.setString(1, piid);
				ds = sql.executeQuery();
				if (ds == null || ds.rowCount() == 0)
					throw new AppException("获取ExcutionId时出错：不存在流程实例[" + piid + "],对应的Eid。");
				else
					eid = ds.getString(0, "eid");
				return eid;
			}

			
			/**
			 * 设置审批结果(历史任务添加意见)
			 */
			public DataObject setTaskComment(DataObject params) throws AppException{
				// Adds a comment to task tid through the engine; the piid comes from the task
				// instance, not from params, and the comment defaults to "" when absent. Null is
				// returned.
				String tid=params.getString("tid");
				String comment=params.getString("comment", "");
				DataObject output = new DataObject();
				output.put("tid", tid);
				TIBean ti = new TIBean(tid);	
				String piid = ti.getPiid();
				wfAPI.setTaskComment(tid, piid, comment);
				return null;
			}	
			
			/**
			 * 查看审批结果(得到流程执行过程中的倒数第二个任务信息)
			 */
			public DataObject viewTaskComment(DataObject params) throws AppException{
				// Returns the second-last task of the instance's task list as the latest decision,
				// stepping back one row at a time, up to three more rows, while the row's
				// description or its task point's tpid contains "AUT". Example: with six rows
				// where rows 4 and 3 (0-based) are AUT, it checks row 4, then row 3, and returns
				// row 2. With one or no tasks, an empty DataObject is returned.
				String piid = params.getString("piid");
				DataObject output = new DataObject();
				DataStore dataStore = wfAPI.getAllTasksByPI(piid);
				if(dataStore != null && dataStore.rowCount()>1){
					output = dataStore.get(dataStore.rowCount()-2);
					if (output.getString("description", "").indexOf("AUT") >= 0 || (new TIBean(output.getString("tid"))).getTpid().indexOf("AUT") >= 0) {
						output = dataStore.get(dataStore.rowCount()-3);
						if (output.getString("description", "").indexOf("AUT") >= 0 || (new TIBean(output.getString("tid"))).getTpid().indexOf("AUT") >= 0) {
							output = dataStore.get(dataStore.rowCount()-4);
							if (output.getString("description", "").indexOf("AUT") >= 0 || (new TIBean(output.getString("tid"))).getTpid().indexOf("AUT") >= 0) {
								output = dataStore.get(dataStore.rowCount()-5);
							}
						}
					}
				}							
				return output;
			}	
			
			/**
			 * Returns the version id that PIBean holds for the piid in params.
			 */
			public String getPdaidByPiid(DataObject params) throws AppException {
				String pdaid="";

				String piid=params.getString("piid");
				PIBean piBean = new PIBean(piid);
				pdaid = piBean.getPdaid();
				
				return pdaid;
			}
			
			/**
			 * Returns the key_ of the engine definition the instance was started from, read
			 * through the history instance and definition tables under the alias pdid; an unknown
			 * piid gives null.
			 */
			public String getPdaidByPiid(String piid) throws AppException {
				String pdaid="";
				
				// Uses its own Sql object, so it does not disturb a statement prepared on the
				// shared sql field.
				Sql sql = new Sql();
				sql.setSql("select pd.key_ pdid  from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_procinst pi, "+ProcessConstants.ACTIVITI_DB_NAME+".act_re_procdef  pd  where pi.proc_def_id_=pd.id_ and pi.proc_inst_id_=? ");
				sql.setString(1, piid);
				DataStore ds=sql.executeQuery();
				if(ds==null||ds.rowCount()==0) return null;
				
				pdaid =  ds.getString(0, "pdid");
				
				return pdaid;
			}
			
			/**
			 * Maps the standard pdid to the organisation's customised pdid and returns that
			 * definition's active version.
			 */
			public String getPdaidByPdid(String bljgid,String standardPdid) throws AppException {
				String pdaid="";				
				PDBean pdBean = PDBean.createPDBean(getCustomPdid(bljgid,standardPdid));
				pdaid = pdBean.getActivePdaid();
				return pdaid;
			}
			
			/**
			 * Both arguments are required. The organisation is translated to its CFS number, or
			 * used as is when CfsHandler gives none, and then looked up in pd_customed. No row
			 * returns the standard pdid, one row returns customed_pdid, and several rows raise an
			 * AppException because the mapping is ambiguous. Example: bljgid "B01" with cfsno "C9"
			 * and a row (C9, P1, P1_C9) gives "P1_C9"; without that row it gives "P1".
			 */
			public String getCustomPdid(String bljgid,String standard_pdid) throws AppException {
				String pdid = "";
				if (null == standard_pdid || "".equals(standard_pdid)) {
					throw new AppException("调用ProcessBPO.getCustomPdid时出错：入参standard_pdid为空。");
				}	
				if (null == bljgid || "".equals(bljgid)) {
					throw new AppException("调用ProcessBPO.getCustomPdid时出错：入参bljgid为空。");
				}	
				
				
				String cfsno = CfsHandler.getCFSNo(bljgid);
				if (null == cfsno || "".equals(cfsno))cfsno = bljgid;
							
				//Step1：入参封装
				StringBuffer sql_output=new StringBuffer();
				DataStore ds;
				//存在的话返回
				sql_output.setLength(0);
				sql_output.append("select t.customed_pdid   ");
				sql_output.append("from bpzone.pd_customed t   ");
				sql_output.append("where t.orgno=? and t.standard_pdid=? ");
				sql.setSql(sql_output.toString());
				sql.setString(1, cfsno);
				sql.setString(2, standard_pdid);
				ds=sql.executeQuery();

				//取出pdid
				if (null == ds || (0 == ds.rowCount())) {
					pdid = standard_pdid;
				}else if(ds.rowCount()>1){
					throw new AppException("调用ProcessBPO.getCustomPdid时出错：标准流程["+standard_pdid+"]在机构["+bljgid+"](cfsno为["+cfsno+"])下存在多条客户化配置，请联系系统管理员处理。");
				}else {
					pdid=ds.getString(0, "customed_pdid");
				}
				return pdid;
			}
			
		    /**
		     * DataObject wrapper over getCustomPdid: reads pdid and bljgid and returns the
		     * resolved id under "pdid".
		     */
		    public DataObject getCustomPdid(DataObject params) throws AppException{
		    	String standard_pdid = params.getString("pdid");
		    	String bljgid = params.getString("bljgid");

		    	String pdid = getCustomPdid(bljgid,standard_pdid);
		       
		       DataObject output=new DataObject();
		       output.put("pdid",pdid);
		       return output;


		    }
			
		    
		    /**
		     * Converts each row's varname and varvalue into a {"name","value"} object, keeping row
		     * order; ds must not be null.
		     */
		    public JSONArray convertDsToJSON_processVar(DataStore ds) throws AppException, JSONException
			{
				JSONArray output=new JSONArray();
				
				
				for(int i=0; i<ds.rowCount(); ++i)
				{
					String varname=ds.getString(i, "varname");
					String varvalue=ds.getString(i, "varvalue");
					
					JSONObject json=new JSONObject();
					
					json.put("name", varname);
					json.put("value", varvalue);
					
					output.put(json);
				}
				
				return output;
			}
			
			/**
			 * Returns the instance's run flag from PIBean under "isrun".
			 */
			public DataObject checkPIIsRun(DataObject params) throws AppException{
				String piid=params.getString("piid");
				PIBean piBean = new PIBean(piid);
				String isrun=piBean.getIsrun();
				
				DataObject output = new DataObject();
				output.put("isrun", isrun);
				
				return output;
			}
    		
    		/**
    		 * Returns the task's active flag and the id of the instance it belongs to, so the
    		 * caller can tell a finished task from a live one.
    		 */
    		public DataObject checkTiIsActive(DataObject params) throws AppException{
    			String tid=params.getString("tid");
    			
    			TIBean tiBean = new TIBean(tid);
    			String active=tiBean.getIsActive();
    			String piid = tiBean.getPiid();
    			
    			
    			DataObject output = new DataObject();
    			output.put("piid", piid);
    			output.put("isactive", active);
    			
    			return output;
    		}
    		
    		
    		//查询流程下所有的任务信息:包括完成和未完成
    		public DataObject getAllTasksByPI(DataObject params) throws AppException{
    			// Returns the engine's full task list of the instance, finished and unfinished,
    			// under "tasklist".
    			String piid=params.getString("piid");
    			DataStore ds= wfAPI.getAllTasksByPI(piid);
    			
    			DataObject output = new DataObject();
    			output.put("tasklist", ds);
    			
    			return output;
    	    	 
    		}
    		/**
    		 * 判断有没有多个版本
    		 * 有：返回true  无：返回false
    		 * @param params
    		 * @return
    		 * @throws AppException
    		 */
    		public DataObject queryPdaidFromBPtz (DataObject params) throws AppException{
    			// result is true only when process_define_in_activiti holds more than one version
    			// row for pdid; one row or none gives false. The selected column name comes from
    			// the local string "pdaid".
    			String pdid = params.getString("pdid");
    			String pdaid = "pdaid";
        		StringBuffer sql_output = new StringBuffer()
        			.append(" select ").append(pdaid) 
        			.append(" from bpzone. process_define_in_activiti ")
        			.append(" where pdid = ?");
        		sql.setSql(sql_output.toString());
        		sql.setString(1, pdid);
        		DataStore ds = sql.executeQuery();
        		Boolean flag=false;
        		flag =(ds.rowCount()>1?true :false);
        		DataObject reObj = new DataObject();
        		reObj.put("result", flag);
        		return reObj;
    		}
    		
    		
    		
    		/**
    		 * Returns the active version of the pdid exactly as given; no organisation
    		 * customisation is applied here.
    		 */
    		public DataObject getActivePdaid(DataObject params) throws AppException{
    			String pdid = params.getString("pdid");
    			PDBean pdBean=PDBean.createPDBean(pdid);
    			String pdaid = pdBean.getActivePdaid();
    			DataObject reObj = new DataObject();
    			reObj.put("pdaid", pdaid);
        		return reObj;
    		}
    		
    		
    		
    		
    		/**
    		 * Lists every version row of pdid and adds a "version" column joined from bv, mv and
    		 * sv with dots, e.g. bv 2, mv 0, sv 3 gives "2.0.3"; the result goes out under "vds".
    		 */
    		public DataObject chosePdaVersion(DataObject params) throws AppException{
    			
    			String pdid = params.getString("pdid");
    			
        		StringBuffer sql_output = new StringBuffer()
        			.append(" select t.pdaid,t.publish_time,t.bv,t.mv,t.sv ")
        			.append(" from bpzone. process_define_in_activiti t")
        			.append(" where pdid = ?");
        		sql.setSql(sql_output.toString());
        		sql.setString(1, pdid);
        		DataStore ds = sql.executeQuery();

        		for(int i=0;i<ds.rowCount();i++){
            		String bv = ds.getString(i, "bv");
            		String mv = ds.getString(i, "mv");
            		String sv = ds.getString(i, "sv");
            		String version=bv+"."+mv+"."+sv;
            		ds.put(i, "version", version);
            	}
        		DataObject reObj = new DataObject();
    			reObj.put("vds", ds);
        		
        		return reObj;
        		
   		
    		}
    		
    		/**
    		 * 按pdid查询流程定义名称
    		 * @param params
    		 * @return
    		 * @throws AppException
    		 */
    		public DataObject getPdlabelByPdid(DataObject params) throws AppException{
    			
    			// Reads pdlabel from the first matching row, so pdid must match at least one
    			// version row.
    			String pdid = params.getString("pdid");
    			
    			StringBuffer sql_output = new StringBuffer()
    			.append("select pdlabel ")
    			.append("from bpzone.process_define_in_activiti ")
    			.append("where pdid = ?");
    			sql.setSql(sql_output.toString());
    			sql.setString(1, pdid);
    			DataStore ds = sql.executeQuery();
    			DataObject reObj = new DataObject();
    			reObj.put("pdlabel", ds.get(0).get("pdlabel"));
    			return reObj;

    			
    		}
    		
    		
    		
    		//通过任务id获取工作项中可添加的属性值
    		public DataObject getAdditiveAttributeValue(DataObject params) throws Exception{
    			
    			// Delegates to ProcessUtil for the named attribute of the task's work item and
    			// returns it under "attributeValue".
    			String tid = params.getString("tid");
    			String attributeName = params.getString("attributeName");
    			
    			String value = ProcessUtil.getAdditiveAttributeValue(tid,attributeName);
    			
    			DataObject reObj = new DataObject();
    			reObj.put("attributeValue", value);
    			
    			return reObj;
    		}
    		
    		
    		
    		//设置流程变量值
    		public DataObject setVarAboutPI(DataObject params) throws AppException{
    			// Converts the nested "variables" object to a map with the shared ProcessTool and
    			// writes those variables onto instance piid through the engine; null is returned.
    			String piid=params.getString("piid");
    			DataObject temp=params.getDataObject("variables");
    			Map<String,Object> variables=proutil.doToMap(temp);  
    			wfAPI.setProcessVars(piid, variables);
    			return null;
    		}
    		
    		public DataObject getProcessVars(DataObject params) throws AppException{
    			// Returns the engine's variable object for the instance directly, without wrapping
    			// it.
    			String piid=params.getString("piid");
    			return wfAPI.getProcessVars(piid);
    		}
    		
    		public DataObject doAUTAboutPI(DataObject params) throws Exception{
    			// Runs the same AT step for the instance as the current user that follows every
    			// process start here; null is returned.
    			String piid=params.getString("piid");
    			ProcessUtil.doAT(piid, getUser());    			
    			return null;
    			
    		}
    		
    		/**
    		 * auth is true only when the task is active ("1") and assigned to the current user; an
    		 * inactive task, an unassigned task or one held by someone else gives false.
    		 */
    		public DataObject checkClaim (DataObject params) throws Exception{
				String tid = params.getString("tid");
				
				TIBean tiBean = new TIBean(tid);
				String active = tiBean.getIsActive();
				String assignee = tiBean.getAssignee();
				
				boolean isAuth = true;
				
				//只有当前任务所分配的人，才有权限访问该页面。
				if(!("1".equals(active))){
					isAuth = false;
				}else{
					if(assignee == null || !(getUser().getUserid().equals(assignee))){
						isAuth = false;
					}
				}
			
				DataObject output = new DataObject();
				output.put("auth", isAuth);
				return output;

    		}
    		
    		/**
    		 * Applies the same rule as checkClaim but returns auth as the strings "true"/"false"
    		 * with a message. The message says the task is finished, or who claimed it when an
    		 * assignee is known. Example: an active task assigned to "u2" viewed by "u1" gives
    		 * auth "false" and a message naming u2.
    		 */
    		public DataObject getClaimInfo(DataObject params) throws Exception{
    			String tid = params.getString("tid");
    			
    			DataObject output = new DataObject();
    			
    			TIBean tiBean = new TIBean(tid);
				String active = tiBean.getIsActive();
				String assignee = tiBean.getAssignee();
				
				boolean isAuth = true;
				String showmsg = "";
				
				//只有当前任务所分配的人，才有权限访问该页面。
				if(!("1".equals(active))){
					isAuth = false;
					showmsg = "任务("+tid+")已被处理完毕。";
				}else{
					if(assignee == null || !(getUser().getUserid().equals(assignee))){
						isAuth = false;
						showmsg = assignee == null?("任务("+tid+")已被别人签领。"):("任务("+tid+")已被"+assignee+"签领。");
					}
				}
			
				if(isAuth){
					output.put("auth", "true");
				}else{
					output.put("auth", "false");
				}
				output.put("showmsg", showmsg);
				return output;
    		}

    		/**
    		 * 开启流程
    		 * 成功标识 1，
    		 * 无权限标识 2，
    		 * 已有开启流程标识 3，
    		 * 有开启流程标识 4，
    		 * yztdlc=1,只有一个处理中的piid, 且有权限 5
    		 */
    		public DataObject doNewProcess(DataObject params) throws Exception {
    			// Chooses the version to start from the apptype setting and hands off to
    			// doNewProcessByPdaid with pdaid added. Besides the codes listed above, it returns
    			// "6" with an empty JSON object when TestZone has several versions, so the caller
    			// must choose one and start by pdaid.
    			String bljgid = params.getString("bljgid");
    			String pdid = params.getString("pdid");
    			
    			
    			if (bljgid == null || "".equals(bljgid))
    				throw new AppException("开启流程出现异常：入参bljgid为空。");
    			if (pdid == null || "".equals(pdid))
    				throw new AppException("开启流程出现异常：入参pdid为空。");

    			// The customised definition is resolved first, so the version comes from the
    			// organisation's own definition.
    			PDBean pdBean = PDBean.createPDBean(getCustomPdid(bljgid, pdid));

    			// 判断当前运行环境
    			// 取不同环境下的pdaid
    			DataStore ds;
    			// The single apptype row in bpzone.syspara decides how the version is chosen; a
    			// missing row aborts.
    			StringBuffer sql_output = new StringBuffer();
    			sql_output.setLength(0);
    			sql_output.append("select t.config_value  ");
    			sql_output.append("from bpzone.syspara t  ");
    			sql_output.append("where t.config_name='apptype' ");
    			sql.setSql(sql_output.toString());
    			ds = sql.executeQuery();
    			
    			String appType = null;
    			if (ds == null || (0 == ds.rowCount()))
    				throw new AppException("开启流程出现异常：未在[bpzone.syspara]中配置BPZone类型。");
    			else{
    				appType = ds.getString(0, "config_value");
    			}

    			String pdaid = null;
    			// TestZone: no version is an error, exactly one version is used directly, and
    			// several versions return code "6".
    			if ("TestZone".equals(appType)) {
    				DataStore pdaList = pdBean.getPdaDS();

    				if (pdaList == null || pdaList.rowCount() == 0) {
    					throw new AppException("开启流程出现异常：流程定义[" + pdid + "]下不存在流程版本。当前系统运行在TestZone环境下，请先发布版本，再进行业务办理。");
    				} else if (pdaList.rowCount() == 1) {
    					pdaid = pdaList.getString(0, "pdaid");
    				} else {
    					DataObject output = new DataObject();
    					JSONObject json = new JSONObject();
    					output.put("newprocess_code", "6");
    					output.put("newprocess_info", json.toString());
    					return output;
    				}
    			} else if ("RunZone".equals(appType)) {
    				// RunZone: the active version is used only if its versionType is "released";
    				// any apptype other than TestZone or RunZone is rejected below.
    				pdaid = pdBean.getActivePdaid();
					PDABean pdaBean = PDABean.createPDABean(pdaid);
					String versionType = pdaBean.getVersionType();
					if(versionType == null || !(versionType.equals("released"))){
						throw new AppException("开启流程出现异常：流程定义[" + pdid + "]的活动版本是["+pdaid+"]，不是发布版本。当前系统运行在RunZone环境下，请先发布版本，再进行业务办理。");
					}					
    			} else {
    				throw new AppException("开启流程出现异常：未在[bpzone.syspara]中配置合法的BPZone类型。当前配置的BPZone类型是["
    						+ appType + "]，合法类型是TestZone或RunZone。");
    			}
    			
            	// The chosen pdaid is put into a clone of the request, which doNewProcessByPdaid
            	// receives.
            	DataObject newParams = params.clone();
            	newParams.put("pdaid", pdaid);
            	return doNewProcessByPdaid(newParams);
    		}
    		
    		/**
    		 * Starts a specific version after these checks, in order: required variables, toc
    		 * code, start permission (code "2") and the existing-instance rule (codes "3", "4",
    		 * "5"). It then creates the instance, runs AT and looks for the first task the current
    		 * user can take. It returns code "1" with tid, piid, eid and window title as JSON
    		 * text.
    		 */
    		public DataObject doNewProcessByPdaid(DataObject params) throws Exception {
    			//输入参数
    			String bljgid = params.getString("bljgid");
    			String pdaid = params.getString("pdaid");
    			
    			
    			if (bljgid == null || "".equals(bljgid))
    				throw new AppException("开启流程出现异常：入参bljgid为空。");
    			if (pdaid == null || "".equals(pdaid))
    				throw new AppException("开启流程出现异常：入参pdaid为空。");
    			
				PDABean pdaBean = PDABean.createPDABean(pdaid);
				
				//检查流程开启必要参数
    			NewProcess newProcess = new NewProcess();
    			// Required variables of the version are checked against a clone of the request; a
    			// missing one stops the start here.
    			newProcess.checkCreatePIPara(pdaBean.getRequiredVarList(), params.clone());
				
				//检查tocdmbh和toccode
    			String firstDPTocdmbh = pdaBean.getFirstDPTocdmbh();
    			// dptdid_Bl stays "-" unless the first post requires a toc code; then it becomes
    			// the toccode and feeds both the permission check and the role info.
    			String dptdid_Bl = "-";
    			
    			// When the first post has no tocdmbh configured, tocdmbh and toccode are optional.
    			// A non-empty tocdmbh still needs a non-empty toccode that is valid for it, while
    			// an empty tocdmbh is ignored.
    			if(firstDPTocdmbh==null||"".equals(firstDPTocdmbh)){
    				if(params.containsKey("tocdmbh")){
    					String tocdmbh = params.getString("tocdmbh");
    					if(tocdmbh!=null&&!"".equals(tocdmbh)){
    						if(params.containsKey("toccode")){
    							String toccode = params.getString("toccode");
    							if(toccode!=null&&!"".equals(toccode)){
    								if(!(new ProcessTool().checkTOCCodeVaild(tocdmbh, toccode)))
    									throw new AppException("开启流程出现异常：["+toccode+"]在tocdmbh["+tocdmbh+"]下不是合法的code,请检查。");
    							}else{
    								throw new AppException("开启流程出现异常：开启流程入参中tocode为空，请检查。");
    							}   						
    						}else{
    							throw new AppException("开启流程出现异常：开启流程入参中传入了参数tocdmbh，但未传入参数tocode，请检查。");
    						}  
    					}
    				}
    			}else{
    				// When the first post has a tocdmbh, the request must carry that same tocdmbh
    				// plus a non-empty toccode valid under it. Example: configured "D1" with
    				// request "D2" is rejected; "D1" with a valid toccode "C7" passes and sets
    				// dptdid_Bl to "C7".
    				if(!params.containsKey("tocdmbh"))
    					throw new AppException("开启流程出现异常：流程的首个岗位上配置了tocdmbh["+firstDPTocdmbh+"]，但开启流程的入参中未传入tocdmbh，请检查。");
    				String tocdmbh = params.getString("tocdmbh");
    				if(tocdmbh==null||"".equals(tocdmbh))
    					throw new AppException("开启流程出现异常：流程的首个岗位上配置了tocdmbh["+firstDPTocdmbh+"]，但开启流程的入参中tocdmbh为空，请检查。");
    				if(!tocdmbh.equals(firstDPTocdmbh))
    					throw new AppException("开启流程出现异常：流程的首个岗位上配置了tocdmbh["+firstDPTocdmbh+"]，但开启流程的入参中tocdmbh为["+tocdmbh+"]," +
    							"与["+firstDPTocdmbh+"]不一致，请检查。");
    				if(!params.containsKey("toccode"))
    					throw new AppException("开启流程出现异常：流程的首个岗位上配置了tocdmbh["+firstDPTocdmbh+"]，但开启流程的入参中未传入toccode，请检查。");
    				String toccode = params.getString("toccode");
    				if(toccode==null||"".equals(toccode))
    					throw new AppException("开启流程出现异常：流程的首个岗位上配置了tocdmbh["+firstDPTocdmbh+"]，但开启流程的入参中toccode为空，请检查。");
    				
    				
					// 多方协同编码有效性校验
					if(!(new ProcessTool().checkTOCCodeVaild(tocdmbh, toccode)))
						throw new AppException("开启流程出现异常：["+toccode+"]在tocdmbh["+tocdmbh+"]下不是合法的code,请检查。");
    				// From here on the toc code stands in for the post in the permission lookups.
    				dptdid_Bl = toccode;
    			}
    			
    			// 验证权限
    			if (!newProcess.checkNewProcessAuth(getUser().getUserid(), bljgid, pdaBean.getPdid(),
    					pdaBean.getFirstdptdid(),dptdid_Bl)) {
    				// Without permission nothing is created; code "2" returns the definition
    				// label, pdid and the role info the user would need, as JSON text.
    				DataObject output = new DataObject();
    				JSONObject json = new JSONObject();
    				// 无权限的话，就还是需要知道 流程定义名称 以及相关的权限信息
    				json.put("pdlabel", pdaBean.getPdlabel());
    				json.put("pdid", pdaBean.getPdid());
    				json.put("rolelist", newProcess.getNewProcessRoleInfo(bljgid,pdaBean.getPdid(),pdaBean.getFirstdptdid(),dptdid_Bl));
    				output.put("newprocess_code", "2");
    				output.put("newprocess_info", json.toString());
    				return output;
    			}
    			
    			// 取pdatz表中的 一主体多流程 属性
    			String yztdlc = pdaBean.getYztdlc();
    			// yztdlc governs instances per business object. "0" skips the check. "2" returns
    			// code "3" when one already exists. "1" returns code "5" with the existing piid
    			// when exactly one exists, or code "4" when there are several. Any other value, an
    			// empty poid or no match lets a new instance start.
    			String poid = pdaBean.getPoid();
    			
    			StringBuffer sql_output = new StringBuffer();
    			DataStore ds;
    			//获得poid的值,多流程检查
    			if (!"0".equals(yztdlc)) {
    				if (poid != null && !"".equals(poid)) {
    					// The poid template is filled from the request, then matched in pi_view
    					// together with the standard definition id, so instances started from any
    					// version of the same standard definition count.
    					poid = new ProcessTool().replaceVarnameInConfig(poid, params.clone());
    					
    					sql_output.setLength(0);
    					sql_output.append("select piid   ");
    					sql_output.append("from bpzone.pi_view t  ");
    					sql_output.append("where t.standardpdid=?  ");
    					sql_output.append("      and t.poid=? ");
    					sql.setSql(sql_output.toString());
    					sql.setString(1, pdaBean.getStandardPdid());
    					sql.setString(2, poid);
    					ds = sql.executeQuery();

    					if (null != ds && 0 < ds.rowCount()) {					
    						if ("2".equals(yztdlc)) {// 禁止
    							DataObject output = new DataObject();
    							JSONObject json = new JSONObject();
    							json.put("pdaid", pdaid );
    							output.put("newprocess_code", "3");
    							output.put("newprocess_info", json.toString());
    							return output;				
    						} else if ("1".equals(yztdlc)) {// 只能有一个piid	
    							if(ds.rowCount() == 1){
    								DataObject output = new DataObject();
        							JSONObject json = new JSONObject();
        							json.put("pdaid", pdaid );
        							json.put("piid",ds.getString(0, "piid"));
        							output.put("newprocess_code", "5");
        							output.put("newprocess_info", json.toString());
        							return output; 
    							}else{
    								DataObject output = new DataObject();
        							JSONObject json = new JSONObject();
        							json.put("pdaid", pdaid );
        							output.put("newprocess_code", "4");
        							output.put("newprocess_info", json.toString());
        							return output;
    							}    						
    						}									
    					} 
    				}
    			}
    			// 创建流程
    			DataObject createPara = newProcess.genCreatePIPara(pdaBean.getPdid(), pdaid,
    					pdaBean.getPdlabel(), params.clone());
    			// Only after all checks pass is the instance created from the generated start
    			// variables.
    			String piid = WorkflowAPI.getDefaultWorkflowAPI().createPI(pdaid, createPara);
    			
    			// 设置AT
    			ProcessUtil.doAT(piid, getUser());
    			
    			// 获取tid、title,将其传回前端页面
    			String tid = null,title = "";
    			// After AT processing, looks for a running task of the new instance (through
    			// ti_addition.rootpiid) that is unassigned or assigned to the current user and
    			// linked to that user as a candidate, directly or through group membership. The
    			// first row found gives tid and the task point's window title; without a match tid
    			// stays null and the title "".
    			sql_output.setLength(0);
    			// 数据库类型：0为oracle，1为postgre
    			int dbType = DatabaseSessionUtil.getDBType();
    			// The two SQL dialects differ only in nvl versus COALESCE; any other database type
    			// code raises an AppException.
    			if(dbType == 0){
    				sql_output.append(" select a.id_, tia.tpid  ");
    				sql_output.append(" from "+ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task a,    ");
    				sql_output.append("      bpzone.ti_addition tia    ");
    				sql_output.append(" where a.id_=tia.tid    ");
    				sql_output.append("       AND tia.rootpiid=? ");
    				sql_output.append("       and nvl(A.ASSIGNEE_, ? ) = ?        ");
    				sql_output.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_RU_IDENTITYLINK C    ");
    				sql_output.append("                    WHERE A.ID_ = C.TASK_ID_      ");
    				sql_output.append("                          AND ((c.type_='candidate' AND c.user_id_=? )     ");
    				sql_output.append("                          OR   EXISTS ( SELECT D.GROUP_ID_      ");
    				sql_output.append("                                        FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_ID_MEMBERSHIP D      ");
    				sql_output.append("                                        WHERE D.USER_ID_ = ?       ");
    				sql_output.append("                                              AND D.GROUP_ID_ = C.GROUP_ID_))) ");
    			}else if (dbType == 1) {
    				sql_output.append(" select a.id_, tia.tpid  ");
    				sql_output.append(" from "+ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task a,    ");
    				sql_output.append("      bpzone.ti_addition tia    ");
    				sql_output.append(" where a.id_=tia.tid    ");
    				sql_output.append("       AND tia.rootpiid=? ");
    				sql_output.append("       and COALESCE(A.ASSIGNEE_, ? ) = ?        ");
    				sql_output.append("       AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_RU_IDENTITYLINK C    ");
    				sql_output.append("                    WHERE A.ID_ = C.TASK_ID_      ");
    				sql_output.append("                          AND ((c.type_='candidate' AND c.user_id_=? )     ");
    				sql_output.append("                          OR   EXISTS ( SELECT D.GROUP_ID_      ");
    				sql_output.append("                                        FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_ID_MEMBERSHIP D      ");
    				sql_output.append("                                        WHERE D.USER_ID_ = ?       ");
    				sql_output.append("                                              AND D.GROUP_ID_ = C.GROUP_ID_))) ");
    			}else{
    				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+dbType+"】，不支持。");
    			}
    			
    			sql.setSql(sql_output.toString());
    			String user = getUser().getUserid();
    			// Five placeholders: the new piid, then the user as the null default of the
    			// assignee, as the value compared with it, as the candidate user and as the group
    			// member. Because the default equals the compared value, unassigned tasks pass the
    			// assignee test.
    			sql.setString(1, piid);
    			sql.setString(2, user );
    			sql.setString(3, user );
    			sql.setString(4, user );
    			sql.setString(5, user );
    			ds = sql.executeQuery();					
    			if (null != ds && 0 < ds.rowCount()) {
    				tid = ds.getString(0, "id_");
    				title = TDBean.createTDBean(ds.getString(0, "tpid")).getWindowTitle();
    			}
    			DataObject output = new DataObject();
    			JSONObject json = new JSONObject();
    			json.put("tid",tid);
    			json.put("piid",piid);
    			// eid is filled with the piid here; no execution lookup is done.
    			json.put("eid",piid);
    			json.put("windowtitle",title);
    			output.put("newprocess_code", "1");
    			output.put("newprocess_info", json.toString());
    			return output;
    		}
    		
   		/**
   		 * Starts a process that the logged-in user handles as a dynamic candidate. The user must
   		 * be an Activiti user, and the first post must allow dynamically added handlers (zcyqclr
   		 * not "0"). It returns the same codes as doNewProcessByPdaid, with "6" when TestZone has
   		 * several versions.
   		 */
   		public DataObject doNewProcessForMe(DataObject params) throws Exception {
    			//输入参数
    			String bljgid = params.getString("bljgid");
    			String standard_pdid = params.getString("pdid");
    			String pdaid = params.getString("pdaid","");
    			
    			String user = getUser().getUserid();
    			
    			//判断当前用户是否为Activiti里的合法用户
    			if(!wfAPI.isActivitiUser(user)){
    				throw new AppException("使用doNewProcessForMe开启流程，登录用户需要是Activiti用户。");
    			}
    			
    			//未传入pdid时，按pdaid取流程定义
    			PDABean pdaBean = null;
    			
    			// When pdid is empty, pdaid identifies the version; the pdaBean set here stays, so
    			// the apptype-based selection below is skipped.
    			if(standard_pdid==null||standard_pdid.equals(""))
    			{
        			pdaBean = PDABean.createPDABean(pdaid);
        			standard_pdid = pdaBean.getPdid();
    			}
    		
    			
    			PDBean pdBean = PDBean.createPDBean(getCustomPdid(bljgid, standard_pdid));
    			
    			DataObject output = new DataObject();
    			
    			StringBuffer sql_output = new StringBuffer()
    			.append(" SELECT t.config_value apptype ")
    			.append(" FROM bpzone.syspara t ")
    			.append(" WHERE t.config_name='apptype' ");

    			sql.setSql(sql_output.toString());

    			DataStore ds = sql.executeQuery();
    			if (ds == null || ds.rowCount() == 0)
    				;

    			// An empty or unknown apptype is treated as RunZone here, whereas doNewProcess
    			// rejects it.
    			String appType = ds.getString(0, "apptype");
    			if (appType == null || "".equals(appType) || (!"TestZone".equals(appType)
    					&& !"RunZone".equals(appType))) {
    				appType = "RunZone";
    			}
    			
    			if(pdaBean==null){
        			if ("TestZone".equals(appType)) {
        				//pdaid在系统中是唯一的
        				DataStore dsList = pdBean.getPdaDS();

        				// TestZone with several versions returns code "6"; otherwise the first
        				// listed version is used.
        				if(dsList.rowCount()>1){
        					JSONObject json = new JSONObject();
        					output.put("newprocess_code", "6");
        					output.put("newprocess_info", json.toString());
        					return output;
        				}else{
        					pdaid=dsList.getString(0, "pdaid");
        					pdaBean=PDABean.createPDABean(pdaid);
        				}
        				
        				
        				
        			} else {
        				

	    					// 获取流程定义的活动版本
	    					pdaid = pdBean.getActivePdaid();
	    					// The RunZone path requires the active version to be a released one.
	    					pdaBean = PDABean.createPDABean(pdaid);
	    					String versionType= pdaBean.getVersionType();    				
	    					if(versionType == null || !(versionType.equals("released"))){
	    						throw new AppException("流程定义[" + standard_pdid + "]不存在发布版本，请先发布版本，在进行业务办理。");
	    					}		
        			}
    			}

    			String dptdid = pdaBean.getFirstdptdid();
    			
				//判断zcyqclr字段值是否可以动态处理
				StringBuffer sqlStr = new StringBuffer()
					.append(" SELECT tp.zcyqclr ")
					.append(" FROM bpzone.task_point tp ")
					.append(" WHERE tp.pdaid = ? AND tp.dptdid = ?");
				sql.setSql(sqlStr.toString());
				sql.setString(1, pdaid );
				sql.setString(2, dptdid );
				DataStore dsActive = sql.executeQuery();
				// Reads zcyqclr of the first post's task_point row; "0" stops the start because
				// the user is added as a dynamic candidate afterwards.
				if (dsActive.getString(0, "zcyqclr").equals("0"))
					throw new AppException("使用doNewProcessForMe开启流程，第一个岗位任务节点需要配置为允许动态添加有权处理人。");
    			
    			//检查一主体多流程条件
    			NewProcess newProcess = new NewProcess();
    			// checkYztdlc returns the rule value, the count of existing instances (picount,
    			// default 0) and an existing piid. Codes map as in doNewProcessByPdaid, but here
    			// any rule other than "0", "1" or "2" with existing instances is an error.
    			DataObject  checkedDataObject = newProcess.checkYztdlc(pdaBean,params);
    			String yztdlc = checkedDataObject.getString("yztdlc");
    			int picount = checkedDataObject.getInt("picount",0);
    			if (!"0".equals(yztdlc)) {
    				if (picount > 0) {
    					if ("2".equals(yztdlc)) {// 禁止
    						JSONObject json = new JSONObject();
    						json.put("pdaid", pdaid );
    						output.put("newprocess_code", "3");
    						output.put("newprocess_info", json.toString());
    						return output;				
    					} else if ("1".equals(yztdlc)) {// 只能有一个piid
    						if ( picount == 1) {
    							JSONObject json = new JSONObject();
    							json.put("pdaid", pdaid );
    							json.put("piid",checkedDataObject.getString("piid"));
    							output.put("newprocess_code", "5");
    							output.put("newprocess_info", json.toString());
    							return output;
    						} else {
    							JSONObject json = new JSONObject();
    							json.put("pdaid", pdaid );
    							output.put("newprocess_code", "4");
    							output.put("newprocess_info", json.toString());
    							return output;
    						}
    					}else{
    						throw new AppException("流程定义[" + pdaid + "]配置的一主体多流程不合法，只能配置为允许、警告或禁止。");
    					}
    				}
    			}
    			
    			//1.创建流程实例
    			String piid = newProcess.createPI(pdaBean,params);				
				//2.给候选组添加当前用户
				setCurrentUserAsCandidateUser(piid);
    			// The candidate user is set before afterDoNewProcess, so its task query, which
    			// requires a candidate link, can match this user.
    			return afterDoNewProcess(piid,output);
    		}

			/**
			 * Builds a dynamic candidate set holding only the current user and applies it with the
			 * piid passed in the execution-id argument.
			 */
			private void setCurrentUserAsCandidateUser(String piid) throws AppException {
				DynamicCandidateSet dynamicCandidateSet = new DynamicCandidateSet();
				dynamicCandidateSet.addCandidateUser(getUser().getUserid());
				ProcessUtil.setDynamicCandidateSetByEid(piid, dynamicCandidateSet);
			}
				

			/**
			 * Runs the steps shared after a start: AT processing, then the lookup of the first
			 * task the current user can take. It writes code "1" and the JSON info into the object
			 * passed in and returns that same object.
			 */
			private DataObject afterDoNewProcess(String piid,
					DataObject output1) throws Exception {
				
    			//3.设置AT
    			ProcessUtil.doAT(piid, getUser());				
    			
    			//4.获取tid,title
    			String tid = null,title = "";
    			DataStore ds;
    			StringBuffer sql_output = new StringBuffer();
    			sql_output.setLength(0);
    			// 数据库类型：0为oracle，1为postgre
    			int dbType = DatabaseSessionUtil.getDBType();
    			// Same dialect split and the same five parameters as the task query in
    			// doNewProcessByPdaid.
    			if(dbType == 0){
    				sql_output.append("    select a.id_, tia.tpid  ");
        			sql_output.append("    from "+ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task a,    ");
        			sql_output.append("         bpzone.ti_addition tia    ");
        			sql_output.append("    where a.id_=tia.tid    ");
        			sql_output.append("          AND tia.rootpiid=? ");
        			sql_output.append("           and nvl(A.ASSIGNEE_, ? ) = ?        ");
        			sql_output.append("           AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_RU_IDENTITYLINK C    ");
        			sql_output.append("                        WHERE A.ID_ = C.TASK_ID_      ");
        			sql_output.append("                              AND ((c.type_='candidate' AND c.user_id_=? )     ");
        			sql_output.append("                              OR   EXISTS ( SELECT D.GROUP_ID_      ");
        			sql_output.append("                                            FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_ID_MEMBERSHIP D      ");
        			sql_output.append("                                            WHERE D.USER_ID_ = ?       ");
        			sql_output.append("                                                  AND D.GROUP_ID_ = C.GROUP_ID_))) ");
    			}else if(dbType == 1){
    				sql_output.append("    select a.id_, tia.tpid  ");
        			sql_output.append("    from "+ProcessConstants.ACTIVITI_DB_NAME +".act_ru_task a,    ");
        			sql_output.append("         bpzone.ti_addition tia    ");
        			sql_output.append("    where a.id_=tia.tid    ");
        			sql_output.append("          AND tia.rootpiid=? ");
        			sql_output.append("           and COALESCE(A.ASSIGNEE_, ? ) = ?        ");
        			sql_output.append("           AND EXISTS ( SELECT * FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_RU_IDENTITYLINK C    ");
        			sql_output.append("                        WHERE A.ID_ = C.TASK_ID_      ");
        			sql_output.append("                              AND ((c.type_='candidate' AND c.user_id_=? )     ");
        			sql_output.append("                              OR   EXISTS ( SELECT D.GROUP_ID_      ");
        			sql_output.append("                                            FROM "+ProcessConstants.ACTIVITI_DB_NAME +".ACT_ID_MEMBERSHIP D      ");
        			sql_output.append("                                            WHERE D.USER_ID_ = ?       ");
        			sql_output.append("                                                  AND D.GROUP_ID_ = C.GROUP_ID_))) ");
    			}else{
    				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+dbType+"】，不支持。");
    			}
    			sql.setSql(sql_output.toString());
    			String user = getUser().getUserid();//获取当前登录用户
    			sql.setString(1, piid);
    			sql.setString(2, user );
    			sql.setString(3, user );
    			sql.setString(4, user );
    			sql.setString(5, user );
    			
    			ds = sql.executeQuery();					
    			if (null != ds && 0 < ds.rowCount()) {
    				tid = ds.getString(0, "id_");
    				title = TDBean.createTDBean(ds.getString(0, "tpid")).getWindowTitle();
    			}
    			JSONObject json = new JSONObject();
    			json.put("tid",tid);
    			json.put("piid",piid);
    			// As in doNewProcessByPdaid, eid is filled with the piid.
    			json.put("eid",piid);
    			json.put("windowtitle",title);
    			output1.put("newprocess_code", "1");
    			output1.put("newprocess_info", json.toString());
    			return output1;
				
			}
    		/**
    		 * Applies the checkClaim rule: code "1" means the active task belongs to the current
    		 * user and may close normally, "2" covers every other case; closeutp_info is always
    		 * "".
    		 */
    		public DataObject closeUTPEvent(DataObject params) throws Exception{
    			
    			String tid = params.getString("tid");
				
				TIBean tiBean = new TIBean(tid);
				String active = tiBean.getIsActive();
				String assignee = tiBean.getAssignee();
				
				boolean isAuth = true;
                
				//只有当前任务所分配的人，才返回正常关闭标识
				if(!("1".equals(active))){
					isAuth = false;
				}else{
					if(assignee == null || !(getUser().getUserid().equals(assignee))){
						isAuth = false;
					}
				}
				if (isAuth){
					DataObject output = new DataObject();
    				output.put("closeutp_code", "1");
	    			output.put("closeutp_info", "");
    				return output;
	    		}else{
					DataObject output = new DataObject();
	    			output.put("closeutp_code", "2");
	    			output.put("closeutp_info", "");
	    			return output;
				}
    		}

    		/**
    		 * Lists the versions of the organisation's customised definition with their publish
    		 * times under "vds"; unlike chosePdaVersion, no version string is added.
    		 */
    		public DataObject getPDAVersion(DataObject params) throws Exception{
    			
    			String standard_pdid = params.getString("pdid");
    			
    			String bljgid = params.getString("bljgid");
    			
    			String customed_pdid = getCustomPdid(bljgid,standard_pdid);
    			
        		StringBuffer sql_output = new StringBuffer()
        			.append(" select t.pdaid, t.publish_time ")
        			.append(" from bpzone.process_define_in_activiti t")
        			.append(" where pdid = ?");
        		sql.setSql(sql_output.toString());
        		sql.setString(1, customed_pdid);
        		DataStore ds = sql.executeQuery();

        		DataObject reObj = new DataObject();
    			reObj.put("vds", ds);
        		
        		return reObj;
    			
    		}
    		
    		/**
    		 * tid is required. All error rows logged for the task are returned under "errords", or
    		 * an empty DataStore when there are none.
    		 */
    		public DataObject queryTPWatchdogExceptionInfo(DataObject params) throws AppException {
    			String tid = params.getString("tid");
    			
    			if (null == tid || "".equals(tid))
    				throw new AppException("查询当前任务的推送信息时出错：入参tid为空。");
    			
    			//查询当前tid的异常推送信息
    			StringBuffer sql_output=new StringBuffer();
    			DataStore ds;
    			sql_output.setLength(0);
    			sql_output.append("select a.tpwathcdog_error_txt error_txt, a.tpwathcdog_error_time error_time   ");
    			sql_output.append("from bpzone.ti_tpwatchdog_error_log a  ");
    			sql_output.append("where a.tid=? ");
    			sql.setSql(sql_output.toString());
    			sql.setString(1, tid);
    			ds=sql.executeQuery();
    			
    			if(null==ds||0==ds.rowCount()){
    				DataObject output=new DataObject();
    				output.put("errords",  new DataStore());
    				return output;
    			}else{
    				// Only the first row gets error_txt_str, its CLOB text converted to a string
    				// for display.
    				ds.put(0,"error_txt_str", ds.getClobAsString(0,"error_txt"));
    				DataObject output=new DataObject();
    				output.put("errords",  ds);
    				return output;
    			}

    		}
    		
    		/**
    		 * Both tid and utpdistitle are required; the stored title then takes precedence in
    		 * getTaskAllInfo's window title.
    		 */
    		public DataObject setUTPDisTitle(DataObject params) throws AppException{
    			String tid = params.getString("tid","");
    			String utpdistitle = params.getString("utpdistitle","");
    			
    			if(tid==null||"".equals(tid)) throw new AppException("修改UTP标题出现异常：入参tid不能为空，请在utc页面调用。");
    			if(utpdistitle==null||"".equals(utpdistitle)) throw new AppException("修改UTP标题出现异常：入参utpdistitle不能为空。");
    			ProcessUtil.setUTPDisTitle(tid, utpdistitle);
				return null;
    		}
    		
    		//初始化业务主体
    		public DataObject initPOInTZ(DataObject params) throws AppException{
    			// Requires piid, poid_tz and polabel_tz to be non-empty, then writes them to
    			// standard output and returns null; nothing is stored.
    			String piid = params.getString("piid");
    			String poid_tz = params.getString("poid_tz");
    			String polabel_tz = params.getString("polabel_tz");
    			
    			if(piid==null||"".equals(piid)) throw new AppException("初始化业务主体时出错：入参piid不能为空。");
    			if(poid_tz==null||"".equals(poid_tz)) throw new AppException("初始化业务主体时出错：入参poid_tz不能为空。");
    			if(polabel_tz==null||"".equals(polabel_tz)) throw new AppException("初始化业务主体时出错：入参polabel_tz不能为空。");
							
    			System.out.println("开启流程时，在后台初始化业务主体，【piid:"+piid+";poid:"+poid_tz+";polabel:"+polabel_tz+"】");
				return null;
    		}
}
