/*
 * Exposes a service entry that runs SACODebugServiceBPO.dSACOMethod as a fixed anonymous user and
 * reports the outcome as a DataObject with two keys. On success, outparado holds the result
 * serialized to XML. On failure, exceptioninfo holds an error text. Any Exception is caught rather
 * than rethrown, so callers get this two-key shape either way.
 */
package com.solvovex.apps.sacoDebug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.ASOException;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.lesb.workFlow.SIO;

public class SACODebugService extends SIO {

	/**
	 * One BPO instance per service object, reused by every call.
	 */
	BPO mbpo = new SACODebugServiceBPO();

	public DataObject dSACOMethod(DataObject request) throws Exception {

		DataObject result = null;
		try {
			result = mbpo.doMethod(
					GlobalNames.DEFAULT_BIZ,//业务名
					"dSACOMethod",//固定不变
					request,//传入的请求参数
					this.getAnonymousUser());

			DataObject valueMap = new DataObject();
			valueMap.put("exceptioninfo", "");
			valueMap.put("outparado", XMLUtil.DataObjectToXmlString(result));

			return valueMap;
		} catch (ASOException e) {
			e.printStackTrace();

			DataObject valueMap = new DataObject();
			// The catch clauses check ASOException first, then AppException, then any other
			// Exception. Only the ASOException text includes the state flag, joined to the message
			// with an HTML line break.
			valueMap.put("exceptioninfo", "ASOException.stateflag = " + e.getStateFlag() + "</br>ASOException.Message = " + e.getMessage());
			valueMap.put("outparado", "");

			return valueMap;
		} catch (AppException e) {
			e.printStackTrace();

			DataObject valueMap = new DataObject();
			valueMap.put("exceptioninfo", "AppException = " + e.getMessage());
			valueMap.put("outparado", "");

			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();

			DataObject valueMap = new DataObject();
			valueMap.put("exceptioninfo", "Exception = " + e.getMessage());
			valueMap.put("outparado", "");

			return valueMap;
		}

	}

	/**
	 * 构造匿名调用用户
	 */
	private CurrentUser getAnonymousUser() {
		// A new user object is built on each call, with only the id and display name set here.
		CurrentUser user = new CurrentUser();

		user.setUserid("anonymous");
		user.setUsername("匿名");

		return user;
	}
}
