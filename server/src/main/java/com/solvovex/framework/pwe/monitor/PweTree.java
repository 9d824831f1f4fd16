/*
 * Builds the monitor's navigation tree in three levels. init adds two root items, one for enabled
 * and one for disabled work definitions. Each root item names a builder method of this class by
 * string. Those builders query pwe.planed_work_define for BusinessNames.APPID and add one item per
 * definition, and each definition item names createPwiNodes and carries its pwdid. createPwiNodes
 * adds one item per work instance of that definition. Each item's link calls a PWEControler method
 * through pwe.do, and the names in links pass through escapeQueryValue.
 */
package com.solvovex.framework.pwe.monitor;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

public class PweTree extends STreeBuilderSupport
{
	/**
	 * The fourth argument is the link opened for the item, and the fifth is the name of a method
	 * below. Renaming a builder method means changing the matching string here.
	 */
	public void init(DataObject p) throws Exception
	{
		addChildItem("","enableWorkList","启用的任务列表","pwe.do?method=fwPageEnableWorkListJsp","createEnableWorkListNodes",p)
			.setIconId("pwe_qyworklist");
		
		addChildItem("","disableWorkList","停用的任务列表","pwe.do?method=fwPageDisableWorkListJsp","createDisableWorkListNodes",p)
			.setIconId("pwe_tyworklist");
	}
	
	public void createEnableWorkListNodes(String parentId,DataObject params) throws AppException
	{
		Sql sql = new Sql();
		// Selects definitions with availableflag '1' for the current application.
		// createDisableWorkListNodes uses the same query with '0'.
		sql.setSql(" select pwdid, pwdname, pausebegintime, pauseendtime from pwe.planed_work_define where appinstanceid = ? and availableflag = '1' ");
		sql.setString(1, BusinessNames.APPID);
		
		DataStore roles = sql.executeQuery();
		
		if(roles.rowCount() == 0)
			return ;
		
		for(int i=0;i<roles.rowCount();++i)
		{
			String pwdid = roles.getString(i, "pwdid");
			String pwdname = roles.getString(i, "pwdname");
			
			// A fresh DataObject per row carries only pwdid, which createPwiNodes reads to list
			// that definition's instances.
			DataObject myParams = new DataObject();
			myParams.put("pwdid",pwdid);
			// pwdname is free text inside a query string, so it is escaped; pwdid is appended as
			// it is.
			addChildItem("", pwdid,  pwdname,"pwe.do?method=fwPageEnableWorkJsp&pwdid="+pwdid+"&pwdname="+escapeQueryValue(pwdname), "createPwiNodes", myParams)
				.setIconId("pwe_qypwd");
		}
	}

	public void createDisableWorkListNodes(String parentId,DataObject params) throws AppException
	{
		Sql sql = new Sql();
		sql.setSql(" select pwdid, pwdname, pausebegintime, pauseendtime from pwe.planed_work_define where appinstanceid = ? and availableflag = '0' ");
		sql.setString(1, BusinessNames.APPID);
		
		DataStore roles = sql.executeQuery();
		
		if(roles.rowCount() == 0)
			return ;
		
		for(int i=0;i<roles.rowCount();++i)
		{
			String pwdid = roles.getString(i, "pwdid");
			String pwdname = roles.getString(i, "pwdname");
			
			DataObject myParams = new DataObject();
			myParams.put("pwdid",pwdid);
			// These links go to the disabled-definition page and use the pwe_typwd icon, but the
			// children are built by the same createPwiNodes.
			addChildItem("", pwdid,  pwdname,"pwe.do?method=fwPageDisableWorkJsp&pwdid="+pwdid+"&pwdname="+escapeQueryValue(pwdname), "createPwiNodes", myParams)
				.setIconId("pwe_typwd");
		}
	}
	
	public void createPwiNodes(String parentId,DataObject params) throws AppException
	{
		String pwdid = params.getString("pwdid");
		
		Sql sql = new Sql();
		// The join to the definition supplies availableflag, so each instance's icon follows its
		// parent definition's state.
		sql.setSql(" select a.pwiid, a.pwiname, b.availableflag from pwe.planed_work_instance a,pwe.planed_work_define b  where a.pwdid = b.pwdid and a.pwdid = ? ");
		sql.setString(1, pwdid);
		
		DataStore roles = sql.executeQuery();
		
		if(roles.rowCount() == 0)
			return ;
		
		for(int i=0;i<roles.rowCount();++i)
		{
			String pwiid = roles.getString(i, "pwiid");
			String pwiname = roles.getString(i, "pwiname");
			String availableflag = roles.getString(i, "availableflag");			
			// Both branches build the same link and differ only in icon. A row whose flag is
			// neither "1" nor "0" gets no item.
			if(availableflag.equals("1")){
				addChildItem("", pwiid,  pwiname, "pwe.do?method=fwPagePwixx&pwiid="+pwiid+"&pwiname="+escapeQueryValue(pwiname), null, null)
					.setIconId("pwe_qypwi");
			}
			if(availableflag.equals("0")){
				addChildItem("", pwiid,  pwiname, "pwe.do?method=fwPagePwixx&pwiid="+pwiid+"&pwiname="+escapeQueryValue(pwiname), null, null)
					.setIconId("pwe_typwi");
			}
		}
	}

	/**
	 * Percent-encodes only %, &, #, space and +, which keeps a name from splitting or cutting off
	 * the query string; null passes through. % is replaced first so the escapes added afterwards
	 * are not encoded again. Example: "A&B 50%" becomes "A&B 50%25", then "A%26B 50%25", then
	 * "A%26B%2050%25".
	 */
	private static String escapeQueryValue(String value)
	{
		if(value == null)
			return value;
		return value.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace(" ", "%20").replace("+", "%2B");
	}
}
