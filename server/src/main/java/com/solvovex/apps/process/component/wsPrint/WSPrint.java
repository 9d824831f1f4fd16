/*
 * Builds a printable work sheet for a process instance. getWDH and getWIH each look up the
 * instance's pdaid, read one template column (wpt or wit) from bpzone.process_define_in_activiti,
 * and pass it to getWSHtmlByTemplet. That method fetches the instance's own sheet data through the
 * wso configured on its PDABean and copies the entries into one SPrinter as parameters. It then
 * adds each dependent sheet listed in bpzone.loadws under a "wsdid." key prefix, and prints with
 * the process variable "biz". Sheet data comes from a reflective call to getWSData when the wso
 * app id is this app or "SEFSupportApp", and otherwise from a local service call named after that
 * app id.
 */
package com.solvovex.apps.process.component.wsPrint;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.smartPrinter.DataStoreLoader;
import com.solvovex.framework.smartPrinter.SPrinter;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class WSPrint{

	/**
	 * 获取进行打印时需要向html中在的值，此种打印是肯定要有WPT（流程实例级工单）的 这种情况是全单打印
	 * 
	 * @param piid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String getWDH(String piid) throws AppException, BusinessException {
		ProcessBPO processBPO = new ProcessBPO();
		// The pdaid is needed here only to choose the template row; getWSHtmlByTemplet looks it up
		// again on its own.
		String pdaid = processBPO.getPdaidByPiid(piid);
		if (pdaid == null || pdaid.trim().isEmpty()) {
			throw new BusinessException("根据piid【" + piid + "】取到的pdaid为空，请联系开发人员！");
		}
		// 根据piid取到WPT，如果为空则报错，有值则根据WPT模板渲染数据
		Sql sql = new Sql();
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" select  wpt ").append(" from   bpzone.process_define_in_activiti t ").append(" where  t.pdaid=?  ");
		sql.setSql(bfSql.toString());
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			throw new AppException("未配置工单信息，请联系开发人员。");
		}
		// Only row 0 is read, so if several rows share the pdaid, the first row returned wins.
		String templet = ds.getString(0, "wpt");
		if (templet == null || templet.trim().isEmpty()) {
			throw new AppException("未取到工单打印模板，请联系开发人员");
		}

		return getWSHtmlByTemplet(piid, templet);
	}

	/**
	 * 获取进行打印时需要向html中在的值，此种打印是肯定要有WIT的。这种情况是单步打印
	 * 
	 * @param piid
	 * @return
	 * @throws BusinessException
	 * @throws AppException
	 */
	public String getWIH(String piid) throws AppException, BusinessException {
		ProcessBPO processBPO = new ProcessBPO();
		// Same flow as getWDH; the only difference is the column read, wit instead of wpt.
		String pdaid = processBPO.getPdaidByPiid(piid);
		if (pdaid == null || pdaid.trim().isEmpty()) {
			throw new BusinessException("根据piid【" + piid + "】取到的pdaid为空，请联系开发人员！");
		}
		Sql sql = new Sql();
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" select wit ").append(" from   bpzone.process_define_in_activiti t ").append(" where  t.pdaid=?  ");
		sql.setSql(bfSql.toString());
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			throw new AppException("未配置工单信息，请联系开发人员。");
		}
		String wit = ds.getString(0, "wit");
		if (wit == null || wit.trim().isEmpty()) {
			throw new AppException("未取到工单打印模板，请联系开发人员！");
		}
		return getWSHtmlByTemplet(piid, wit);
	}

	/**
	 * 根据分发工单的模板，记性单步及拼接生成各类工单的方法。
	 * 
	 * @param piid
	 * @param templet
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String getWSHtmlByTemplet(String piid, String templet) throws AppException, BusinessException {
		ProcessBPO processBPO = new ProcessBPO();
		// This method is public and can be called with any template, so it validates the pdaid
		// itself instead of trusting the caller's check.
		String pdaid = processBPO.getPdaidByPiid(piid);
		if (pdaid == null || pdaid.trim().isEmpty()) {
			throw new BusinessException("根据piid【" + piid + "】取到的pdaid为空，请联系开发人员！");
		}
		// 首先要加载本级单据
		Sql sql = new Sql();
		// The PDABean supplies the wso class name and app id for the main sheet. Both must be
		// non-blank, because getWSDataByWsofullname calls equals on the app id.
		PDABean pdaBean = PDABean.createPDABean(pdaid);
		String wso_fullname = pdaBean.getWso_fullname();
		String wso_appid = pdaBean.getWso_appid();
		if (wso_fullname == null || wso_fullname.trim().isEmpty()) {
			throw new AppException("未配置WSO全路径，请联系开发人员");
		}
		if (wso_appid == null || wso_appid.trim().isEmpty()) {
			throw new AppException("未配置WSO_APPID，请联系开发人员");
		}

		DataObject currentDO = getWSDataByWsofullname(piid, wso_appid, wso_fullname);
		if (currentDO == null) {
			throw new BusinessException("未取到本工单数据，请联系开发人员。");
		}
		// One SPrinter collects the parameters of the main sheet and every loaded sheet. The main
		// sheet's keys go in without a prefix.
		SPrinter printer = new SPrinter();
		// 为JasperReport添加参数，转个格式，区分数据源来源于DO还是DS
		putDOToJR(currentDO, printer);
		
		// 获取当前pdid的依赖工单
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		sql.setSql(buffer.append(" select wsdid,wsoname,wso_appid ").append(" from bpzone.loadws ").append(" where pdaid = ? ").toString());
		sql.setString(1, pdaid);
		// Each loadws row names one dependent sheet. Rows are handled in query order, and the
		// index i shown in the error text is zero-based.
		DataStore dependentWSIDs = sql.executeQuery();
		// 遍历各个工单
		for (int i = 0; i < dependentWSIDs.rowCount(); i++) {
			String loadWs_wsdid = dependentWSIDs.getString(i, "wsdid");
			String loadWs_wsoname = dependentWSIDs.getString(i, "wsoname");
			String loadWs_wso_appid = dependentWSIDs.getString(i, "wso_appid");
			// The wsdid check runs before the wsoname test, so a blank wsdid aborts the print even
			// on a row that would otherwise be skipped.
			if (loadWs_wsdid == null || loadWs_wsdid.trim().isEmpty()) {
				throw new AppException("未取到的载入的工单wsdid为空，请联系开发人员。");
			}
			// Skipped rows add nothing to the printer, and their wso_appid is never checked.
			if (loadWs_wsoname == null || loadWs_wsoname.trim().isEmpty()) {
				// 未配置wsoname的载入工单跳过
			} else {

				if (loadWs_wso_appid == null || loadWs_wso_appid.trim().isEmpty()) {
					throw new AppException("根据pdaid【" + pdaid + "】取到的载入的工单中第【" + i + "】个工单的wso_appid为空，请联系开发人员。");
				}
				// Overwriting currentDO is harmless here, because the main sheet's entries were
				// already copied into the printer.
				currentDO = getWSDataByWsofullname(piid,loadWs_wso_appid, loadWs_wsoname);
				if (currentDO == null) {
					throw new BusinessException("没有查询到工单【" + loadWs_wsdid + "】的信息，请联系开发人员。");
				}
				// For example, wsdid "W1" with data key "name" becomes the printer parameter
				// "W1.name".
				putLoadWSDOToJR(loadWs_wsdid, currentDO, printer);
			}
		}
		// 目前只填报工作单呢，取的流程变量里的biz
		return printer.print((String) ProcessUtil.getTEEVarByPiid(piid, "biz"), templet);
	}


	/**
	 * 调用工单的getWSData方法，拿到本身对象的数据。以DO的形式返回。
	 * 
	 * @param piid
	 * @param wso_appid
	 * @param wso_fullname
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	private DataObject getWSDataByWsofullname(String piid,String wso_appid, String wso_fullname) throws AppException, BusinessException {
		DataObject wsData = new DataObject();
		// 反射调用wso中getWSData方法，获取打印工单所需的数据。
		// wso_fullname 可能是一个BO的全路径，或者是BPO的全路径。
		if (wso_appid.equals(BusinessNames.APPID) || wso_appid.equals("SEFSupportApp")) {// 与流程自身同APP的就不用RPC了
			try {
				// wso_fullname must name a class that has a no-argument constructor and that
				// itself declares getWSData(DataObject). getDeclaredMethod does not find a method
				// the class only inherits.
				Class<?> clazz = Class.forName(wso_fullname);
				Object instance = clazz.newInstance();
				Method targetMethod = clazz.getDeclaredMethod("getWSData", DataObject.class);

				// setAccessible lets a non-public getWSData be invoked.
				targetMethod.setAccessible(true);
				// 创建参数对象
				DataObject pmdo = new DataObject();
				// The target method receives only the piid; it must find everything else from
				// that.
				pmdo.put("piid", piid);
				wsData = (DataObject) targetMethod.invoke(instance, pmdo);
			} catch (ClassNotFoundException e) {
				// Each reflection failure is wrapped in AppException, carrying the original
				// exception's text.
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (InstantiationException e) {
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (SecurityException e) {
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (NoSuchMethodException e) {
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (IllegalArgumentException e) {
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (IllegalAccessException e) {
				throw new AppException("调用ProcessUtil.getWSHtmlByTemplet出错：" + e);
			} catch (InvocationTargetException e) {
				// Exceptions thrown inside getWSData are unwrapped, so BusinessException and
				// AppException reach the caller unchanged. Any other cause is wrapped in
				// AppException.
				Throwable targetException = e.getCause();
				if (targetException instanceof BusinessException) {
					throw (BusinessException) targetException;
				} else if (targetException instanceof AppException) {
					throw (AppException) targetException;
				} else {
					throw new AppException(targetException);
				}
			}
		} else {// 不是本APP的工单就要进行RPC
			// The service name is derived from the app id; for example, app id "X" gives
			// "X_AFSService".
			String serviceName = wso_appid + "_AFSService";
			DataObject serviceParameter = new DataObject();
			serviceParameter.put("wsoFullName", wso_fullname);
			serviceParameter.put("wsoMethodName", "getWSData");
			serviceParameter.put("piid", piid);
			// The service is told the class name, the method name and the piid. Its result may be
			// null, and the caller treats null as missing sheet data.
			wsData = LocalServiceClient.invokeService(serviceName, "getWSData", serviceParameter);
		}
		return wsData;
	}

	/**
	 * 将主单数据放入打印参数，DataStore转为DataStoreLoader，嵌套的DataObject跳过。
	 * 
	 * @param wsData
	 * @param printer
	 */
	private void putDOToJR(DataObject wsData, SPrinter printer) {
		// Keys are cast to String, so a non-String key would throw ClassCastException.
		for (Map.Entry e : (Set<Map.Entry>) wsData.entrySet()) {
			Object value = e.getValue();
			String key = (String) e.getKey();
			if (value instanceof DataObject) {
				// 嵌套的DataObject不作为打印参数
			} else if (value instanceof DataStore) {
				DataStore ds = (DataStore) value;
				printer.putPara(key, new DataStoreLoader(ds));
			} else {
				printer.putPara(key, value);
			}
		}
	}

	// 载入工单的参数名加上wsdid前缀，避免与主单的参数名冲突
	private void putLoadWSDOToJR(String dsid, DataObject wsData, SPrinter printer) {
		// Same three-way split as putDOToJR; only the key naming differs.
		for (Map.Entry e : (Set<Map.Entry>) wsData.entrySet()) {
			Object value = e.getValue();
			String key = (String) e.getKey();
			if (value instanceof DataObject) {
				// 嵌套的DataObject不作为打印参数
			} else if (value instanceof DataStore) {
				DataStore ds = (DataStore) value;
				DataStoreLoader dsl = new DataStoreLoader(ds);
				printer.putPara(dsid + "." + key, dsl);
			} else {
				printer.putPara(dsid + "." + key, value);
			}
		}

	}

}
