/*
 * Runs Sql objects that arrive serialized in the sqlObjBase64Str field and sends the resulting
 * DataStore back. Each action deserializes and casts to Sql, parses any numeric fields, calls one
 * Sql query method, and writes the result. Replies come in two forms: executeQuery and
 * selectPageRows write the serialized DataStore as text, while executeQueryWithNum and
 * executeQueryWithMinNum wrap it in a DataObject under "dsResult" and use
 * writeDataObjectToResponse, so callers must decode according to the action. An AppException is
 * logged and its stack trace written in GBK, and each action returns null so no view is rendered.
 */
package com.solvovex.framework.deployConfig.BE;

import com.solvovex.framework.deployConfig.SerializeUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class BeSqlController extends com.solvovex.framework.workFlow.BizDispatchControler{
	public BeSqlController() {
		super();
	}
	public org.springframework.web.servlet.ModelAndView executeQuery(javax.servlet.http.HttpServletRequest httpServletRequest,javax.servlet.http.HttpServletResponse httpServletResponse,com.solvovex.framework.util.DataObject dataObject) throws AppException{

		try {
			String sqlObjBase64Str = dataObject.getString("sqlObjBase64Str");
			// If the deserialized object is not a Sql, the cast throws ClassCastException, which
			// the AppException handler does not catch.
			Sql sql = (Sql)SerializeUtil.deserialize(sqlObjBase64Str);
			DataStore dsResult= sql.executeQuery();
			DataObject dataObjResult = new DataObject();
			dataObjResult.put("dsResult",dsResult);
			// Only the DataStore itself is serialized into the reply, not the wrapping DataObject.
			ActionUtil.writeMessageToResponse(httpServletResponse, SerializeUtil.serialize(dsResult));
		} catch (AppException e) {
			LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
		}
        return null;
	}
	public org.springframework.web.servlet.ModelAndView executeQueryWithNum(javax.servlet.http.HttpServletRequest httpServletRequest,javax.servlet.http.HttpServletResponse httpServletResponse,com.solvovex.framework.util.DataObject dataObject) throws AppException{

		try {
			// Integer.parseInt throws NumberFormatException, not AppException, for a missing or
			// non-numeric field such as "10a", so that case skips the error reply below.
			int minNum = Integer.parseInt(dataObject.getString("minNum"));
			int maxNum = Integer.parseInt(dataObject.getString("maxNum"));
			String sqlObjBase64Str = dataObject.getString("sqlObjBase64Str");
			Sql sql = (Sql)SerializeUtil.deserialize(sqlObjBase64Str);
			// Both bounds are passed to Sql unchanged. For example, minNum "0" and maxNum "50"
			// become executeQuery(0, 50).
			DataStore dsResult= sql.executeQuery(minNum, maxNum);
			DataObject dataObjResult = new DataObject();
			dataObjResult.put("dsResult",dsResult);
            // The reply is the wrapping DataObject with the result under "dsResult", not a
            // serialized string.
            ActionUtil.writeDataObjectToResponse(httpServletResponse, dataObjResult);

		} catch (AppException e) {
			LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
		}
		return null;
	}
	public org.springframework.web.servlet.ModelAndView executeQueryWithMinNum(javax.servlet.http.HttpServletRequest httpServletRequest,javax.servlet.http.HttpServletResponse httpServletResponse,com.solvovex.framework.util.DataObject dataObject) throws AppException{

		try {
			int minNum = Integer.parseInt(dataObject.getString("minNum"));
			String sqlObjBase64Str = dataObject.getString("sqlObjBase64Str");
			Sql sql = (Sql)SerializeUtil.deserialize(sqlObjBase64Str);
			// Only the lower bound is passed, through the single-argument overload.
			DataStore dsResult= sql.executeQuery(minNum);
			DataObject dataObjResult = new DataObject();
			dataObjResult.put("dsResult",dsResult);
            ActionUtil.writeDataObjectToResponse(httpServletResponse, dataObjResult);
		} catch (AppException e) {
			LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
		}
        return null;
	}
	public org.springframework.web.servlet.ModelAndView selectPageRows(javax.servlet.http.HttpServletRequest httpServletRequest,javax.servlet.http.HttpServletResponse httpServletResponse,com.solvovex.framework.util.DataObject dataObject) throws AppException{

		try {
			int beginRowNo = Integer.parseInt(dataObject.getString("beginRowNo"));
			int endRowNo = Integer.parseInt(dataObject.getString("endRowNo"));
			String orderByExpress = dataObject.getString("orderByExpress");
			String sqlObjBase64Str = dataObject.getString("sqlObjBase64Str");
			Sql sql = (Sql)SerializeUtil.deserialize(sqlObjBase64Str);
			// The row numbers and order expression are passed to Sql as given, and the reply uses
			// the serialized-string form.
			DataStore dsResult= sql.selectPageRows(beginRowNo, endRowNo, orderByExpress);
			DataObject dataObjResult = new DataObject();
			dataObjResult.put("dsResult",dsResult);
			ActionUtil.writeMessageToResponse(httpServletResponse, SerializeUtil.serialize(dsResult));
		} catch (AppException e) {
			LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
		}
        return null;
	}
	/**
	 * Builds the same stack-trace text as the session controller, including printed causes, for
	 * the GBK error reply.
	 */
	private String getErrorStack(Exception e){
		CharArrayWriter caw=new CharArrayWriter ();   
		PrintWriter pw= new PrintWriter(caw,true);
		e.printStackTrace(pw);
		return caw.toString();
	}
}
