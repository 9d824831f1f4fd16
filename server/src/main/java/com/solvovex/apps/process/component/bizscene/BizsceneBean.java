/*
 * Collects a message, a list of message-detail rows and a list of menu rows, and packs all three
 * into one DataObject. Callers fill the bean through setMsg, addMsgDetail and addMenuItem and then
 * call getBizsceneObj. A new bean yields an empty msg and two empty DataStores.
 */
package com.solvovex.apps.process.component.bizscene;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

public class BizsceneBean {
	private String msg;
	private DataStore msg_detail_ds;
	private DataStore menu_ds;
	

	public BizsceneBean() {
		msg = "";
		msg_detail_ds = new DataStore();
		menu_ds = new DataStore();
	}
	
	public DataObject getBizsceneObj() throws AppException{
		DataObject obj = new DataObject();
		obj.put("msg", msg);
		obj.put("msg_detail_ds", msg_detail_ds);
		obj.put("menu_ds", menu_ds);
		
		return obj;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void addMsgDetail(String msg_detail) throws AppException{
		DataObject msgDetailObj = new DataObject();
		msgDetailObj.put("msg_detail", msg_detail);
		// Each call appends one row with one column. Repeated values are kept in the order they
		// were added.
		this.msg_detail_ds.addRow(msgDetailObj);
	}

	public void addMenuItem(String menu_id, String menu_label) throws AppException{
		DataObject obj = new DataObject();
		obj.put("menu_id", menu_id);
		obj.put("menu_label", menu_label);
		menu_ds.addRow(obj);
	}
}
