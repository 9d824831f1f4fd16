/*
 * HTTP handlers that read parameters from the input DataObject, call a backend service, and write
 * one string value straight into the response body. Each returns null, so no view is rendered.
 * getAPPUrl goes through AppEntryBPO and turns any failure into a 500 status. The other three call
 * ODSSUService directly and raise BusinessException when the call throws or when the reply's
 * deal_result is false. The two ticket handlers send the same request to "getSSOTicket" and differ
 * only in where the user id and password come from: the logged-in user, or request parameters.
 */
package com.solvovex.framework.appEntry;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 对外提供接口服务的控制器
 */
public class AppEntryController extends BizDispatchControler {
	/**
	 * 此服务用于获取该APP的url地址，并写入响应
	 * @param req
	 * @param res
	 * @param inputObj
	 * @return
	 * @throws AppException
	 */
	@SuppressWarnings("unused")
	public  ModelAndView getAPPUrl(HttpServletRequest req,HttpServletResponse res,DataObject inputObj) throws AppException {
		DataObject outputobj=new  DataObject();
		try {
			// Dispatches to AppEntryBPO.getAPPUrl under the default business name with the current
			// user; the "appurl" key read here must match the key that method puts in its output.
			String output=newBPO(AppEntryBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getAPPUrl",inputObj,getUser(req)).getString("appurl");
			ActionUtil.writeMessageToResponse(res, output);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is only printed, so the caller gets a 500 status with nothing written
			// to the body, and the method still returns null.
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return null;
	}
	
	/**
	 * 此服务用于根据登录名和密码调用服务获取用户的empno，并写入响应
	 * @param req
	 * @param res
	 * @param inputObj
	 * @return
	 * @throws AppException
	 */
	public  ModelAndView getUserIdByLoginName(HttpServletRequest req,HttpServletResponse res,DataObject inputObj) throws AppException , BusinessException{
		String loginName=inputObj.getString("loginName");
		String passWord=inputObj.getString("passWord");
		DataObject dEmpAuthinput = new DataObject();
		dEmpAuthinput.put("userid", loginName);
		dEmpAuthinput.put("password", passWord);
		DataObject dEmpAuthoutput = new DataObject();
		try {
			// The input keys "userid" and "password" are what the dEmpAuth service reads, taken
			// from the request's "loginName" and "passWord".
			dEmpAuthoutput = LocalServiceClient.invokeService("ODSSUService", "dEmpAuth", dEmpAuthinput);
		} catch (Exception e1) {
			throw new BusinessException("调用服务获取empno时出现异常："+e1.getMessage());
		}
		// The service reports a failed authentication through the deal_result flag rather than by
		// throwing, so this check is needed before reading empno; deal_message is appended to the
		// exception text.
		if(!dEmpAuthoutput.getBoolean("deal_result")){
			throw new BusinessException("调用服务获取empno时出现异常"+dEmpAuthoutput.getString("deal_message"));
		}
		// On success only the empno value is written to the body, as plain text.
		ActionUtil.writeMessageToResponse(res, dEmpAuthoutput.getString("empno"));
		return null;
	}
	
	public  ModelAndView getSlaveLoginSSOTicket(HttpServletRequest req,HttpServletResponse res,DataObject inputObj) throws AppException , BusinessException{
		String ssoappid=inputObj.getString("appid");
		// The credentials come from the user held for this request, not from the input, so only
		// the app id is read from the request.
		CurrentUser user=getUser(req);
		DataObject getSSOTicketinput = new DataObject();
		getSSOTicketinput.put("userid", user.getUserid());
		getSSOTicketinput.put("ssopassword", user.getPassword());
		getSSOTicketinput.put("ssoappid", ssoappid);
		DataObject getSSOTicketoutput = new DataObject();
		try {
			getSSOTicketoutput = LocalServiceClient.invokeService("ODSSUService", "getSSOTicket", getSSOTicketinput);
		} catch (Exception e1) {
			throw new BusinessException("调用服务获取SSOTicket时出现异常："+e1.getMessage());
		}
		// A false deal_result means no ticket was issued; the service's deal_message is carried in
		// the exception instead of the ticket being written.
		if(!getSSOTicketoutput.getBoolean("deal_result")){
			throw new BusinessException("调用服务获取SSOTicket时出现异常"+getSSOTicketoutput.getString("deal_message"));
		}
		ActionUtil.writeMessageToResponse(res, getSSOTicketoutput.getString("ssoticket"));
		return null;
	}
	public  ModelAndView getSlaveLoginSSOTicketWithUser(HttpServletRequest req,HttpServletResponse res,DataObject inputObj) throws AppException , BusinessException{
		// Same flow as getSlaveLoginSSOTicket, but the user id and password come from the request
		// parameters "userId" and "passWord" instead of the current user.
		String ssoappid=inputObj.getString("appid");
		String userId = inputObj.getString("userId");
		String passWord = inputObj.getString("passWord");
		DataObject getSSOTicketinput = new DataObject();
		getSSOTicketinput.put("userid", userId);
		getSSOTicketinput.put("ssopassword", passWord);
		getSSOTicketinput.put("ssoappid", ssoappid);
		DataObject getSSOTicketoutput = new DataObject();
		try {
			getSSOTicketoutput = LocalServiceClient.invokeService("ODSSUService", "getSSOTicket", getSSOTicketinput);
		} catch (Exception e1) {
			throw new BusinessException("调用服务获取SSOTicket时出现异常："+e1.getMessage());
		}
		if(!getSSOTicketoutput.getBoolean("deal_result")){
			throw new BusinessException("调用服务获取SSOTicket时出现异常"+getSSOTicketoutput.getString("deal_message"));
		}
		ActionUtil.writeMessageToResponse(res, getSSOTicketoutput.getString("ssoticket"));
		return null;
	}
}
