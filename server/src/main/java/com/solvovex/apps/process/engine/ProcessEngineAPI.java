/*
 * Wraps a single Activiti process engine behind the application's process API. It starts instances
 * from business objects, completes, claims and reassigns tasks, reads and writes process and
 * execution variables, draws process diagrams, and lists tasks, handlers and instances. The engine
 * is built lazily in createProcessEngine, and every instance takes its runtime, repository,
 * history, task and identity services from that engine when constructed, so the first construction
 * triggers the build. For instances that are no longer running, bpzone.pi_hi_addition decides the
 * source: an archive_flag of "0" reads Activiti history, otherwise the archived copy from
 * ArchiveEngineAPI is read (getTaskHandlerBytid instead tests for "1"). Many lookups query the
 * Activiti tables directly through Sql under the schema named by
 * ProcessConstants.ACTIVITI_DB_NAME.
 */
package com.solvovex.apps.process.engine;

import com.solvovex.apps.process.archive.ArchiveEngineAPI;
import com.solvovex.apps.process.bean.ActivitiGroupDefine;
import com.solvovex.apps.process.bean.ActivitiUserDefine;
import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.listener.ActivityCompleteEventListener;
import com.solvovex.apps.process.listener.ProcessCompleteEventListener;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.cache.CacheUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PathUtil;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.history.HistoricIdentityLink;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricProcessInstanceQuery;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.activiti.engine.task.Comment;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.activiti.image.ProcessDiagramGenerator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessEngineAPI implements ProcessEngineInterface
{
	/**
	 * Shared by every instance of this class; it stays null until createProcessEngine succeeds
	 * once, and is never replaced afterwards.
	 */
	private static ProcessEngine processEngine;
	/**
	 * Default instance handed out by getDefaultprocessEngineAPI; created on first request, and
	 * creating it also builds the engine if needed.
	 */
	private static ProcessEngineAPI processEngineapi;
	/**
	 * Helper used to turn a DataObject or a JSON array into a variable map, and a list of names
	 * into one display string.
	 */
	ProcessTool proutil = new ProcessTool();

	/**
	 * Each service field calls createProcessEngine while the object is constructed. Because that
	 * method caches the engine, all five services come from the same engine, and constructing this
	 * class is enough to build it.
	 */
	private RuntimeService runtimeSer = createProcessEngine()
			.getRuntimeService();
	private RepositoryService repositorySer = createProcessEngine()
			.getRepositoryService();
	private HistoryService historySer = createProcessEngine()
			.getHistoryService();
	private TaskService taskSer = createProcessEngine().getTaskService();
	private IdentityService identitySer = createProcessEngine()
			.getIdentityService();

	/**
	 * Returns the shared engine, building it first if no call has built it yet.
	 */
	public static ProcessEngine getProcessEngine()
	{
		return createProcessEngine();
	}

	/**
	 * 清除所有dataversion下指定类型的缓存
	 * 
	 * @param cacheType
	 * @throws Exception
	 */
	public static void clearAllDataVersion(String cacheType) throws Exception
	{

		// Reads every dataversion value and clears the cache map named cacheType + "." +
		// dataversion. For example, cacheType "tdbean" and a version "3" clear the map "tdbean.3".
		// If the table is empty, nothing is cleared.
		Sql sql = new Sql();
		sql.setSql(new StringBuffer().append(" SELECT t.dataversion ")
				.append("FROM bpzone.dataversion t ").toString());
		DataStore result_ds = sql.executeQuery();
		String dataversion;

		for (int i = 0; i < result_ds.rowCount(); i++)
		{
			dataversion = result_ds.getString(i, "dataversion");
			// One cache map per data version; other cache types under the same version are left
			// untouched.
			CacheUtil.getCacheMap(cacheType + "." + dataversion).clear();
		}
	}

	/**
	 * Synchronized, so two threads arriving before the engine exists cannot both build one. In
	 * order, the first successful call validates apptype (clearing bean caches in TestZone), loads
	 * dwworkflow.cfg.xml, checks that the Activiti JDBC URL matches the application's, optionally
	 * decrypts the credentials, builds the engine and registers the two completion listeners.
	 */
	public static synchronized ProcessEngine createProcessEngine()
	{
		// Only the first call gets past this check; later calls return the cached engine directly.
		if (processEngine == null)
		{

			// 检查dataversion，如果当前应用类型为TestZone，则清空所有dataversion
			try
			{
				// bpzone.syspara must hold exactly one apptype row with a non-empty value of
				// "TestZone" or "RunZone". Zero rows, several rows, an empty value or any other
				// value each raise an AppException.
				Sql sql = new Sql();
				sql.setSql(" select config_value from bpzone.syspara "
						+ " where config_name = 'apptype' ");
				DataStore ds = sql.executeQuery();

				if (ds == null || ds.rowCount() == 0)
				{
					throw new AppException("BPZone.syspara中未配置apptype。");
				}

				if (ds.rowCount() > 1)
				{
					throw new AppException("BPZone.syspara中未配置了多个apptype。");
				}

				String apptype = ds.getString(0, "config_value");

				if (apptype == null || apptype.equals(""))
				{
					throw new AppException("BPZone.syspara中配置的apptype为空。");
				}

				if (!apptype.equals("TestZone") && !apptype.equals("RunZone"))
				{
					throw new AppException("BPZone.syspara中配置的apptype不合法，应为【TestZone】或【RunZone】。");
				}

				// In TestZone, the adbean, dpbean, pdabean, pdbean and tdbean caches are emptied
				// for every data version before the engine starts. RunZone keeps its caches.
				if (apptype.equals("TestZone"))
				{
					clearAllDataVersion("adbean");
					clearAllDataVersion("dpbean");
					clearAllDataVersion("pdabean");
					clearAllDataVersion("pdbean");
					clearAllDataVersion("tdbean");
				}
			} catch (AppException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// When CONFIGINWAR is "true" (any case), the configuration is read from the classpath
			// resource dwworkflow.cfg.xml. Otherwise it is read from a file under the dwconf
			// directory.
			if ("true".equalsIgnoreCase(GlobalNames.CONFIGINWAR))
			{
				ProcessEngineConfiguration cfg = ProcessEngineConfiguration
						.createProcessEngineConfigurationFromResource(
								"dwworkflow.cfg.xml");

				String appUrl = DatabaseSessionUtil.getJdbcUrl();

				String actUrl = cfg.getJdbcUrl();

				// The comparison is case-insensitive and is skipped when either URL is null. In
				// this branch it is also skipped when the application is deployed as FE. A
				// mismatch throws a RuntimeException before processEngine is assigned, so the next
				// call tries the whole build again.
				if (appUrl != null && actUrl != null
						&& !appUrl.equalsIgnoreCase(actUrl)
						&& !DeployPluginNames.isDeployAsFe())
				{
					throw new RuntimeException(
							"应用数据库地址【"
									+ appUrl
									+ "】与Activiti数据库地址【" + actUrl
									+ "】不一致，请检查数据库配置");
				}

				// With SEW_USERNAME_PWD_ENCRYPTED set, the username and password in the
				// configuration are stored encrypted and are replaced by their SecUtil.decryptMode
				// results before the engine connects.
				if (GlobalNames.SEW_USERNAME_PWD_ENCRYPTED)
				{
					String u = cfg.getJdbcUsername();
					String pwd = cfg.getJdbcPassword();
					String uu = SecUtil.decryptMode(u);
					String pwdpwd = SecUtil.decryptMode(pwd);
					cfg.setJdbcUsername(uu);
					cfg.setJdbcPassword(pwdpwd);
				}

				processEngine = cfg.buildProcessEngine();

			} else
			{
				// The path is "dwconf" + WEB_APP + WEBPATHSEPARATOR + "/dwworkflow.cfg.xml",
				// relative to the process working directory.
				File dbConf = new File("dwconf" + GlobalNames.WEB_APP
						+ PathUtil.WEBPATHSEPARATOR + "/dwworkflow.cfg.xml");
				ProcessEngineConfiguration cfg;
				try
				{
					InputStream cfgStream = new FileInputStream(dbConf);
					// The finally block closes the stream whether or not parsing succeeds; a
					// failure to close is only printed.
					try
					{
						cfg = ProcessEngineConfiguration
								.createProcessEngineConfigurationFromInputStream(
										cfgStream);
					} finally
					{
						try
						{
							cfgStream.close();
						} catch (IOException ce)
						{
							ce.printStackTrace();
						}
					}

					String appUrl = DatabaseSessionUtil.getJdbcUrl();

					String actUrl = cfg.getJdbcUrl();

					// Same URL consistency check as the classpath branch, but without the FE
					// exemption.
					if (appUrl != null && actUrl != null
							&& !appUrl.equalsIgnoreCase(actUrl))
					{
						throw new RuntimeException(
								"应用数据库地址【"
										+ appUrl
										+ "】与Activiti数据库地址【" + actUrl
										+ "】不一致，请检查数据库配置");
					}

					if (GlobalNames.SEW_USERNAME_PWD_ENCRYPTED)
					{
						String u = cfg.getJdbcUsername();
						String pwd = cfg.getJdbcPassword();
						String uu = SecUtil.decryptMode(u);
						String pwdpwd = SecUtil.decryptMode(pwd);
						cfg.setJdbcUsername(uu);
						cfg.setJdbcPassword(pwdpwd);
					}

					processEngine = cfg.buildProcessEngine();
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					throw new RuntimeException(e);
				}

			}

			// The listeners are attached only here, inside the null check, so each is registered
			// once per engine. One handles TASK_COMPLETED events and the other PROCESS_COMPLETED
			// events.
			ActivityCompleteEventListener activityCompleteEventListener = new ActivityCompleteEventListener();
			processEngine.getRuntimeService()
					.addEventListener(activityCompleteEventListener,
							ActivitiEventType.TASK_COMPLETED);

			ProcessCompleteEventListener processCompleteEventListener = new ProcessCompleteEventListener();
			processEngine.getRuntimeService()
					.addEventListener(processCompleteEventListener,
							ActivitiEventType.PROCESS_COMPLETED);
		}
		return processEngine;
	}
	
	/**
	 * 获得流程引擎API类的默认实例。 
	 * 应用开发者使用流程引擎API的典型用法为：
	 * ProcessEngineAPI.getDefaultprocessEngineAPI().createPI(processKey, bo); 
	 * @return ProcessEngineAPI类的默认实例。
	 */
	public static ProcessEngineAPI getDefaultprocessEngineAPI()
	{
		// Lazy creation with no locking; the first caller's construction also builds the shared
		// engine through the service fields.
		if (processEngineapi == null)
		{
			processEngineapi = new ProcessEngineAPI();
		}
		return processEngineapi;
	}

	/**
	 * 创建流程实例。 创建流程实例时将bo中所有BOItem值放入流程实例作用域中以供流程实例使用。
	 * 
	 * @param processKey
	 *            [String必须]流程定义标识。
	 * @param bo
	 *            [DataObject必须]流程相关BO。
	 * @return [String] 创建的流程实例的piid（process instance id/流程实例Id）。
	 * @throws AppException
	 */
	@Override
	public String createPI(String processKey, DataObject bo) throws AppException
	{
		try
		{
			// The deploy stamp check runs before the instance starts; a BusinessException becomes
			// an AppException with the same message, so callers handle only one exception type.
			RunZoneInfo.checkAppProcessDeployStamp();
		} catch (BusinessException e)
		{
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}

		// Every item of the business object becomes a process variable at start, so gateways and
		// listeners in the definition can read them from the first activity.
		Map<String, Object> variables = proutil.doToMap(bo);

		ProcessInstance pInstance = this.runtimeSer.startProcessInstanceByKey(
				processKey, variables);
		// A null instance is turned into an AppException that names the process key.
		if (pInstance == null)
		{
			throw new AppException("Activiti中开启流程[" + processKey + "]失败。");
		}
		return pInstance.getProcessInstanceId();

	}

	/**
	 * 完成任务。 完成任务时将po中所有POItem值放入等待任务结点（即当前结点）作用域中以供流程实例使用。
	 * 
	 * @param tid
	 *            [String必须]等待任务结点（即任务）标识。
	 * @param po
	 *            [JSONArray必须]从任务提交UI获取的并返回给业务层的JSON串
	 * @throws AppException
	 */
	@Override
	public void completeTask(String tid, JSONArray po) throws JSONException, AppException
	{
		// Same deploy stamp guard as createPI, applied before any variable is written.
		try
		{
			RunZoneInfo.checkAppProcessDeployStamp();
		} catch (BusinessException e)
		{
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}

		// 将表单数据po中的值放入任务tid所在的执行实例中
		Map<String, Object> variables = proutil.jsonToMap(po);
		// 将流程变量放入EI作用域中
		Iterator<String> iter = variables.keySet().iterator();
		// Each form value is written as a local variable on the task's execution. getEidByTid runs
		// its act_ru_task query once per key, and an unknown task throws before anything is
		// completed.
		while (iter.hasNext())
		{
			String key = iter.next();
			Object obj = variables.get(key);
			setEVarByEid(this.getEidByTid(tid), key, obj);
		}
		
		// Completion comes after all variables are written, so whatever runs when the task
		// completes can already read them.
		this.taskSer.complete(tid);
	}

	/**
	 * 完成任务。 完成任务时将variables中所有值放入执行实例作用域中以供流程实例使用。
	 * 
	 * @param tid
	 *            [String必须]等待任务结点（即任务）标识。
	 * @param eid
	 *            [String必须]执行实例标识。
	 * @param variables
	 *            [Map<String,Object>必须]流程变量。
	 * @throws AppException
	 */
	@Override
	public void completeTask(String tid, String eid, Map<String, Object> variables) throws AppException
	{
		try
		{
			RunZoneInfo.checkAppProcessDeployStamp();
		} catch (BusinessException e)
		{
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
		
		//防止前台因为某种原因重复提交
		List<Task> tasks = this.taskSer.createTaskQuery().taskId(tid).list();
		// A task that is no longer running, for example one already completed, makes this return
		// quietly without writing variables or throwing.
		if(tasks == null||tasks.size()==0)
			return;

		// Variables go to the execution eid exactly as passed; nothing checks that eid is the
		// execution of tid.
		this.runtimeSer.setVariablesLocal(eid,variables);
		
		this.taskSer.complete(tid);
	}
	/**
	 * AUT任务处理方法 签领任务。
	 * 
	 * @param tid
	 *            [String必须]待签领的任务id。
	 * @param userid
	 *            [String必须]执行签领的用户id。
	 * @throws BusinessException
	 * @throws AppException
	 */
	@Override
	public void claimTask(String tid, String userid) throws AppException, BusinessException
	{
		// 判断本任务是否已经被签领，是则抛出异常
		StringBuffer sb = new StringBuffer();
		// Reads the assignee and description of the running task straight from act_ru_task. No row
		// means the task is no longer running, which is reported as a BusinessException.
		Sql sql = new Sql();
		sb.setLength(0);
		sb.append("select t.assignee_, t.description_  ");// 执行人,任务描述;
		sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t  ");
		sb.append("where t.id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore result_ds = sql.executeQuery();
		if (result_ds == null || result_ds.rowCount() == 0)
		{
			throw new BusinessException("任务[" + tid + "]已被处理。");
		}
		String assignee = result_ds.getString(0, "assignee_");
		if (assignee != null && !"".equals(assignee))
		{
			// Claiming a task the user already holds is a no-op.
			if (assignee.equals(userid))
				return;
			// 执行人名
			sb.setLength(0);
			// DB type 0 builds the display name as last_||first_. Type 1 wraps each part in
			// COALESCE so that a null part does not null the whole name. Any other type raises an
			// AppException.
			if (DatabaseSessionUtil.getDBType() == 0)
			{
				sb.append("select t.last_||t.first_ username  ");
				sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t  ");
				sb.append("where t.id_=? ");
			} else if (DatabaseSessionUtil.getDBType() == 1)
			{
				sb.append("select COALESCE(t.last_,'') || COALESCE(t.first_,'') username  ");
				sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user t  ");
				sb.append("where t.id_=? ");
			} else
			{
				throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
			}
			sql.setSql(sb.toString());
			sql.setString(1, assignee);
			DataStore ds = sql.executeQuery();
			// With a user row, the name reads "name(id)". For example, assignee "u01" with last
			// "Li" and first "Ming" gives "LiMing(u01)". Without a row, only the raw id is shown.
			String assigneename = (ds == null || ds.rowCount() <= 0) ? assignee : (ds.getString(0, "username") + "(" + assignee + ")");
			// Always reached when another user holds the task, so a claim never silently takes
			// over someone else's task.
			throw new BusinessException("任务号为[" + tid + "]的任务[" + result_ds.getString(0, "description_") + "]已被用户[" + assigneename + "]签领。");
		}
		// Reached only when the task has no assignee.
		this.taskSer.claim(tid, userid);
	}

	/**
	 * AUT任务处理方法 强制签领任务。
	 * 
	 * @param tid
	 *            [String必须]待签领的任务id。
	 * @param userid
	 *            [String必须]执行签领的用户id。
	 * @throws BusinessException
	 * @throws AppException
	 */
	@Override
	public void forceClaimTask(String tid, String userid) throws AppException, BusinessException
	{
		// Same act_ru_task lookup as claimTask, but a task held by another user is taken over
		// instead of refused.
		StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		sb.setLength(0);
		sb.append("select t.assignee_  ");// 执行人
		sb.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task t  ");
		sb.append("where t.id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);
		DataStore result_ds = sql.executeQuery();
		if (result_ds == null || result_ds.rowCount() == 0)
		{
			throw new BusinessException("任务[" + tid + "]已被处理。");
		}
		String assignee = result_ds.getString(0, "assignee_");
		if (assignee != null && !"".equals(assignee))
		{
			// Already held by this user: nothing to do.
			if (assignee.equals(userid))
				return;
			// Activiti's claim rejects a task already claimed by a different user, so the current
			// holder is released first.
			this.taskSer.unclaim(tid);
			this.taskSer.claim(tid, userid);
		} else
		{
			this.taskSer.claim(tid, userid);
		}

	}

	/**
	 * AUT任务处理方法 取消签领任务。
	 * 
	 * @param tid
	 *            [String必须]待取消签领的任务id。
	 */
	@Override
	public void unclaimTask(String tid)
	{
		// Clears the assignee with no check of who currently holds the task.
		this.taskSer.unclaim(tid);
	}

	/**
	 * AUT任务处理方法 任务重新分派。
	 * 
	 * @param tid
	 *            [String必须]分配的任务id。
	 * @param assignee
	 *            [String必须]被操作的用户id。
	 */
	@Override
	public void setAssignee(String tid, String assignee)
	{
		// Overwrites the assignee directly, with no check that the task was claimed or by whom.
		this.taskSer.setAssignee(tid, assignee);
	}

	/**
	 * 删除流程定义
	 * 
	 * @param pdid
	 *            [String必须]流程定义标识。
	 */
	@Override
	public void unDeployProcess(String pdid)
	{
		// The argument is used as a process definition key. Every deployed version of that key is
		// found and its deployment deleted with cascade, which also removes the running instances
		// and history of those versions.
		List<ProcessDefinition> pdList = this.repositorySer
				.createProcessDefinitionQuery().processDefinitionKey(pdid)
				.list();
		for (int i = 0; i < pdList.size(); i++)
		{
			String deployId = pdList.get(i).getDeploymentId();
			this.repositorySer.deleteDeployment(deployId, true);
		}
	}

	/**
	 * 任务处理存意见，只保存最后一次的意见
	 * 
	 * @param tid
	 *            [String必须]任务id
	 * @param userId
	 *            [String必须]登陆人id
	 * @param comment
	 *            [String必须]意见
	 * 
	 */
	@Override
	public void setTaskComment(String tid, String userId, String comment)
	{
		// Deletes the first comment Activiti returns for the task, then adds the new one. When
		// every comment on a task is written through this method, the task therefore keeps a
		// single comment.
		List<Comment> commentList = this.taskSer.getTaskComments(tid);
		if (commentList != null && commentList.size() > 0)
		{
			this.taskSer.deleteComment(commentList.get(0).getId());
		}
		this.taskSer.addComment(tid, userId, comment);
	}
	
	/**
	 * 根据流程实例标识获取（流程实例全局、流程变量）作用域中的流程变量值。 调用方需要自身判断返回的Object对象的数据类型和集合类型，以便做相应处理。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @throws AppException
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getTEEVarByPiid(String piid, String variableName) throws AppException
	{
		// Both arguments must be non-empty. The presence of any row in act_ru_execution for the
		// instance decides between the runtime and the history lookup.
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.getTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getTEEVarByPiid出错：入参varName不能为空。");
		}
		//从运行表中查数据
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append("select 1  ");
		sb.append("from "+ ProcessConstants.ACTIVITI_DB_NAME +".act_ru_execution t  ");
		sb.append("where t.proc_inst_id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		DataStore ds_0=sql.executeQuery();
		if(ds_0!=null&&ds_0.rowCount()>0)
			return this.getRunTEEVarByPiid(piid, variableName);
		return this.getHisTEEVarByPiid(piid, variableName);
	}

	/**
	 * 根据流程实例标识获取（流程实例全局、流程变量）作用域中的流程变量值。 调用方需要自身判断返回的Object对象的数据类型和集合类型，以便做相应处理。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @throws AppException
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getRunTEEVarByPiid(String piid, String variableName) throws AppException
	{
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.getRunTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getRunTEEVarByPiid出错：入参varName不能为空。");
		}
		// The process instance id is also the id of its root execution, so this reads the variable
		// as seen from the instance scope.
		return this.runtimeSer.getVariable(piid, variableName);
	}

	/**
	 * 根据流程实例标识获取（流程实例全局、流程变量）作用域中的流程变量值。 调用方需要自身判断返回的Object对象的数据类型和集合类型，以便做相应处理。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @throws AppException 
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getHisTEEVarByPiid(String piid, String variableName) throws AppException
	{
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.getHisTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getHisTEEVarByPiid出错：入参varName不能为空。");
		}
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		DataStore ds;
		sb.setLength(0);
		// Finished instances must have a pi_hi_addition row; its archive_flag picks Activiti
		// history ("0") or the archive (anything else).
		sb.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		ds=sql.executeQuery();
		if(ds==null||ds.rowCount()<=0)
		{
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
		}
		String archive_flag=ds.getString(0, "archive_flag");
		if(archive_flag.equals("0"))//未归档
		{
			List<HistoricVariableInstance> histVars = this.historySer.createHistoricVariableInstanceQuery()
					.processInstanceId(piid).list();
			// Scans every historic variable of the instance and returns the value of the first one
			// whose name matches. It returns null when there are no variables or no match.
			if (histVars == null || histVars.size() == 0)
			{
				return null;
			}
			for (HistoricVariableInstance histVar : histVars)
			{
				String key = histVar.getVariableName();
				if (key.equals(variableName))
					return histVar.getValue();
			}
			return null;
		}
		else//已归档
		{
			// Archived instances must carry an activiti_act_hi_varinst store. The value returned
			// is its text_ column, so archived variables come back as strings rather than their
			// original types.
			DataObject archive_bo = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
			if(archive_bo==null||archive_bo.equals(""))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(archive_bo.containsKey("activiti_act_hi_varinst")==false)
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
			}
			DataStore histVars=archive_bo.getDataStore("activiti_act_hi_varinst");
			int result_int=histVars.find("name_ == "+variableName);
			if(result_int==-1)
			{
				return null;
			}else{
				return histVars.getString(result_int,"text_");
			}
		}
	}
	
	/**
	 * 根据流程实例标识判断（流程实例全局、流程变量）作用域中是否存在指定的流程变量。 
	 * @param piid [String必须]流程实例标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [boolean]当前流程变量在流程级别是否存在。
	 */
	@Override
	public boolean containsTEEVarByPiid(String piid, String variableName) throws AppException
	{
		// Same runtime-or-history switch as getTEEVarByPiid, based on act_ru_execution rows for
		// the instance.
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.containsTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.containsTEEVarByPiid出错：入参varName不能为空。");
		}
		//判断本次调用是查正在运行中的实例还是已结束的实例
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append("select 1  ");
		sb.append("from "+ ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution t  ");
		sb.append("where t.proc_inst_id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		DataStore ds=sql.executeQuery();
		if(ds!=null&&ds.rowCount()>0)
		{
			return this.containsRunTEEVarByPiid(piid, variableName);
		}else{
			return this.containsHisTEEVarByPiid(piid, variableName);
		}
	}
	/**
	 * 根据流程实例标识判断（流程实例全局、流程变量）作用域中是否存在指定的流程变量。 
	 * @param piid [String必须]流程实例标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [boolean]当前流程变量在流程级别是否存在。
	 */
	@Override
	public boolean containsRunTEEVarByPiid(String piid, String variableName) throws AppException
	{
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.containsRunTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.containsRunTEEVarByPiid出错：入参varName不能为空。");
		}
		// Matches any row in act_ru_variable for the instance and name, whatever execution or task
		// it is attached to, because execution_id_ is not filtered.
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append("select 1  ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t  ");
		sb.append("where t.proc_inst_id_=?  ");
		sb.append("      and t.name_=? ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		sql.setString(2,variableName);
		DataStore ds=sql.executeQuery();
		if(ds!=null&&ds.rowCount()>0)
		{
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 根据流程实例标识判断（流程实例全局、流程变量）作用域中是否存在指定的流程变量。 
	 * @param piid [String必须]流程实例标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [boolean]当前流程变量在流程级别是否存在。
	 */
	@Override
	public boolean containsHisTEEVarByPiid(String piid, String variableName) throws AppException
	{
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.containsHisTEEVarByPiid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.containsHisTEEVarByPiid出错：入参varName不能为空。");
		}
		
		// Mirrors getHisTEEVarByPiid: pi_hi_addition must have a row, then archive_flag "0" checks
		// act_hi_varinst and any other flag searches the archived store.
		Sql sql = new Sql();
		StringBuffer buf = new StringBuffer();
		DataStore ds;
		buf.setLength(0);
		buf.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
		sql.setSql(buf.toString());
		sql.setString(1, piid);
		ds = sql.executeQuery();
		if (ds == null || ds.rowCount() <= 0)
		{
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例[" + piid
					+ "]的相关信息。");
		}
		String archive_flag = ds.getString(0, "archive_flag");
		if (archive_flag.equals("0"))// 未归档
		{
			buf.setLength(0);
			buf.append("select 1  ");
			buf.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_varinst t  ");
			buf.append("where t.proc_inst_id_=?  ");
			buf.append("      and t.name_=? ");
			sql.setSql(buf.toString());
			sql.setString(1,piid);
			sql.setString(2,variableName);
			DataStore ds_1 = sql.executeQuery();
			// True if at least one historic variable row of that name exists anywhere in the
			// instance.
			if(ds_1!=null&&ds_1.rowCount()>0)
			{
				return true;
			}else{
				return false;
			}
		}else//已归档
		{
			DataObject archive_bo = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
			if(archive_bo==null||archive_bo.equals(""))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(archive_bo.containsKey("activiti_act_hi_varinst")==false)
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
			}
			DataStore histVars=archive_bo.getDataStore("activiti_act_hi_varinst");
			// Searches the archived rows with the expression "name_ == <variableName>"; a result
			// of -1 means no row matched.
			int result_int=histVars.find("name_ == "+variableName);
			if(result_int==-1)
			{
				return false;
			}else{
				return true;
			}
		}
	}
	
	/**
	 * 根据执行实例标识，设置（执行实例局部、流程变量）作用域中的流程变量值。
	 * 
	 * @param eid
	 *            [String必须]执行实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @param value
	 *            [Object非必须]流程变量值；可为基本类型、对象、集合等是空值 即将该变量清空。
	 */
	@Override
	public void setEVarByEid(String eid, String variableName, Object value) throws AppException
	{   
		if(eid==null||"".equals(eid))
		{
			throw new AppException("调用ProcessEngineAPI.setEVarByEid出错：入参eid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.setEVarByEid出错：入参varName不能为空。");
		}
		// The execution must still be running; otherwise an AppException is thrown before anything
		// is written.
		List<Execution> executions=this.runtimeSer.createExecutionQuery().executionId(eid).list();
		if(executions==null||executions.size()==0)
		{
			throw new AppException("调用ProcessEngineAPI.setEVarByEid出错：Activiti中不存在execution["+eid+"]。");
		}
		// Local to the execution, so the value is not visible under this name to sibling
		// executions.
		this.runtimeSer.setVariableLocal(eid,variableName,value);
	}

	/**
	 * 根据执行实例标识，获取（执行实例局部、流程变量）作用域中的流程变量值。
	 * 
	 * @param eid
	 *            [String必须]执行实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getEVarByEid(String eid, String variableName) throws AppException
	{    
		if(eid==null||"".equals(eid))
		{
			throw new AppException("调用ProcessEngineAPI.getEVarByEid出错：入参eid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getEVarByEid出错：入参varName不能为空。");
		}
		// Same existence check as setEVarByEid. Activiti's getVariable falls back to parent
		// scopes, so a name missing on the execution can still be found on the process instance.
		List<Execution> executions=this.runtimeSer.createExecutionQuery().executionId(eid).list();
		if(executions==null||executions.size()==0)
		{
			throw new AppException("调用ProcessEngineAPI.getEVarByEid出错：Activiti中不存在execution["+eid+"]。");
		}
		return this.runtimeSer.getVariable(eid, variableName);
	}

	/**
	 * 根据执行实例标识判断（执行实例局部、流程变量）作用域中是否存在指定的流程变量。
	 * @param eid [String必须]执行实例标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [boolean]当前流程变量在执行级别是否存在。
	 */
	@Override
	public boolean containsEVarByEid(String eid, String variableName) throws AppException
	{
		if(eid==null||"".equals(eid))
		{
			throw new AppException("调用ProcessEngineAPI.containsEVarByEid出错：入参eid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.containsEVarByEid出错：入参varName不能为空。");
		}
		// Direct query on execution_id_, so only variables stored on this exact execution count.
		// This differs from getEVarByEid, which can also see parent-scope values.
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append("select 1  ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_variable t  ");
		sb.append("where t.execution_id_=?  ");
		sb.append("      and t.name_=? ");
		sql.setSql(sb.toString());
		sql.setString(1, eid);
		sql.setString(2, variableName);
		DataStore ds=sql.executeQuery();
		if(ds!=null&&ds.rowCount()>0)
		{
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 根据任务标识，获取（执行实例局部、流程变量）作用域中的流程变量值。
	 * 
	 * @param tid
	 *            [String必须]任务标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getEVarByTid(String tid, String variableName) throws AppException
	{   
		// The task id is turned into its execution id through act_ru_task, so only running tasks
		// work; an unknown task throws in getEidByTid.
		if(tid==null||"".equals(tid))
		{
			throw new AppException("调用ProcessEngineAPI.getEVarByTid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getEVarByTid出错：入参varName不能为空。");
		}
		
		return this.getEVarByEid(this.getEidByTid(tid), variableName);
	}
	/**
	 * 根据任务标识判断（执行实例局部、流程变量）作用域中是否存在指定的流程变量。
	 * @param tid [String必须]任务标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [boolean]当前流程变量在执行级别是否存在。
	 */
	@Override
	public boolean containsEVarByTid(String tid, String variableName) throws AppException
	{
		if(tid==null||"".equals(tid))
		{
			throw new AppException("调用ProcessEngineAPI.containsEVarByTid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.containsEVarByTid出错：入参varName不能为空。");
		}
		
		return this.containsEVarByEid(this.getEidByTid(tid), variableName);
	}
	
	/**
	 * 根据任务标识从runtime表中获取执行实例标识
	 * @param tid
	 * @return
	 * @throws AppException
	 */
	private String getEidByTid(String tid) throws AppException
	{
		// Reads execution_id_ of a running task from act_ru_task; completed tasks are no longer
		// there and cause an AppException.
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		sb.setLength(0);
		sb.append("select t.execution_id_   ");
		sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task t  ");
		sb.append("where t.id_=? ");
		sql.setSql(sb.toString());
		sql.setString(1,tid);
		DataStore ds=sql.executeQuery();
		if(ds==null||ds.rowCount()==0)
		{
			throw new AppException("调用ProcessEngineAPI.getEidByTid出错：Activiti中不存在task["+tid+"]。");
		}
		String eid=ds.getString(0, "execution_id_");
		return eid;
	}

	/**
	 * 根据流程实例标识增/改（流程实例全局、流程变量）作用域中的流程变量值。 加入本方法以扩展平台功能。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @param variables
	 *            [Map<String,Object>必须]流程变量Map。 key值为变量name,如果存在，则根据value修改值，如果不
	 *            存在会添加一条新的变量值。
	 */
	@Override
	public void setProcessVars(String piid, Map<String, Object> variables)
	{
		// Writes variables with the instance id as the execution, so names not yet present are
		// created at the process instance scope.
		this.runtimeSer.setVariables(piid, variables);
	}

	/**
	 * 根据流程实例标识查询（流程实例全局、流程变量）作用域中的流程变量值。 加入本方法以扩展平台功能。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return [DataObject]流程变量。
	 */
	@Override
	public DataObject getProcessVars(String piid) throws AppException
	{
		// For a running instance, all process variables are loaded with the instance and copied
		// into a fresh DataObject. That object is empty, not null, when there are none.
		List<ProcessInstance> histVars = this.runtimeSer
				.createProcessInstanceQuery()  
				.processInstanceId(piid).includeProcessVariables().list();
		DataObject bo=new DataObject();
		if (histVars != null && histVars.size() > 0)
		{
			Map<String, Object> result_map = histVars.get(0).getProcessVariables();
			for (String key : result_map.keySet())
			{
				bo.put(key, result_map.get(key));
			}
			return bo;
		} else {
			Sql sql=new Sql();
			StringBuffer sb=new StringBuffer();
			DataStore ds;
			sb.setLength(0);
			sb.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
			sql.setSql(sb.toString());
			sql.setString(1, piid);
			ds=sql.executeQuery();
			if(ds==null||ds.rowCount()<=0)
			{
				throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
			}
			String archive_flag=ds.getString(0, "archive_flag");
			// A finished instance that is not archived is read from Activiti history; no variables
			// at all gives null rather than an empty object.
			if(archive_flag.equals("0"))//未归档
			{
				List<HistoricVariableInstance> histVars_a = this.historySer.createHistoricVariableInstanceQuery()
						.processInstanceId(piid).list();
				if (histVars_a == null || histVars_a.size() == 0)
				{
					return null;
				}
				for (HistoricVariableInstance histVar : histVars_a)
				{
					String key = histVar.getVariableName();
					Object value = histVar.getValue();
					// Historic variables from different scopes can share a name; the one met later
					// in the list overwrites the earlier one in the result.
					bo.put(key,value);
				}
				return bo;
			}
			else//已归档
			{
				DataObject archive_bo = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
				if(archive_bo==null||archive_bo.equals(""))
				{
					throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
				}
				if(archive_bo.containsKey("activiti_act_hi_varinst")==false)
				{
					throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
				}
				DataStore histVars_b=archive_bo.getDataStore("activiti_act_hi_varinst");
				if(histVars_b==null||histVars_b.rowCount()<=0)
				{
					return null;
				}
				// Archived values are copied as name_ to text_ strings; an empty archived store
				// returns null.
				for(int i=0;i<histVars_b.rowCount();i++)
				{
					String value = histVars_b.getString(i,"text_");
					String key = histVars_b.getString(i,"name_");
					bo.put(key,value);
				}
				return bo;
			}
		}
	}

	/**
	 * 根据流程实例标识删除（流程实例全局、流程变量）作用域中的某个流程变量。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @param variableName
	 *            [String必须]流程变量名称。
	 */
	@Override
	public void removeTEEVarByPiid(String piid, String variableName)
	{
		// Removes the variable with the instance id as the execution, that is, at instance scope.
		this.runtimeSer.removeVariable(piid, variableName);
	}

	/**
	 * 向（执行实例局部、流程变量）作用域中放入变量。
	 * 
	 * @param eid
	 *            [String必须]执行实例Id。
	 * @param variables
	 *            [Map<String,Object>必须]map中不能有空的字段。
	 */
	@Override
	public void putVarsToEi(String eid, Map<String, Object> variables)
	{
		// Stores every entry as a local variable of the given execution.
		this.runtimeSer.setVariablesLocal(eid, variables);
	}

	/**
	 * 获取并返回流程图。 方法首先按运行中的流程实例获取标识了当前活动节点的流程图；若流程实例不在运行中，
	 * 则通过流程实例获取流程定义标识，再按流程定义获取流程图。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return [DataObject]包含流程图流（imageStream）和流程实例标识（piid）的数据对象。
	 * @throws AppException
	 */
	@Override
	public DataObject viewProcessDiagram(String piid) throws AppException
	{
		// 判断pi是否存在
		DataObject bo = new DataObject();
		// Any AppException from the running-instance path, such as the instance no longer running,
		// falls back to the history path. That path throws if the instance is unknown to Activiti
		// history as well.
		try
		{
			bo = viewProcessDiagramRun(piid);
		} catch (AppException e)
		{
			// piid不存在，判断piid对应的流程定义是否存在
			bo = viewProcessDiagramHistory(piid);
		}
		return bo;
	}

	/**
	 * 获取运行中流程实例的流程图，并标识当前活动节点。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return [DataObject]包含流程图流（imageStream）和流程实例标识（piid）的数据对象。
	 */
	private DataObject viewProcessDiagramRun(String piid) throws AppException
	{
		// 判断流程实例是否存在，不存在则抛异常
		List<ProcessInstance> pilist = this.runtimeSer.createProcessInstanceQuery().processInstanceId(piid).list();
		// A missing running instance throws, which is the signal viewProcessDiagram uses to switch
		// to history.
		if (pilist == null || pilist.size() == 0)
		{
			throw new AppException("Activiti中不存在流程[" + piid + "]。");
		}
		ProcessInstance processInstance = pilist.get(0);
		// 流程定义Id
		String processDefinitionId = processInstance.getProcessDefinitionId();

		// 流程图资源BpmnModel
		BpmnModel bpmnModel = repositorySer.getBpmnModel(processDefinitionId);

		// 查询流程活动节点
		List<String> activeActivityIds = this.runtimeSer.getActiveActivityIds(piid);

		// 获取流程图生成器
		ProcessEngineConfiguration engConf = processEngine.getProcessEngineConfiguration();
		// The generator configured on the shared engine draws the diagram; the active activity ids
		// are passed so those nodes are highlighted.
		ProcessDiagramGenerator diagramGenerator = engConf.getProcessDiagramGenerator();

		// 获取流程图
		InputStream imageStream = diagramGenerator.generateDiagram(bpmnModel, "png", activeActivityIds);
		// The result holds an unread image stream; the caller reads it and is responsible for
		// closing it.
		DataObject bo = new DataObject();
		bo.put("piid", piid);
		bo.put("imageStream", imageStream);
		return bo;
	}

	/**
	 * 通过流程实例获取流程定义标识，再按流程定义获取流程图。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return [DataObject]包含流程图流（imageStream）、流程定义标识（pdid）和流程实例标识（piid）的数据对象。
	 * @throws AppException
	 */
	private DataObject viewProcessDiagramHistory(String piid) throws AppException
	{
		// 获取流程定义标识
		String pdid = getPdidByPiid(piid);

		// 获取流程图: drawn once, from the definition version the instance ran on.
		String hispdid = this.getHisPI(piid).getProcessDefinitionId();
		// Unlike the running path, no nodes are highlighted. The "pdid" entry is the definition
		// key returned by getPdidByPiid, not the versioned definition id used for drawing.
		DataObject bo = new DataObject();
		bo.put("pdid", pdid);
		bo.put("imageStream", processEngine.getProcessEngineConfiguration().getProcessDiagramGenerator()
				.generatePngDiagram(repositorySer.getBpmnModel(hispdid)));
		bo.put("piid", piid);
		return bo;

	}

	/**
	 * 根据流程定义获取流程图.
	 * 
	 * @param pdid
	 *            [String必须]流程定义唯一标识.
	 * @return [DataObject]包含流程图流（imageStream）和流程定义标识（pdid）的数据对象.
	 */
	@Override
	public DataObject viewProcessDiagramByPdid(String pdid) throws AppException
	{

		// 获取流程定义
		List<ProcessDefinition> pdlist = this.repositorySer.createProcessDefinitionQuery().processDefinitionKey(pdid)
				.latestVersion().list();
		// The argument is a definition key, and only its latest deployed version is drawn,
		// whichever version older instances ran on.
		if (pdlist == null || pdlist.size() == 0)
		{
			throw new AppException("Activiti中没有部署流程[" + pdid + "]。");
		}
		ProcessDefinition processDefinition = pdlist.get(0);

		String processDefinitionId = processDefinition.getId();

		// 流程图资源BpmnModel
		BpmnModel bpmnModel = repositorySer.getBpmnModel(processDefinitionId);

		// 获取流程图生成器
		ProcessEngineConfiguration engConf = processEngine.getProcessEngineConfiguration();
		ProcessDiagramGenerator diagramGenerator = engConf.getProcessDiagramGenerator();

		// 获取流程图
		InputStream imageStream = diagramGenerator.generatePngDiagram(bpmnModel);
		DataObject bo = new DataObject();
		bo.put("pdid", pdid);
		bo.put("imageStream", imageStream);
		return bo;
	}

	/**
	 * 获取当前（操作者）用户可处理工作列表中的任务标识。 调用方需要保证保证该用户能处理该执行实例。即该执行实例下有且只能有一个当前处理人和可操控者。
	 * 
	 * @param eid
	 *            [String必须]待查看的执行实例id。
	 * @param user
	 *            [String必须]用户标识（当前操作者）。
	 * @return [String]任务Id。
	 */
	@Override
	public String getActiveTidByEid(String eid, String user) throws AppException
	{
		// 查询任务assignee
		List<Task> tids = this.taskSer.createTaskQuery().taskAssignee(user).executionId(eid).active().list();
		// A task on the execution that is assigned directly to the user and is active wins
		// immediately; only the first such task is returned.
		if (tids != null && tids.size() > 0)
		{
			return tids.get(0).getId();
		}
		Sql sql = new Sql();
		// Otherwise the query looks for a task on the execution that is assigned to the user, or
		// unassigned with the user as a candidate either directly or through group membership. The
		// inner join on act_ru_variable also requires a _task_exclusiveuser row for the task, and
		// its text must differ from the user unless it equals the literal in the query.
		sql.setSql(
				"select distinct r.id_ task_id_  " + "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink t,       " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task         r,       " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_variable     m "
						+ "where t.task_id_ = r.id_   " + "and r.execution_id_ = ?   " + "and (r.assignee_ = ? or       "
						+ "((r.assignee_ is null or r.assignee_='' ) and ( t.group_id_ in ( select a.group_id_                                                  " + "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership a                                                  "
						+ "where a.user_id_ = ?)                                 or (t.user_id_=? ))))   " + "and m.task_id_ = r.id_   " + "and m.name_ = ?    " + "and (m.text_ <> ? or m.text_ = '—')");
		// The six parameters bind, in order: the execution, the assignee, the membership user, the
		// identity-link user, the variable name and the user who must not be the exclusive user.
		sql.setString(1, eid);
		sql.setString(2, user);
		sql.setString(3, user);
		sql.setString(4, user);
		sql.setString(5, "_task_exclusiveuser");
		sql.setString(6, user);
		DataStore result_ds = sql.executeQuery();
		// No matching task gives null rather than an exception.
		if (result_ds == null || result_ds.rowCount() <= 0)
		{
			return null;
		} else
		{
			return result_ds.getString(0, "task_id_");
		}
	}
	
	/**
	 * The active-task query is tried first. The SQL fallback has no activity filter, so it can
	 * also return a task that the active() query left out, such as a suspended one. The result is
	 * null when the execution has no task at all.
	 */
	@Override
	public String getActiveTidByEid(String eid) throws AppException
	{
		// 查询任务assignee
		List<Task> tids = this.taskSer.createTaskQuery().executionId(eid).active().list();
		if (tids != null && tids.size() > 0)
		{
			return tids.get(0).getId();
		}
		Sql sql = new Sql();
		sql.setSql(
				"select r.id_ task_id_  " 
						+ "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task r  " 
				+ "where  r.execution_id_=? ");
		sql.setString(1, eid);
		DataStore result_ds = sql.executeQuery();
		if (result_ds == null || result_ds.rowCount() <= 0)
		{
			return null;
		} else
		{
			return result_ds.getString(0, "task_id_");
		}
	}

	/**
	 * 根据流程实例、用户获取当前（操作者）用户在流程实例中可处理工作列表中的任务标识。 调用方需要保证该用户能处理该流程实例。即该流程实例下某个任务只能有一个当前处理人，其他人不可见。
	 * 
	 * @param piid
	 *            [String必须]待查看的流程实例id。
	 * @param user
	 *            [String必须]用户标识（当前操作者）。
	 * @return [List<String>] 任务Id列表。
	 */
	@Override
	public List<String> getActiveTidListByPiid(String piid, String user) throws AppException
	{
		// 查询任务assignee
		List<Task> task_list = this.taskSer.createTaskQuery().taskAssignee(user).processInstanceId(piid).active().list();
		// Tasks assigned to the user come first in the result, in the order the task query returns
		// them.
		List<String> tidList = new ArrayList<String>();
		for (int i = 0; i < task_list.size(); i++)
		{
			tidList.add(task_list.get(i).getId());
		}
		// 查询任务归属（潜在执行人）user
		Sql sql = new Sql();
		// Same candidate and exclusive-user rules as getActiveTidByEid(eid, user), but scoped to
		// the whole process instance. Here the third parameter is the identity-link user and the
		// fourth the membership user; all hold the same value.
		sql.setSql("select distinct r.id_ task_id_  " + "from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink t, " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task r, " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_variable m "
				+ " where t.task_id_=r.id_ and r.proc_inst_id_=?        and(r.assignee_=? or ( (r.assignee_ is null or r.assignee_ ='' )  "
				+ "                            and(t.user_id_=? or t.group_id_ in ( select a.group_id_  " + "                                            from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_membership a                                         where a.user_id_=?)) ))  "
				+ "and m.task_id_=r.id_ and m.name_=?  and (m.text_ <> ? or m.text_ = '-') ");
		sql.setString(1, piid);
		sql.setString(2, user);
		sql.setString(3, user);
		sql.setString(4, user);
		sql.setString(5, "_task_exclusiveuser");
		sql.setString(6, user);
		DataStore result_ds = sql.executeQuery();
		if (result_ds == null || result_ds.rowCount() <= 0)
		{
			// The list is never null; it may be empty when the user can neither work on nor claim
			// any task.
			return tidList;
		} else
		{
			for (int i = 0; i < result_ds.rowCount(); i++)
			{
				// Claimable task ids not yet listed are appended after the assigned ones.
				String claimTid = result_ds.getString(i, "task_id_");
				if (!tidList.contains(claimTid))
					tidList.add(claimTid);
			}
			return tidList;
		}
	}

	/**
	 * 获取流程实例中所有激活任务的任务标识。
	 * 
	 * @param piid
	 *            [String必须]待查看的流程实例id。
	 * @return [List<String>]任务Id列表；没有激活任务时返回null。
	 */
	@Override
	public List<String> getActiveTidListByPiid(String piid)
	{
		// 查询激活任务
		List<Task> tids = this.taskSer.createTaskQuery().processInstanceId(piid).active().list();
		// Returns null, not an empty list, when the instance has no active task; callers check for
		// null.
		if (tids != null && tids.size() != 0)
		{
			List<String> tidsList = new ArrayList<String>();
			for (int i = 0; i < tids.size(); i++)
				tidsList.add(tids.get(i).getId());
			return tidsList;

		}
		return null;
	}

	/**
	 * 根据任务标识获取Task对象。
	 * 
	 * @param tid
	 *            [String必须]任务Id。
	 * @return [Task]任务。
	 */
	@Override
	public Task getTask(String tid)
	{
		// Looks only at running tasks, so a completed task gives null; getHisTask covers those.
		List<Task> tasks = this.taskSer.createTaskQuery().taskId(tid).list();
		if (tasks != null && tasks.size() != 0)
			return tasks.get(0);
		return null;
	}

	/**
	 * 根据任务标识获取历史任务实例（HistoricTaskInstance）对象。
	 * 
	 * @param tid
	 *            [String必须]任务Id。
	 * @return [HistoricTaskInstance]任务。
	 */
	@Override
	public HistoricTaskInstance getHisTask(String tid)
	{
		// History includes both finished and running tasks, so this also finds tasks that getTask
		// no longer returns.
		List<HistoricTaskInstance> tasks = historySer.createHistoricTaskInstanceQuery().taskId(tid).list();
		if (tasks != null && tasks.size() != 0)
			return tasks.get(0);
		return null;
	}

	/**
	 * 获得当前任务的前一个非自动节点id
	 */
	private String getLasttid(String currenttid, String piid) throws AppException
	{
		// Tasks are ordered by creation time and the one before currenttid is examined. At
		// position 0, or when currenttid is not in the list (indexOf gives -1), null is returned.
		List<String> tidlist = gettidListOrderByCreatetime(piid);
		if (tidlist == null || tidlist.size() == 0)
		{
			throw new AppException("Activiti中流程实例[" + piid + "]不存在任务。");
		}
		// 当前任务所在位置
		int pos = tidlist.indexOf(currenttid);
		if ((pos - 1) >= 0)
		{
			String lasttid = tidlist.get(pos - 1);
			// 前一任务
			List<HistoricTaskInstance> taskList = historySer.createHistoricTaskInstanceQuery().taskId(lasttid).list();
			if (taskList == null || taskList.size() == 0)
			{
				throw new AppException("Activiti中不存在任务[" + lasttid + "]。");
			}
			HistoricTaskInstance lastTask = taskList.get(0);
			// 任务说明
			String description = lastTask.getDescription();
			// 任务定义id
			String taskDefindId = lastTask.getTaskDefinitionKey();

			// 如果上一个是自动节点，递归向上获得人工操作节点。
			if ((description != null && description.indexOf("AUT") >= 0) || taskDefindId.indexOf("AUT") >= 0)
				return getLasttid(lastTask.getId(), piid);
			return lastTask.getId();
		}

		return null;
	}

	/**
	 * 取得当前任务的前一个非自动节点的审批意见
	 */
	@Override
	public String getTaskComment(String thisTid, String piid) throws AppException
	{
		// Null means no earlier manual task was found; an empty string means that task has no
		// comment.
		String comment = null;
		String tid = this.getLasttid(thisTid, piid);
		if (tid != null && !"".equals(tid))
		{
			comment = this.getCommentBytid(tid);
		}
		return comment;

	}

	/**
	 * 获得前一任务的节点意见
	 */
	private String getCommentBytid(String tid)
	{
		List<Comment> comments = this.taskSer.getTaskComments(tid);
		if (comments != null && comments.size() > 0)
		{
			// Takes the first comment Activiti returns; with setTaskComment keeping one comment
			// per task, that is the only one.
			return comments.get(0).getFullMessage();
		}
		return "";
	}

	/**
	 * 通过创建时间排序取得流程实例的任务列表
	 */
	private List<String> gettidListOrderByCreatetime(String piid) throws AppException
	{
		// Contains every task of the instance, finished or running, oldest first; an instance
		// without tasks throws.
		List<HistoricTaskInstance> taskIntstanceList = historySer.createHistoricTaskInstanceQuery().processInstanceId(piid).orderByTaskCreateTime().asc().list();
		// 在piid中的任务按时间从小到大排列
		if (taskIntstanceList == null || taskIntstanceList.size() == 0)
		{
			throw new AppException("Activiti中流程实例[" + piid + "]不存在任务。");
		}
		List<String> tidlist = new ArrayList<String>();
		for (int i = 0; i < taskIntstanceList.size(); i++)
		{
			String tid = taskIntstanceList.get(i).getId();
			tidlist.add(tid);
		}
		return tidlist;
	}

	/**
	 * 查找待办任务根据办理人和流程变量
	 */
	@Override
	public DataStore getTodoListByAssigneeAndVariable(String userId, String valueJsonStr) throws JSONException, AppException
	{
		// valueJsonStr is a JSON array of {"name","value"} objects. Each entry adds an equality
		// filter on a process variable, compared as a string, and all filters must hold. For
		// example, [{"name":"bizno","value":"A1"}] keeps only the user's tasks whose instance has
		// bizno "A1".
		TaskQuery taq = this.taskSer.createTaskQuery().taskAssignee(userId);
		
		//按流程变量过滤
		if (valueJsonStr != null && !"".equals(valueJsonStr))
		{
			JSONArray jarray = new JSONArray(valueJsonStr);
     		for (int i = 0; i < jarray.length(); i++)
			{
     			JSONObject o = jarray.getJSONObject(i);
     			taq = taq.processVariableValueEquals(o.getString("name"), o.getString("value"));
			}
		}
		 
		// Newest tasks first; each task is expanded by taskListToDs, which also needs the task's
		// historic instance.
		List<Task> tasks = taq.orderByTaskCreateTime().desc().list();
		return taskListToDs(tasks);
	}
	
	@Override
	public DataStore getTodoListByCandidateUserAndVariable(String userId, String valueJsonStr) throws JSONException, AppException
	{
		// Same variable filtering as the assignee version, but selects tasks for which the user is
		// a candidate rather than the assignee.
		TaskQuery taq = this.taskSer.createTaskQuery().taskCandidateUser(userId);
		
		if (valueJsonStr != null && !"".equals(valueJsonStr))
		{
			JSONArray jarray = new JSONArray(valueJsonStr);
     		for (int i = 0; i < jarray.length(); i++)
			{
     			JSONObject o = jarray.getJSONObject(i);
     			taq = taq.processVariableValueEquals(o.getString("name"), o.getString("value"));
			}
		}
		 
		List<Task> tasks = taq.orderByTaskCreateTime().desc().list();
		return taskListToDs(tasks);
	}
	
	/**
	 * 查找存在业务对象的、正在运行的流程
	 */
	@Override
	public DataStore getActivePIAboutBO(String valueJsonStr) throws AppException, JSONException
	{
		// Uses the history query, so instances of any state are matched by the variable filters,
		// each entry being a name/value pair compared for equality.
		HistoricProcessInstanceQuery query = this.historySer.createHistoricProcessInstanceQuery();
		
		if (valueJsonStr != null && !"".equals(valueJsonStr))
		{
			JSONArray jarray = new JSONArray(valueJsonStr);
     		for (int i = 0; i < jarray.length(); i++)
			{
     			JSONObject o = jarray.getJSONObject(i);
     			query = query.variableValueEquals(o.getString("name"), o.getString("value"));
			}
		}
		
		List<HistoricProcessInstance> hpiList = query.orderByProcessInstanceStartTime().desc().list();
		
		DataStore ds =new DataStore();
		if(hpiList == null || hpiList.size() == 0)
		{
			return ds;
		}
		for(int i = 0;i<hpiList.size();i++)
		{
			HistoricProcessInstance hpi = hpiList.get(i);
			String piid = hpi.getId();
			Date ctime = hpi.getStartTime();
			//流程定义key--pdid
			String pdid = this.getPdidByDeployid(hpi.getProcessDefinitionId());
			
			
			// Instances without an active task are skipped, so finished instances never appear;
			// the row describes the first active task only.
			List<String> tidlist = this.getActiveTidListByPiid(piid);
			if(tidlist == null || tidlist.size() == 0)
			{
				continue;
			}
			
			String hTid = tidlist.get(0);
			String tname = this.getTask(hTid).getName();
			
			DataObject bo = new DataObject();
			bo.put("piid", piid);
			bo.put("pdid", pdid);
			bo.put("pctime", ctime);
			bo.put("tid", hTid);
			bo.put("tname", tname);
			ds.addRow(bo);
		}
		return ds;
	}
	
	/**
	 * 根据流程定义标识和流程变量获取正在运行的流程实例标识。
	 * 
	 * @param pdid
	 *            流程定义标识
	 * @param variables
	 *            需匹配的流程变量
	 * @return ds piid列表
	 * @throws AppException
	 */
	@Override
	public DataStore getActivePiidAboutBOAndPD(String pdid, Map<String, Object> variables) throws AppException
	{   
		// pdid is used as a definition key. variableValueEquals adds each filter to the query in
		// place, so every map entry must match. An empty map returns all running instances of the
		// key.
		ProcessInstanceQuery piq = this.runtimeSer.createProcessInstanceQuery().processDefinitionKey(pdid);
		Iterator<String> iter = variables.keySet().iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			Object obj = variables.get(key);
			piq.variableValueEquals(key, obj);
		}
		List<ProcessInstance> pilist = piq.list();
		DataStore ds =new DataStore();
		if(pilist!=null&&pilist.size()>0)
		{
			for(int i = 0;i<pilist.size();i++)
			{
				String piid = pilist.get(i).getId();
				// One row per running instance, with the instance id in column piid.
				ds.put(i, "piid", piid);
			}
		}
		return ds;
	}
	
	@Override
	public List<ProcessInstance> getActivePIAboutBOAndPD(String pdid, Map<String, Object> variables)
			throws AppException
	{
		// Same filtering as getActivePiidAboutBOAndPD, returning the ProcessInstance objects
		// instead of ids.
		ProcessInstanceQuery piq = this.runtimeSer.createProcessInstanceQuery().processDefinitionKey(pdid);
		Iterator<String> iter = variables.keySet().iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			Object obj = variables.get(key);
			piq.variableValueEquals(key, obj);
		}
		List<ProcessInstance> pilist = piq.list();
		return pilist;
	}

	/**
	 * 根据流程pi获取当前处理人
	 * 
	 * @param piid
	 * @return 以逗号分隔的处理人名称
	 * @throws AppException 
	 */
	@Override
	public String getHandlerAboutPI(String piid) throws AppException
	{
		List<Task> tids = this.taskSer.createTaskQuery().processInstanceId(piid).active().list();
		String handlerString = "";
		// Each active task contributes its handler names, as ListToString renders them, followed
		// by a comma.
		for (int i = 0; i < tids.size(); i++)
		{
			String tid = tids.get(i).getId();
			List<String> handlerList = this.getTaskHandlerNameListBytid(tid);
			handlerString = handlerString + proutil.ListToString(handlerList) + ",";
		}
		if ((handlerString != null && !"".equals(handlerString)) || handlerString.indexOf(",") > 0)
		{
			// Drops the final comma; for example "X," + "Y," becomes "X,Y". With no active tasks
			// the empty string is returned.
			return handlerString.substring(0, handlerString.lastIndexOf(","));
		}
		return handlerString;
	}
	
	/**
	 * 获取任务处理人
	 * @param tid
	 * @return 处理人名称的列表
	 * @throws AppException 
	 */
	private List<String> getTaskHandlerNameListBytid(String tid) throws AppException
	{   
		// Uses historic identity links, so assignees and candidates recorded for the task are all
		// included.
		List<HistoricIdentityLink> hisIdentityList = this.historySer.getHistoricIdentityLinksForTask(tid);
		List<String> handlerList = new ArrayList<String>();
		if(hisIdentityList == null || hisIdentityList.size() == 0)
		{
			return handlerList;
		}
		for(int i = 0;i<hisIdentityList.size();i++)
		{
			HistoricIdentityLink hisLink = hisIdentityList.get(i);
			String handlername = this.getTaskHandlerNameByLink(hisLink);
						 
			// Empty names are dropped. A user lookup that fails throws from getActivitiUser
			// instead of being skipped.
			if(handlername!=null&&!"".equals(handlername))
				handlerList.add(handlername);
		}
		return handlerList;
	}

	/**
	 * 获取任务处理人
	 * 
	 * @param tid
	 * @param piid
	 * @return [DataStore]处理人信息。 (handlerType 类型（assignee/candidate），handlerId 处理人id，handlerName 处理人名称）
	 * @throws AppException 
	 */
	@Override
	public DataStore getTaskHandlerBytid(String tid,String piid) throws AppException
	{    
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		DataStore ds;
		sb.setLength(0);
		sb.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
		sql.setSql(sb.toString());
		sql.setString(1,piid);
		ds=sql.executeQuery();
		if(ds==null||ds.rowCount()<=0)
		{
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
		}
		String archive_flag = ds.getString(0,"archive_flag");
		
		DataStore handlerStore = new DataStore();
		// Here the archive is chosen only when archive_flag is exactly "1"; every other value
		// reads Activiti history. Result rows carry handlerid, handlername and handlertype
		// ("assignee" or "candidate").
		if(archive_flag.equals("1"))//已归档
		{
			DataObject archive_bo = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
			if(archive_bo==null||archive_bo.equals(""))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(archive_bo.containsKey("activiti_act_hi_identitylink")==false)
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的人员参与表信息。");
			}
			DataStore hisLinks=archive_bo.getDataStore("activiti_act_hi_identitylink");
			if(hisLinks==null||hisLinks.rowCount()<=0)
			{
				return handlerStore;
			}
			
			if(archive_bo.containsKey("activiti_act_hi_varinst")==false)
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
			}
			DataStore histVars=archive_bo.getDataStore("activiti_act_hi_varinst");
			String exclusiveUser=null;
			if(histVars!=null&&histVars.rowCount()>0)
			{
				// The task's exclusive user is found among the archived variables by task_id_ and
				// the name _task_exclusiveuser, and is taken as its text_ string.
				DataStore histVar = histVars.findAll("task_id_ == "+ tid);
				int result_int = histVar.find("name_ == '_task_exclusiveuser'");
				if(result_int>-1)
				{
					 exclusiveUser=histVar.getString(result_int, "text_");
				}
					 
			}
			
			// Only the identity links of the requested task are kept from the archived rows of the
			// whole instance.
			hisLinks = hisLinks.findAll("task_id_ == "+ tid);
					
			if(hisLinks==null||hisLinks.rowCount()==0)
			{
				return handlerStore;
			}else{
				for(int i = 0;i<hisLinks.rowCount();i++)
				{
					String handlerName;
					String handlerId;
					String handlerType;
					String hlType = hisLinks.getString(i,"type_");
					
					// Participant links are always skipped, so they never become handler rows.
					if("participant".equals(hlType))
					{
						//自定义执行人,暂不支持
						continue;
					}else if("assignee".equals(hlType))
					{
						handlerId = hisLinks.getString(i, "user_id_");
						// The user is looked up before the exclusive-user test, so an assignee
						// missing from the identity tables throws even when the row would be
						// skipped.
						ActivitiUserDefine user = this.getActivitiUser(handlerId);
						handlerName = user.getUsername();
						if (exclusiveUser != null && handlerId.equals(exclusiveUser))
						{
							continue;
						}
						handlerType = "assignee";
					}else if("candidate".equals(hlType))
					{
						handlerId = hisLinks.getString(i, "group_id_");
						
						// A candidate link holds either a group id or a user id; the group is
						// preferred when present.
						if(handlerId!=null&&!handlerId.equals("")){
							ActivitiGroupDefine group = this.getActivitiGroup(handlerId);
							handlerName = group.getGroupname();
						}else{
							handlerId = hisLinks.getString(i, "user_id_");
							ActivitiUserDefine user = this.getActivitiUser(handlerId);
							handlerName = user.getUsername();
						}
						handlerType = "candidate";
					}else{
						// Any other link type stops the whole call with an AppException.
						throw new AppException("Activiti中不存在类型为["+hlType+"]的对象。");
					}
					
					DataObject bo=new DataObject();
					bo.put("handlerid", handlerId);
					bo.put("handlername", handlerName);
					bo.put("handlertype", handlerType);
					handlerStore.addRow(bo);
				}
				
			}
		}
		else//未归档
		{
			List<HistoricIdentityLink> hisLinks = this.historySer.getHistoricIdentityLinksForTask(tid);
			
			if(hisLinks == null || hisLinks.size() == 0)
			{
				return handlerStore;
			}else{
				for(int i = 0;i<hisLinks.size();i++)
				{
					HistoricIdentityLink identitylink = hisLinks.get(i);
					String type = identitylink.getType();
					
					//取排他用户信息
					List<HistoricTaskInstance> tasks = this.historySer.createHistoricTaskInstanceQuery().taskId(tid).includeTaskLocalVariables().list();
					Map<String, Object> variables = tasks.get(0).getTaskLocalVariables();
					String exclusiveUser = (String) variables.get("_task_exclusiveuser");
					
					if("participant".equals(type))
					{
						//自定义执行人,暂不支持
						continue;
					}else if("assignee".equals(type))
					{
						String assigneeId = identitylink.getUserId();
						ActivitiUserDefine assignee = this.getActivitiUser(assigneeId);
						String assigneeName = assignee.getUsername();
						// The exclusive user is never listed as an assignee, so tasks where only
						// the exclusive user is assigned yield no assignee row.
						if (exclusiveUser != null && assigneeId.equals(exclusiveUser))
						{
							continue;
						}
						
						DataObject bo=new DataObject();
						bo.put("handlerid", assigneeId);
						bo.put("handlername", assigneeName);
						bo.put("handlertype", "assignee");
						handlerStore.addRow(bo);
					}else if("candidate".equals(type))
					{
						String groupId = identitylink.getGroupId();
						String handlerName;
						String handlerId;
						// Group candidates report the group id and group name; user candidates
						// report the user id and user name.
						if(groupId!=null&&!groupId.equals("")){
							ActivitiGroupDefine group = this.getActivitiGroup(groupId);
							handlerName = group.getGroupname();
							handlerId = groupId;
						}else{
							handlerId = identitylink.getUserId();
							ActivitiUserDefine user = this.getActivitiUser(handlerId);
							handlerName = user.getUsername();
						}
						
						DataObject bo=new DataObject();
						bo.put("handlerid", handlerId);
						bo.put("handlername", handlerName);
						bo.put("handlertype", "candidate");
						handlerStore.addRow(bo);
					}else{
						throw new AppException("Activiti中不存在类型为["+type+"]的对象。");
					}
				}
			}
		}
		return handlerStore;
	}
	
	/**
	 * 获取任务处理人（调试用），出现问题时在结果中返回问题描述。
	 * 
	 * @param currenttid
	 * @return [DataStore]处理人信息。 (handlerId 处理人id，handlerName 处理人名称）
	 * @throws AppException 
	 */
	@Override
	public DataStore getTaskHandlerBytidForDebug(String currenttid) throws AppException
	{
		// Problems are not thrown; the first problem found is added as a row whose handlername
		// describes it, and the method returns at once. Earlier good rows stay in the result.
		List<HistoricIdentityLink> hisIdentityList = this.historySer.getHistoricIdentityLinksForTask(currenttid);
		DataStore handlerStore = new DataStore();
		if(hisIdentityList == null || hisIdentityList.size() == 0)
		{
			DataObject bo =new DataObject();
			bo.put("handlername", "Activiti中任务["+currenttid + "]没有分配处理人");
			bo.put("handlerid", "");
			handlerStore.addRow(bo);
			return handlerStore;
		}else{
			String handlerId="";
			for(int i = 0;i<hisIdentityList.size();i++)
			{	
				DataObject bo=new DataObject();
				HistoricIdentityLink hisLink = hisIdentityList.get(i);
				String hlType = hisLink.getType();
				String username;
				
				if("participant".equals(hlType)||"assignee".equals(hlType))
				{
					handlerId = hisLink.getUserId();
					List<User> users = this.identitySer.createUserQuery()
							.userId(handlerId).list();
					if(users==null||users.size()==0){
						bo.put("handlername","Activiti中不存在用户[" + handlerId + "]");
						bo.put("handlerid", handlerId);
						handlerStore.addRow(bo);
						return handlerStore;
					}
					
					User user = users.get(0);
					String lastname = user.getLastName();
					String firstname = user.getFirstName();
					if(lastname==null||"".equals(lastname)){
						if(firstname==null||"".equals(firstname)){
							username="";
						}else{
							username=""+firstname;
						}
					}else{
						// The display name is the last name alone when set, otherwise the first
						// name. For example, last "Li" and first "Ming" give "Li".
						username= lastname;	
					}
					
					
					if(username==null||"".equals(username)){
						bo.put("handlername","Activiti中用户[" + handlerId + "]没有名称");
						bo.put("handlerid", handlerId);
						handlerStore.addRow(bo);
						return handlerStore;
					}
					
				}else if("candidate".equals(hlType))
				{
					handlerId = hisLink.getGroupId();
					List<Group> groups = this.identitySer.createGroupQuery()
							.groupId(handlerId).list(); 
					if(groups==null||groups.size()==0){
						bo.put("handlername", "Activiti中不存在组["+ handlerId + "]");
						bo.put("handlerid", handlerId);
						handlerStore.addRow(bo);
						return handlerStore;
					}
					
					username= groups.get(0).getName();
					if(username==null||"".equals(username)){
						bo.put("handlername", "Activiti中组[" + handlerId + "]没有名称");
						bo.put("handlerid", handlerId);
						 handlerStore.addRow(bo);
						 return handlerStore;
					}
				}else{
					 bo.put("handlername", "Activiti中不存在类型为["+ hlType + "]的对象");
					 bo.put("handlerid", handlerId);
					 handlerStore.addRow(bo);
					 return handlerStore;
				}
				 
				 // Rows that pass all checks carry only handlerid and handlername, with no
				 // handlertype column.
				 bo.put("handlerid", handlerId);
				 bo.put("handlername", username);
				 handlerStore.addRow(bo);
			}
		}
		
		return handlerStore;
	}

	/**
	 * 根据人员参与记录获取任务处理人名称
	 * 
	 * @param hisLink
	 * @return [String]处理人名称。
	 * @throws AppException 
	 */
	private String getTaskHandlerNameByLink(HistoricIdentityLink hisLink) throws AppException
	{
		// Participant and assignee links resolve to a user name. Candidate links resolve to the
		// group name when a group id is set, otherwise to the user name.
		String handlerName;
		String hlType = hisLink.getType();
		
		if("participant".equals(hlType)||"assignee".equals(hlType))
		{
			handlerName = this.getActivitiUser(hisLink.getUserId()).getUsername();
		}else if("candidate".equals(hlType))
		{
			String groupId = hisLink.getGroupId();
			if(groupId!=null&&!groupId.equals("")){
				ActivitiGroupDefine group = this.getActivitiGroup(groupId);
				handlerName = group.getGroupname();
			}else{
				String uId = hisLink.getUserId();
				handlerName = this.getActivitiUser(uId).getUsername();
			}
		}else{
			throw new AppException("Activiti中不存在类型为["+hlType+"]的对象。");
		}

		return handlerName;
	}
	
	/**
	 * 判断用户是否有权处理指定任务。
	 * 排除exclusive user。
	 * 
	 * @param user
	 *            待判断的用户。
	 * @param tid
	 *            任务标识。
	 * @return handleable  若任务无handlers，则返回false
	 * @throws AppException 
	 */
	@Override
	public boolean isHaveAuthDoTask(String user, String tid) throws AppException
	{
		// TIBean supplies the task's type, process instance and execution. A task with no handler
		// rows denies every user.
		TIBean ti = new TIBean(tid);
		String tpid = ti.getTpid();
		DataStore ds = this.getTaskHandlerBytid(tid, ti.getPiid());
		
		if(ds==null||ds.rowCount()==0){
			return false;
		}
		//1 排除exclusive user
		TDBean tb = TDBean.createTDBean(tpid);
		String exclusivedp=tb.getExclusivedp();
		// When the task type defines an exclusive dptdid, the first user recorded in
		// bpzone.ei_dp_user for this execution and dptdid is refused, whatever handler rows
		// follow.
		if(exclusivedp !=null && !exclusivedp.equals(""))
		{
			Sql sql=new Sql();
			StringBuffer sb=new StringBuffer();
			sb.setLength(0);
			sb.append("select t.userid   ");
			sb.append("from bpzone.ei_dp_user t  ");
			sb.append("where t.eid=?   ");
			sb.append("and t.dptdid=? ");
			sql.setSql(sb.toString());
			sql.setString(1,ti.getEid());
			sql.setString(2,exclusivedp);
			DataStore eu_ds=sql.executeQuery();
			if(eu_ds!=null&&eu_ds.rowCount()>0)
			{
				//取第一条exclusive user
				String eu = eu_ds.getString(0,"userid");
				if(eu!=null&&eu.equals(user))//是exclusive user，则排除。
				{
					return false;
				}
			}
		}
		//2 判断是否属于任何executor组
		for(int i=0;i<ds.rowCount();i++)
		{
			String executorType = ds.getString(i,"handlertype");
			String executor = ds.getString(i,"handlerid");
			if("participant".equals(executorType)||"assignee".equals(executorType))//participant、assignee直接比对用户。
			{
				// Assignee rows match only on the exact user id.
				if(executor!=null&&user.equals(executor)){
					return true;
				}
			}else if("candidate".equals(executorType)&&isInNamedActivitiGroup(user, executor))//属于执行组之一，则返回真。
			{
				return true;
			}else if("candidate".equals(executorType)&&user.equals(executor))//是候选人之一，则返回真。
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据流程标识获取流程实例。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return HistoricProcessInstance 流程实例。
	 */
	@Override
	public HistoricProcessInstance getHisPI(String piid)
	{
		// History holds running and finished instances alike; null means Activiti has never
		// recorded this id.
		List<HistoricProcessInstance> pilist = this.historySer.createHistoricProcessInstanceQuery()
				.processInstanceId(piid).list();
		if (pilist != null && pilist.size() != 0)
			return pilist.get(0);
		return null;
	}
	
	/**
	 * 根据流程标识获取正在运行的流程实例。
	 * 
	 * @param piid
	 *            [String必须]流程实例标识。
	 * @return ProcessInstance 流程实例		 
	 */
	@Override
	public ProcessInstance getPI(String piid)
	{
		// Only running instances are found; a finished instance gives null.
		List<ProcessInstance> pis = this.runtimeSer.createProcessInstanceQuery()
				.processInstanceId(piid).list();
		if (pis != null && pis.size() != 0)
			return pis.get(0);
		return null;
	}
	
	/**
	 * 根据流程标识列表piids获取在运行流程实例piid。
	 * 
	 * @param piids
	 *            [Set<String>必须]流程实例列表。
	 * @return [List<ProcessInstance>] 流程实例列表。
	 */
	@Override
	public List<ProcessInstance> getPIList(Set<String> piids)
	{
		// Returns the running instances among the given ids; finished ids are simply absent from
		// the result.
		return this.runtimeSer.createProcessInstanceQuery().processInstanceIds(piids).list();
	}

	@Override
	public List<HistoricProcessInstance> getHisPIList(Set<String> piids)
	{
		// Returns historic records for the given ids, finished or still running.
		return this.historySer.createHistoricProcessInstanceQuery().processInstanceIds(piids).list();
	}
	
	/**
	 * 获取流程所有任务
	 * 
	 * @param piid
	 * @return ds
	 */
	@Override
	public DataStore getAllTasksByPI(String piid) throws AppException
	{
		// One row per task, oldest first, covering finished and running tasks.
		List<HistoricTaskInstance> tname_list = historySer.createHistoricTaskInstanceQuery().processInstanceId(piid)
				.orderByTaskCreateTime().asc().list();
		DataStore ds_task = new DataStore();
		for (int i = 0; i < tname_list.size(); i++)
		{
			HistoricTaskInstance histask = tname_list.get(i);
			// 任务标识
			String tid = histask.getId();
			// 任务名称
			String tname = histask.getName();
			// 任务执行人
			String assignee = histask.getAssignee();
			// 任务描述
			String description = histask.getDescription();

			Date tctiome = histask.getStartTime();
			Date tetiome = histask.getEndTime();
			// The pattern has two spaces between the date and the time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			String tetime = "";
			String isrun = "";
			String tstatus = "";
			String comment = "";
			String tctime = sdf.format(tctiome);
			// A set end time marks the task finished (isrun "0"); otherwise it is still open
			// (isrun "1").
			if (tetiome != null)
			{
				tetime = sdf.format(tetiome);
				isrun = "0";
				tstatus = "处理完成";
			} else
			{
				isrun = "1";
				tstatus = "处理中";
			}

			String assigneename = "";
			// "".endsWith(assignee) is true only for an empty assignee, so this branch runs for
			// any non-empty assignee.
			if (assignee != null && !"".endsWith(assignee))
			{
				// The assignee id is tried as a user, then as a group; if it is neither, a message
				// naming the id is stored as the name.
				if(this.isActivitiUser(assignee))
				{
					assigneename = this.getActivitiUser(assignee).getUsername();
				}else if(this.isActivitiGroup(assignee)){
					assigneename = this.getActivitiGroup(assignee).getGroupname();
				}else{
					assigneename = "Activiti中不存在用户或角色[" + assignee + "]。";
				}
			} else
			{
				// 如果没有assignee，那么查看候选人
				List<String> handlerList = this.getTaskHandlerNameListBytid(tid);
				assigneename = proutil.ListToString(handlerList);
			}

			// Only the first comment is reported; the column stays empty when there is none.
			List<Comment> comments = taskSer.getTaskComments(tid);
			if (comments != null && comments.size() > 0)
			{
				comment = comments.get(0).getFullMessage();
			}

			// The row is added first and then filled by index i, so row i always describes the
			// i-th task of the sorted list.
			ds_task.addRow();
			ds_task.put(i, "tid", tid);
			ds_task.put(i, "tname", tname);
			ds_task.put(i, "tctime", tctime);
			ds_task.put(i, "tetime", tetime);
			ds_task.put(i, "isrun", isrun);
			ds_task.put(i, "tstatus", tstatus);
			ds_task.put(i, "assigneeid", assignee);
			ds_task.put(i, "assigneename", assigneename);
			ds_task.put(i, "comment", comment);
			ds_task.put(i, "description", description);
		}
		return ds_task;
	}

	/**
	 * 取得流程实例的流程定义标识
	 * 
	 * @param piid
	 * @return pdid
	 * @throws AppException
	 */
	private String getPdidByPiid(String piid) throws AppException
	{
		// Maps an instance to the key of its definition through the versioned definition id;
		// either lookup failing raises an AppException.
		List<HistoricProcessInstance> hisprosInstances = this.historySer.createHistoricProcessInstanceQuery()
				.processInstanceId(piid).list();
		// 流程实例不存在，则抛异常
		if (hisprosInstances == null || hisprosInstances.size() == 0)
		{
			throw new AppException("Activiti中不存在流程实例["+piid+"]。");
		}
		// 本流程定义id（key+version）
		String hispdid = hisprosInstances.get(0).getProcessDefinitionId();

		List<ProcessDefinition> pdlist = this.repositorySer.createProcessDefinitionQuery().processDefinitionId(hispdid)
				.list();
		if (pdlist == null || pdlist.size() == 0)
		{
			throw new AppException("Activiti中不存在流程定义["+hispdid+"]。");
		}

		String pdid = pdlist.get(0).getKey();
		return pdid;
	}

	/**
	 * 取得流程定义id对应的流程定义key值
	 * 
	 * @param deployid
	 * @return pdid
	 * @throws AppException
	 */
	@Override
	public String getPdidByDeployid(String deployid) throws AppException
	{
		// The argument is queried as a process definition id, and the definition key is returned.
		List<ProcessDefinition> pdlist = this.repositorySer.createProcessDefinitionQuery().processDefinitionId(deployid)
				.list();
		if (pdlist == null || pdlist.size() == 0)
		{
			throw new AppException("Activiti中不存在流程定义["+deployid+"]。");
		}

		String pdid = pdlist.get(0).getKey();
		return pdid;
	}

	/**
	 * 获得用户，若用户不存在或没有名称，抛出异常
	 * 
	 * @param user
	 * @return activitiuser
	 * @throws AppException
	 */
	@Override
	public ActivitiUserDefine getActivitiUser(String user) throws AppException
	{
		// Throws if the user does not exist or has neither name part. The name is the last name,
		// or the first name when the last name is empty; for example, last "" and first "Ming"
		// give "Ming".
		List<User> users = this.identitySer.createUserQuery().userId(user).list();
		if (users == null || users.size() == 0)
		{
			throw new AppException("Activiti中不存在用户["+user+"]。");
		}
		User u = users.get(0);
		String lastname = u.getLastName();
		String firstname = u.getFirstName();
		String username;
		if (lastname == null || "".equals(lastname))
		{
			if (firstname == null || "".equals(firstname))
			{
				username = "";
			} else
			{
				username = "" + firstname;
			}
		} else
		{
			username = lastname;
		}

		if (username == null || "".equals(username))
		{
			throw new AppException("Activiti中用户["+user+"]没有名称。");
		}
		ActivitiUserDefine activitiuser = new ActivitiUserDefine();
		activitiuser.setUserid(user);
		activitiuser.setUsername(username);
		return activitiuser;
	}

	/**
	 * 取得用户所属的所有用户组
	 * 
	 * @param user
	 * @return activitigrouplist
	 * @throws AppException
	 */
	@Override
	public List<ActivitiGroupDefine> getActivitiGroupListByUser(String user) throws AppException
	{
		// Throws when the user belongs to no group or when any of those groups has an empty name.
		List<Group> groups = this.identitySer.createGroupQuery().groupMember(user).list();
		if (groups == null || groups.size() == 0)
		{
			throw new AppException("Activiti中用户["+user+"]不属于任何组。");
		}
		List<ActivitiGroupDefine> grouplist = new ArrayList<ActivitiGroupDefine>();
		for (int i = 0; i < groups.size(); i++)
		{
			String groupname = groups.get(i).getName();
			String groupid = groups.get(i).getId();
			if (groupname == null || "".equals(groupname))
			{
				throw new AppException("本用户在Activiti中组["+
						groupid+"]没有名称。");
			}
			ActivitiGroupDefine activitigroup = new ActivitiGroupDefine();
			activitigroup.setGroupid(groupid);
			activitigroup.setGroupname(groupname);
			grouplist.add(activitigroup);
		}
		return grouplist;
	}

	@Override
	public ActivitiGroupDefine getActivitiGroup(String groupId) throws AppException
	{
		// A group that does not exist does not throw; it comes back with the given id and an empty
		// name. Only an existing group without a name raises an AppException.
		String groupname = "";
		ActivitiGroupDefine group = new ActivitiGroupDefine();
		List<Group> groups = this.identitySer.createGroupQuery().groupId(groupId).list();
		if (groups != null && groups.size() != 0)
		{
			groupname = groups.get(0).getName();
			if (groupname == null || "".equals(groupname))
			{
				throw new AppException("Activiti中组["
						+ groupId + "]没有名称。");
			}
		}
		
		group.setGroupid(groupId);
		group.setGroupname(groupname);

		return group;
	}
	
	/**
	 * 判断给定用户标识是否是Activiti用户。
	 * 
	 * @param user
	 *            [String必须]用户标识。
	 * @return [boolean] 给定用户标识是否是Activiti用户的判断结果。
	 */
	@Override
	public boolean isActivitiUser(String user)
	{
		// True when at least one identity user has this id.
		List<User> users = this.identitySer.createUserQuery().userId(user).list();
		if (users == null || users.size() == 0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * 判断给定用户组标识是否是Activiti用户组。
	 * 
	 * @param group
	 *            [String必须]用户组标识。
	 * @return [boolean] 给定用户组标识是否是Activiti用户组的判断结果。
	 */
	@Override
	public boolean isActivitiGroup(String group)
	{
		// True when at least one identity group has this id.
		List<Group> groups = this.identitySer.createGroupQuery().groupId(group)
				.list();
		if (groups == null || groups.size() == 0)
		{
			return false;
		}
		return true;
	}
	
	

	/**
	 * 判断用户是否属于指定用户组。
	 * 
	 * @param user
	 *            [String必须]用户标识。
	 * @param group
	 *            [String必须]用户组标识。
	 * @return [boolean] 用户是否属于指定用户组。
	 */
	@Override
	public boolean isInNamedActivitiGroup(String user, String group)
	{
		// An unknown group id returns false before the membership query runs.
		if(!this.isActivitiGroup(group))
		{
			return false;
		}
		// Both filters apply, so a result means this exact group lists the user as a member.
		List<Group> groups = this.identitySer.createGroupQuery().groupId(group)
				.groupMember(user).list();
		if (groups == null || groups.size() == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * 查询用户发起的或作为执行人参与的正在运行的流程。
	 * 
	 * @param user
	 *            [String必须]用户标识。
	 * @return [DataStore] piid、pdid列表。
	 * @throws AppException
	 */
	@Override
	public DataStore getActivePIAboutHandler(String user) throws AppException
	{
		// Instances started by the user come first, then instances holding an unfinished task
		// assigned to the user. piidList prevents duplicates across the two.
		List<String> piidList = new ArrayList<String>();
		DataStore ds = new DataStore();
		// 用户发起的未结束流程
		List<HistoricProcessInstance> startedList = this.historySer.createHistoricProcessInstanceQuery()
				.startedBy(user).unfinished().list();
		for (int i = 0; i < startedList.size(); i++)
		{
			String piid = startedList.get(i).getId();
			// The definition key is looked up before the duplicate check, so an instance whose
			// definition is missing throws even if it would have been skipped.
			String pdid = this.getPdidByPiid(piid);
			if (!piidList.contains(piid) && piid != null && !"".equals(piid))
			{
				piidList.add(piid);
				DataObject bo = new DataObject();
				bo.put("piid", piid);
				bo.put("pdid", pdid);
				ds.addRow(bo);
			}
		}
		// 用户作为执行人的未完成任务所在的流程
		List<HistoricTaskInstance> taskList = this.historySer.createHistoricTaskInstanceQuery()
				.taskAssignee(user).unfinished().list();
		for (int i = 0; i < taskList.size(); i++)
		{
			String piid = taskList.get(i).getProcessInstanceId();
			HistoricProcessInstance hpi = this.getHisPI(piid);
			// A null end time means the instance is still running; only running instances are
			// added from the task list.
			String isrun = hpi.getEndTime() == null ? "1" : "0";
			String pdid = this.getPdidByDeployid(hpi.getProcessDefinitionId());
			if (!piidList.contains(piid) && piid != null && !"".equals(piid)
					&& !"0".equals(isrun))
			{
				piidList.add(piid);
				DataObject bo = new DataObject();
				bo.put("piid", piid);
				bo.put("pdid", pdid);
				ds.addRow(bo);
			}
		}
		return ds;
	}

	/**
	 * 查询用户作为执行人的任务。
	 * 
	 * @param user
	 *            [String必须]用户标识。
	 * @return [DataStore] 任务列表。
	 * @throws AppException
	 */
	@Override
	public DataStore getFinishedTaskAboutHandler(String user) throws AppException
	{
		// Selects every historic task ever assigned to the user; there is no finished filter, so
		// open tasks are included too.
		List<HistoricTaskInstance> taskList = this.historySer.createHistoricTaskInstanceQuery().taskAssignee(user).list();
		DataStore ds = new DataStore();
		for (int i = 0; i < taskList.size(); i++)
		{
			HistoricTaskInstance histask = taskList.get(i);
			String piid = histask.getProcessInstanceId();
			String tid = histask.getId();
			String description = histask.getDescription();
			DataObject bo = new DataObject();
			bo.put("piid", piid);
			bo.put("tid", tid);
			bo.put("description", description);
			// dptdid is always an empty string here.
			bo.put("dptdid", "");
			ds.addRow(bo);
		}
		return ds;
	}

	/**
	 * 将任务列表转换为DataStore
	 */
	private DataStore taskListToDs(List<Task> tasks) throws AppException
	{
		// For each task, the historic instance supplies the start time as pctime and getPdidByPiid
		// supplies the definition key. A missing instance aborts the whole conversion with an
		// AppException.
		DataStore ds = new DataStore();
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = tasks.get(i);
			String tid = task.getId();
			String description = task.getDescription();
			String piid = task.getProcessInstanceId();
			HistoricProcessInstance hpi = this.historySer.createHistoricProcessInstanceQuery()
					.processInstanceId(piid).singleResult();
			if (hpi == null)
			{
				throw new AppException("Activiti中不存在流程实例[" + piid + "]。");
			}
			Date ctime = hpi.getStartTime();
			ds.addRow();
			ds.put(i, "tid", tid);
			ds.put(i, "description", description);
			ds.put(i, "piid", piid);
			ds.put(i, "pdid", this.getPdidByPiid(piid));
			ds.put(i, "pctime", ctime);
		}
		return ds;
	}

	/**
	 * 判断流程实例中是否只有唯一的执行实例
	 * 
	 * @param piid
	 */
	@Override
	public boolean uniqueExecutionInPI(String piid)
	{
		// The execution query by instance includes the instance's own execution, so any concurrent
		// branch raises the count above one. The result is true only when exactly one execution
		// exists.
		List<Execution> executionList = this.runtimeSer.createExecutionQuery().processInstanceId(piid).list();
		if (executionList == null || executionList.size() == 0 || executionList.size() > 1)
		{
			return false;
		}
		return executionList.size() == 1;
	}

	
	/**
	 * 根据执行实例标识，获取已结束的（执行实例局部、流程变量）作用域中的流程变量值。
	 * 
	 * @param eid [String必须]执行实例标识。
	 * @param piid [String必须]流程实例标识。
	 * @param variableName [String必须]流程变量名称。
	 * @return [Object]流程变量值；可能为基本类型、对象、集合等。
	 */
	@Override
	public Object getHisEVarByEid(String eid,String piid, String variableName) throws AppException
	{
		// All three arguments must be non-empty, and pi_hi_addition must have a row for the
		// instance; archive_flag "0" reads Activiti history and any other value reads the archive.
		if(eid==null||"".equals(eid))
		{
			throw new AppException("调用ProcessEngineAPI.getHisEVarByEid出错：入参eid不能为空。");
		}
		if(piid==null||"".equals(piid))
		{
			throw new AppException("调用ProcessEngineAPI.getHisEVarByEid出错：入参piid不能为空。");
		}
		if(variableName==null||"".equals(variableName))
		{
			throw new AppException("调用ProcessEngineAPI.getHisEVarByEid出错：入参varName不能为空。");
		}
		Sql sql=new Sql();
		StringBuffer sb=new StringBuffer();
		DataStore ds;
		sb.setLength(0);
		sb.append("select archive_flag from bpzone.pi_hi_addition  where piid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, piid);
		ds=sql.executeQuery();
		if(ds==null||ds.rowCount()<=0)
		{
			throw new AppException("bpzone.pi_hi_addition中不存在流程实例["+piid+"]的相关信息。");
		}
		String archive_flag=ds.getString(0, "archive_flag");
		if(archive_flag.equals("0"))//未归档
		{
			// 查询分支上该变量的历史记录id
			sb.setLength(0);
			// The history row id is found first by execution and name, and the typed value is then
			// read through the history service using that id.
			sb.append("select a.id_ ");
			sb.append("  from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_varinst a ");
			sb.append(" where a.execution_id_ = ? ");
			sb.append("   and a.name_ = ? ");
			sql.setSql(sb.toString());
			sql.setString(1, eid);
			sql.setString(2, variableName);
			DataStore ds_temp = sql.executeQuery();
			// A missing variable throws here, while the archived path returns null for the same
			// case.
			if (ds_temp.rowCount() == 0)
			{
				throw new AppException("在分支" + eid 
						+ "中不存在流程变量" + variableName);
			}
	
			String piid_hm = ds_temp.getString(0, "id_");
	
			List<HistoricVariableInstance> histVars = this.historySer.createHistoricVariableInstanceQuery()
					.id(piid_hm).list();
			if (histVars == null || histVars.size() == 0)
			{
				return null;
			}
			Object mapobj = histVars.get(0).getValue();
			
			return mapobj;
		}
		else//已归档
		{
			DataObject archive_bo = ArchiveEngineAPI.getDefaultArchiveEngineAPI().queryPIByPiid(piid);
			if(archive_bo==null||archive_bo.equals(""))
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程信息。");
			}
			if(archive_bo.containsKey("activiti_act_hi_varinst")==false)
			{
				throw new AppException("流程["+piid+"]的相关信息已经归档，但归档库中没有该流程的流程变量信息。");
			}
			DataStore histVars=archive_bo.getDataStore("activiti_act_hi_varinst");
			// Archived rows are matched on both name_ and execution_id_, and the value comes back
			// as its text_ string.
			int result_int=histVars.find("name_ == "+variableName+" and execution_id_ == "+eid);
			if(result_int==-1)
			{
				return null;
			}else{
				return histVars.getString(result_int,"text_");
			}
		}
	}
	
}
