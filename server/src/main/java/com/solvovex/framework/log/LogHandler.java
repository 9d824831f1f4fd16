/*
 * Static logging facade. Calls go to the Logger stored by setLog when there is one and otherwise
 * fall back to commons-logging. The business, debug, run and plain log methods first check a
 * GlobalNames switch and return quietly when it is off. Logon and logoff records always go to
 * commons-logging.
 */
package com.solvovex.framework.log;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogHandler {
	private static Logger log;
	private static Log ServiceLog = LogFactory.getLog(LogHandler.class);

	/**
	 * Bundles the user and message under the keys "user" and "message" for log.logBusiness;
	 * without a Logger only the message text is written.
	 */
	public static void saveBizLog(CurrentUser user,String message)throws AppException{
		
		if(GlobalNames.LOG_BUSINESSSIGN){
			if(log!=null){
				DataObject output = new DataObject();
				output.put("user", user);
				output.put("message", message);
				log.logBusiness(output);
			} else {
				ServiceLog.info(message);
			}
		}
	}
	
	public static void saveBizLog(HttpServletRequest request,String message)throws AppException{
		if(!GlobalNames.LOG_BUSINESSSIGN)
			return;
		// Without a Logger the user is not looked up at all; with one, a session without a user
		// goes to Alert.isNull instead of being logged.
		if(null == log) {
			ServiceLog.info(message);
		} else {
			CurrentUser user = SessionUtil.getUser(request);
			if(user != null) {
				LogHandler.saveBizLog(user, message);
			} else {
				Alert.isNull("request中的用户为空！");
			}
		}
	}

	public static void saveBizLog(DataObject input)throws AppException{
		if(!GlobalNames.LOG_BUSINESSSIGN)
			return;

		// The DataObject is passed to logBusiness as is; the fallback writes only its "message"
		// entry.
		if(log==null)
			ServiceLog.info(input.getString("message"));
		else
			log.logBusiness(input);
	}	

	public static void  saveCustomDebug(String message){

		if(!GlobalNames.LOG_DEBUGSIGN)
			return;

		if(log==null)
			ServiceLog.info(message);
		else
			log.logDebug(message);

	}
	public static void  saveSystemDebug(String message){
		if(!GlobalNames.LOG_SYSDEBUGESIGN)
			return;


		if(log==null)
			ServiceLog.info(message);
		else
			log.logSysDebug(message);
	}

	public static void  saveSystemRun(String message){
		if(!GlobalNames.LOG_SYSRUNSIGN)
			return;


		if(log==null)
			ServiceLog.info(message);
		else
			log.logSysRun(message);
	}
	public static void saveException(String message){

		try {
			if (log==null)
				ServiceLog.error(message);
			else
			{
				DataObject dataobject = new DataObject();
				dataobject.put("message", message);
				log.logException(dataobject);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With a Logger the stack trace is appended after a newline and the text goes through
	 * saveException(String); without one only getMessage is written. A null message becomes the
	 * text "null" in the concatenation.
	 */
	public static void saveException(Throwable throwable){
		try{
			String Msg = throwable.getMessage();
			if(log==null)
				ServiceLog.error(Msg);
			else{
				CharArrayWriter mCharArrayWriter = new CharArrayWriter();
				throwable.printStackTrace(new PrintWriter(mCharArrayWriter,true));
				Msg = Msg + "\n" + mCharArrayWriter.toString();
				saveException(Msg);
			}
		}catch(Exception mException){
			mException.printStackTrace();
		}
	}
	
	public static void saveException(DataObject input){
		try {
			if(log==null)
				ServiceLog.error(input.getString("message"));
			else
				log.logException(input);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	public static void saveWarn(String message){

		if(log==null)
			ServiceLog.warn(message);
		else
			log.logWarn(message);
	}
	public static void log(String message){
		if(!GlobalNames.LOG_LOGSIGN)
			return; 
		if(log == null)
			ServiceLog.info(message);
		else
			log.log(message);

	}
	
	/**
	 * Wraps the user so both overloads share the null check in the DataObject form.
	 */
	public static void logLogon(CurrentUser mCurrentUser)throws AppException{
		DataObject mDataObject = new DataObject();
		mDataObject.put("user",mCurrentUser);
		logLogon(mDataObject);
	}

	/**
	 * Writes only to commons-logging, even when a Logger is set; a missing user throws
	 * AppException rather than logging.
	 */
	public static void logLogon(DataObject mDataObject)throws AppException{
		CurrentUser mCurrentUser = (CurrentUser)mDataObject.getObject("user");
		if(mCurrentUser != null){
			ServiceLog.info(mCurrentUser.getUsername() + "登陆系统");
		}else{
			throw new AppException("记录登陆系统日志时，用户信息为空");
		}
	}

	public static void logLogoff(CurrentUser mCurrentUser)throws AppException{
		DataObject mDataObject = new DataObject();
		mDataObject.put("user",mCurrentUser);
		logLogoff(mDataObject);
	}


	public static void logLogoff(DataObject mDataObject)throws AppException{
		CurrentUser mCurrentUser = (CurrentUser)mDataObject.getObject("user");
		if(mCurrentUser != null){
			ServiceLog.info(mCurrentUser.getUsername() + "退出系统");
		}else{
			throw new AppException("记录登陆系统日志时，用户信息为空");
		}
	}

	/**
	 * Instance setter that writes the static field, so one call switches every static method over
	 * to the given Logger.
	 */
	public void setLog(Logger log){
		LogHandler.log = log;
	}
	// 轨迹日志记录
	public static void saveASOLog(DataObject input)throws AppException{

		if(log==null)
			ServiceLog.info( input.toString());
		else
			log.logASOLog(input);


	}
}
