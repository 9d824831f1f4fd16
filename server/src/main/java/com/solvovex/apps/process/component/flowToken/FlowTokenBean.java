/*
 * Collects what a workflow step hands back to the front end after the process moves on: a tid to
 * open, a worklist of tid/label rows, a prompt message with detail rows, synchronous and
 * asynchronous callbacks with their variables, and a status. Business code fills it through the
 * setters and add methods, most of which reject null input with AppException. getTokenDo then
 * packs every field into one DataObject. convertWlToTidWhenSingleWi must run before getTokenDo for
 * its change to reach that output.
 */
package com.solvovex.apps.process.component.flowToken;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowTokenBean {
	private String tidToOpen = "";//流程继续是需要的tid
	private DataStore worklist = new DataStore();//信标组件参数需要的工作列表
	private String msgText = "";// 流程向前流转后给前台的提示信息，由业务自己填写信息
	private DataStore msgDetail = new DataStore();// 提示信息的详细内容，由debug信息和业务自己扩展的信息组成
	private String desktopadjustjsp = "";//集中待办请求的url（同步的）
	private String desktopadjustjs = "";//集中待办请求的js回调（异步）
	private JSONObject desktopadjustjsVarObj = new JSONObject();//需要传递给js回调的变量
	/**
	 * Passed through unchanged as tzFlowTokenStatus; it stays "0" unless setTZFlowTokenStatus is
	 * called, which does no null check.
	 */
	private String tzFlowTokenStatus = "0";

	public DataObject getTokenDo() throws AppException{
		// Fills in a default prompt when only detail rows exist, so the front end has text to
		// show; this writes the field itself, so later calls see the default as an already set
		// message.
		if(msgText.equals("") && msgDetail.rowCount() != 0){
			msgText = "有debug信息，请查阅。";
		}
		DataObject dataObject = new DataObject();
		dataObject.put("tidToOpen", tidToOpen);
		dataObject.put("worklist", worklist);
		dataObject.put("msgText", msgText);
		dataObject.put("msgDetail", msgDetail);
		dataObject.put("desktopadjustjsp", desktopadjustjsp);
		dataObject.put("desktopadjustjs", desktopadjustjs);
		// The callback variables go out as a JSON string under the lowercase key
		// desktopadjustjsvar, e.g. {"a":1} after addDesktopadjustjsVar("a", 1).
		dataObject.put("desktopadjustjsvar", desktopadjustjsVarObj.toString());
		dataObject.put("tzFlowTokenStatus", tzFlowTokenStatus);
		return dataObject;
	}
	
	/**
	 * 设置前台需要打开的待办tid
	 * @param tidToOpen
	 * @throws AppException
	 */
	public void setTidToOpen(String tidToOpen) throws AppException {
		if(tidToOpen == null){
			throw new AppException("setTidToOpen的入参tid为空，请检查");
		}
		this.tidToOpen = tidToOpen;
	}
	
	/**
	 * 将要传递给前台信标的待办
	 * @param tid
	 * @param label
	 * @throws AppException
	 */
	public void addWorklistItem(String tid, String label) throws AppException {
		if(tid == null){
			throw new AppException("addWorklistItem的入参tid为空，请检查");
		}
		if(label == null){
			throw new AppException("addWorklistItem的入参label为空，请检查");
		}
		// Writing at index rowCount() starts a new row; the label then targets that same row as
		// rowCount() - 1, so the two puts must stay in this order.
		worklist.put(worklist.rowCount(), "tid", tid);
		worklist.put(worklist.rowCount() - 1, "label", label);
	}
	
	/**
	 * 保存回调（同步和异步）的url。
	 * 任一参数写NONE时，两个回调都清空。
	 * @param desktopadjustjsp
	 * @param desktopadjustjs
	 */
	public void setCallBack(String desktopadjustjsp,String desktopadjustjs) throws AppException {
		if(desktopadjustjsp == null || "".equals(desktopadjustjsp)){
			throw new AppException("setCallBack方法入参【desktopadjustjsp】为空，请检查");
		}
		if(desktopadjustjs == null || "".equals(desktopadjustjs)){
			throw new AppException("setCallBack方法入参【desktopadjustjs】为空，请检查");
		}
		// Checked only after both values pass the empty checks, and case-insensitively: ("none",
		// "cb.js") clears both callbacks rather than storing either.
		if(desktopadjustjsp.toUpperCase().equals("NONE") || desktopadjustjs.toUpperCase().equals("NONE")){
			this.desktopadjustjsp = "";
			this.desktopadjustjs = "";
			return;
		}
		this.desktopadjustjsp = desktopadjustjsp;
		this.desktopadjustjs = desktopadjustjs;
	}
	
	/**
	 * 添加回调函数所需要的变量（这些变量会保存在一个json对象里【desktopadjustjsvar】），如果一个变量都没有，则不用调用该方法
	 * @param varname
	 * @param value
	 * @throws AppException
	 */
	public void addDesktopadjustjsVar(String varname, Object value) throws AppException {
		if(varname == null || "".equals(varname)){
			throw new AppException("addDesktopadjustjsVar方法入参【varname】为空，请检查");
		}
		try {
			desktopadjustjsVarObj.put(varname, value);
		} catch (JSONException e) {
			throw new AppException("addDesktopadjustjsVar方法入参【value】无效：" + e.getMessage());
		}
	}
	
	/**
	 * 将要传递给前台[流程推进后给前台的提示信息]
	 * @param msgText
	 * @throws AppException
	 */
	public void setMsgText(String msgText) throws AppException { 
		if(msgText == null){
			throw new AppException("setMsgText方法入参为null，请检查");
		}
		this.msgText = msgText;
	}
	
	/**
	 * 添加[流程推进后给前台的提示信息]的详细内容
	 * @param msg
	 * @throws AppException
	 */
	public void addMsgDetail(String msg) throws AppException { 
		if(msg == null){
			throw new AppException("setMsgTsxt方法入参为null，请检查");
		}
		DataObject dataObject = new DataObject();
		dataObject.put("msgDetail", msg);
		msgDetail.addRow(dataObject);
	}
	
	/**
	 * 如果工程是debug类型，则会将debug信息添加到[流程推进后给前台的提示信息]里面
	 * @param msg
	 * @throws AppException
	 */
	public void addDebugMsgDetail(String msg) throws AppException { 
		// The debug check comes first, so with debug mode off even a null msg returns quietly
		// instead of throwing.
		if(!DebugModeConfig.getDebugMode()){
			return;
		}
		if(msg == null){
			throw new AppException("addDebugMsgDetail方法入参为null，请检查");
		}
		// Adds a row under the same msgDetail column that addMsgDetail uses, so debug and business
		// details share one list.
		msgDetail.put(msgDetail.rowCount(), "msgDetail", msg);
	}
	
	public String getTidToOpen() {
		return tidToOpen;
	}
	
	public int getWorklistCount() {
		return worklist.rowCount();
	}
	
	public String getMsgText() {
		return msgText;
	}
	
	/**
	 * 如果只有一个待办，则将待办的tid放入tidToOpen（setTidToOpen），并清空待办列表
	 * @throws AppException 
	 */
	public void convertWlToTidWhenSingleWi() throws AppException {
		// Only exactly one item is converted; zero or several leave the worklist for the front end
		// to choose from. The tid goes through setTidToOpen, and the list is replaced by an empty
		// store so getTokenDo reports no worklist.
		if(worklist.rowCount() == 1){
			setTidToOpen(worklist.getString(0,"tid"));
			worklist = new DataStore();
		}
	}

	public void setTZFlowTokenStatus(String tZFlowTokenStatus) {
		tzFlowTokenStatus = tZFlowTokenStatus;
	}
	
}
