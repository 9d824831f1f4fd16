/*
 * Web entry points for the SQL trial page. Two actions run the query through DataViewBPO with the
 * request's user and forward the result to the same JSP. A third formats the submitted SQL and
 * sends it back as a downloadable text file.
 */
package com.solvovex.framework.dataView;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.systemmonitor.BasicFormatterImpl;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class DataViewControler extends BizDispatchControler {
	
	public ModelAndView tryToExecuteSqlWithIn300(
			HttpServletRequest request,
			HttpServletResponse response, DataObject parameter) throws Exception {
		new DataObject();
		// DataViewBPO's method is named here as a string, so a rename there must be mirrored here.
		DataObject bpoResult=newBPO(DataViewBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "tryToExecuteSqlWithIn300", parameter, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/dataView/tryToExecuteSql.jsp", bpoResult);
	}

	
	public ModelAndView tryToExecuteSqlAll(
			HttpServletRequest request,
			HttpServletResponse response, DataObject parameter) throws Exception {
		new DataObject();
		DataObject bpoResult=newBPO(DataViewBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "tryToExecuteSqlAll", parameter, getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ,
				"/jsp/dataView/tryToExecuteSql.jsp", bpoResult);
	}
	
	public ModelAndView exportToFile(
			HttpServletRequest request,
			HttpServletResponse response, DataObject parameter) throws Exception {
		String sql=parameter.getString("trysqlstr");
		BasicFormatterImpl formatter= new BasicFormatterImpl();
		String formatedSql=formatter.formatSql(sql);
		// The attachment header makes the browser save the formatted SQL as sql.txt instead of
		// showing it.
		response.setHeader("Content-disposition", "attachment;filename=sql.txt");
		response.setContentType("application/octet-stream; charset=utf-8");
		OutputStream outp = null;
		try {
			outp = response.getOutputStream();
			outp.write(formatedSql.getBytes("UTF-8"));
		} catch (IOException ex) {
			// Write failures are rethrown as AppException; the finally block still closes the
			// stream.
			throw new AppException(ex);
		} finally {
			if (outp != null) {
				outp.close();
			}
		}
		// Null is returned because the response body has already been written.
		return null;
	}

}
