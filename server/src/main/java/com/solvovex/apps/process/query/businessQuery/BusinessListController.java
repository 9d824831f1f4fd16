/*
 * Serves business-list queries for process instances over HTTP. Each handler passes the request's
 * page data to BusinessListBPO through doMethod, then either writes a JSON array straight to the
 * response (returning null) or forwards the result to a JSP. queryBusinesslist and
 * fwbusinessListRes first copy every "_process_var_" parameter into a "vards" store, which the
 * business method receives inside pageData. The two "Finished" handlers call
 * getFinishedTaskAboutHandler instead. dsToJArr is the row-to-JSON conversion shared by both JSON
 * handlers, while fwBLQueryCondition only rebuilds the submitted filter as display rows and
 * queries nothing.
 */
package com.solvovex.apps.process.query.businessQuery;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public  class BusinessListController extends BizDispatchControler {
	/**
	 * Returns at most the first 50 matching instances as JSON, or an empty body when nothing
	 * matches. The null return means the response has already been written here.
	 */
	public ModelAndView queryBusinesslist(
			HttpServletRequest request,
			HttpServletResponse response, 
			DataObject pageData)
					throws Exception {
		BPO bpo=newBPO(BusinessListBPO.class);
		Iterator iter = pageData.keySet().iterator(); 
		DataStore vards = new DataStore();
		while (iter.hasNext()) {    
		    String key = (String)iter.next();
		    if(key.startsWith("_process_var_")){
		    	DataObject row = new DataObject();
		    	row.put("varvalue", pageData.get(key));
		    	// The prefix is stripped to leave the variable name. For example, key
		    	// "_process_var_amount" with value "5" becomes a row with varname "amount" and
		    	// varvalue "5". Because startsWith matched, indexOf is 0, so the substring starts
		    	// at the prefix length.
		    	row.put("varname",key.substring(key.indexOf("_process_var_")+"_process_var_".length()));
		    	vards.addRow(row);
		    }
		} 
		// Must be put before doMethod, because the business method receives this same pageData
		// with the store attached.
		pageData.put("vards", vards);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryBusinesslist", pageData, getUser(request));
		DataStore ds = result.getDataStore("pilist");
		JSONArray jarr;
		DataStore subDS = new DataStore();
		if(ds.rowCount()>50){
			ds = ds.subDataStore(0, 50);
		}
		if(ds==null||ds.rowCount()<=0){
			 ActionUtil.writeMessageToResponse(response, "");
		  }else{
			  jarr = dsToJArr(ds);
			  ActionUtil.writeMessageToResponse(response, jarr.toString());
		  }
		 return null;
	}
	/**
	 * Runs the same query as queryBusinesslist but with no 50-row cap, for the full page. Status
	 * and alarm codes are replaced in place with display labels before the whole result object is
	 * forwarded.
	 */
	public ModelAndView fwbusinessListRes(
			HttpServletRequest request,
			HttpServletResponse response, 
			DataObject pageData)
					throws Exception {
		BPO bpo=newBPO(BusinessListBPO.class);
		Iterator iter = pageData.keySet().iterator(); 
		DataStore vards = new DataStore();
		while (iter.hasNext()) {    
		    String key = (String)iter.next();
		    if(key.startsWith("_process_var_")){
		    	DataObject row = new DataObject();
		    	row.put("varvalue", pageData.get(key));
		    	row.put("varname",key.substring(key.indexOf("_process_var_")+"_process_var_".length()));
		    	vards.addRow(row);
		    }
		} 
		pageData.put("vards", vards);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryBusinesslist", pageData, getUser(request));
		DataStore ds = result.getDataStore("pilist");
		 for(int i=0;i<ds.rowCount();i++){
			 String pistatus = ds.getString(i, "pistatus");
			 // Codes "1", "2" and "3" become the in-progress, concluded and terminated labels, and
			 // any other code is left as it is. The alarmtype codes "0", "1" and "2" below
			 // likewise become the normal, warning and overdue labels.
			 if(pistatus.equals("1"))
				 ds.put(i, "pistatus","在办");
			 else if(pistatus.equals("2"))
				 ds.put(i, "pistatus","办结");
			 else if(pistatus.equals("3"))
				 ds.put(i, "pistatus","终止");
			 String alarmtype = ds.getString(i, "alarmtype");
			 if(alarmtype.equals("0"))
				 ds.put(i, "alarmtype","正常");
			 else if(alarmtype.equals("1"))
				 ds.put(i, "alarmtype","告警");
			 else if(alarmtype.equals("2"))
				 ds.put(i, "alarmtype","超期");
		 }
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageMoreBusiness.jsp", result);
	}
	
	
	/**
	 * Builds one JSON object per row with piid, pdlabel, pistatus, petime, pctime and alarmtype.
	 * Dates use the yyyy-MM-dd HH:mm:ss pattern, and status and alarm stay as raw codes, unlike in
	 * the JSP handlers.
	 */
	private JSONArray dsToJArr(DataStore ds) throws AppException, JSONException{
		JSONArray jarr = new JSONArray();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for(int i=0;i<ds.rowCount();i++){
			JSONObject json = new JSONObject();
		 	String piid = ds.getString(i, "piid");
		 	String pdlabel = ds.getString(i, "pdlabel");
		 	String pistatus = ds.getString(i, "pistatus");
		 	Date petime = ds.getDate(i, "petime");
		 	Date pctime = ds.getDate(i, "pctime");
		 	String alarmtype = ds.getString(i, "alarmtype");
		 	json.put("piid", piid);
		 	json.put("pdlabel",pdlabel);
		 	json.put("pistatus", pistatus);
			 // An end time is only written for status "2"; every other status gets an empty
			 // string. So a row with status "1" and a set petime still shows "".
			 if(pistatus.equals("2"))
				 json.put("petime", s.format(petime));
			 else
				 json.put("petime","");
			json.put("pctime", s.format(pctime));
			json.put("alarmtype", alarmtype);
		 	jarr.put(json);
		}
		return jarr;
	}
	/**
	 * Fetches the handler's finished tasks and applies descending sorts on pistatus, alarmtype and
	 * pctime. It then returns the first 20 as JSON through dsToJArr, or an empty body when there
	 * are none.
	 */
	public ModelAndView queryBusinesslistFinished(
			HttpServletRequest request,
			HttpServletResponse response, 
			DataObject pageData)
					throws Exception {
		BPO bpo=newBPO(BusinessListBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getFinishedTaskAboutHandler", pageData, getUser(request));
		DataStore ds = result.getDataStore("ftaskVds");
		ds.sortdesc("pistatus").sortdesc("alarmtype").sortdesc("pctime");
		JSONArray jarr;
		DataStore subDS = new DataStore();
		if(ds.rowCount()>20){
			ds = ds.subDataStore(0, 20);
		}
		if(ds==null||ds.rowCount()<=0){
			 ActionUtil.writeMessageToResponse(response, "");
		  }else{
			  jarr = dsToJArr(ds);
			  ActionUtil.writeMessageToResponse(response, jarr.toString());
		  }
		 return null;
	}
	/**
	 * Full-page counterpart of queryBusinesslistFinished: same sort, no row cap, and labels
	 * substituted as in fwbusinessListRes. Only the store is forwarded, under "pilist", rather
	 * than the whole result.
	 */
	public ModelAndView fwbusinessListResFinished(
			HttpServletRequest request,
			HttpServletResponse response, 
			DataObject pageData)
					throws Exception {
		BPO bpo=newBPO(BusinessListBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "getFinishedTaskAboutHandler", pageData, getUser(request));
		DataStore ds = result.getDataStore("ftaskVds");
		ds.sortdesc("pistatus").sortdesc("alarmtype").sortdesc("pctime");
		 for(int i=0;i<ds.rowCount();i++){
			 String pistatus = ds.getString(i, "pistatus");
			 if(pistatus.equals("1"))
				 ds.put(i, "pistatus","在办");
			 else if(pistatus.equals("2"))
				 ds.put(i, "pistatus","办结");
			 else if(pistatus.equals("3"))
				 ds.put(i, "pistatus","终止");
			 String alarmtype = ds.getString(i, "alarmtype");
			 if(alarmtype.equals("0"))
				 ds.put(i, "alarmtype","正常");
			 else if(alarmtype.equals("1"))
				 ds.put(i, "alarmtype","告警");
			 else if(alarmtype.equals("2"))
				 ds.put(i, "alarmtype","超期");
		 }
		 return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/pageMoreBusiness.jsp", "pilist",ds);
	}
	/**
	 * Turns the submitted filter parameters into rows of varname, varvalue and an expression
	 * string written in the style of the ClaimedWorklist builder calls, for the condition view
	 * page.
	 */
	public ModelAndView fwBLQueryCondition(HttpServletRequest request,HttpServletResponse response,
			DataObject pageData) throws Exception {
		
		DataStore ds = new DataStore();
		Iterator it = pageData.keySet().iterator();
		while (it.hasNext()) {
			DataObject row = new DataObject();
			String key = (String)it.next();
			Object value = pageData.get(key);
			if("_business_pdid".equals(key)){
				row.put("varname", key.substring("_business_".length()));
		        row.put("varvalue", value);
		        row.put("expression", "setPdid(\""+value+"\")");
			}
			else if(key.startsWith("_process_")){
				if("_process_objectid".equals(key)){
					 row.put("varname", "poid");
				     row.put("varvalue", value);
				     row.put("expression", "setPoid(\""+pageData.getString("_process_objectid")+"\",\""+value+"\")");
				}
				else{
					 row.put("varname", key.substring("_process_".length()));
				     row.put("varvalue", value);
					 row.put("expression", "addPV(\""+key.substring("_process_".length())+"\",\""+value+"\")");
				}
			}
			else if("_business_starttimeMax".equals(key)){
				row.put("varname", key.substring("_business_".length()));
		        row.put("varvalue", value);
		        row.put("expression", "setStarttimeMax(\""+value+"\")");
			}
			else if("_business_starttimeMin".equals(key)){
				row.put("varname", key.substring("_business_".length()));
		        row.put("varvalue", value);
		        row.put("expression", "setStarttimeMin(\""+value+"\")");
			}
			else if("_business_endtimeMin".equals(key)){
				row.put("varname", key.substring("_business_".length()));
		        row.put("varvalue", value);
		        row.put("expression", "setEndtimeMin(\""+value+"\")");
			}
			else if("_business_endtimeMax".equals(key)){
				row.put("varname", key.substring("_business_".length()));
		        row.put("varvalue", value);
		        row.put("expression", "setEndtimeMax(\""+value+"\")");
			}
			else if(key.startsWith("_business_include")){
				if("_business_includeRunning".equals(key)){
					 row.put("varname", key.substring("_business_".length()));
				     row.put("varvalue", value);
					 row.put("expression", "includeRunning(\""+value+"\")");
					 
				}
				else if("_business_includeFinished".equals(key)){
					row.put("varname", key.substring("_business_".length()));
				     row.put("varvalue", value);
					 row.put("expression", "includeFinished(\""+value+"\")");
				}
				else if("_business_includeAborted".equals(key)){
					row.put("varname", key.substring("_business_".length()));
				     row.put("varvalue", value);
					 row.put("expression", "includeAborted(\""+value+"\")");
				}
			}
			// Keys that match no branch produce an empty row, and this check drops it, so only
			// recognised filters reach the page.
			if(row.size()!=0)
				ds.addRow(row);
		}
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/viewBLQueryCondition.jsp", "vds", ds);
	}
	/**
	 * Delegates to the business method of the same name and lets fillData build the response from
	 * its result.
	 */
	public ModelAndView queryDPByUserid(
			HttpServletRequest request,
			HttpServletResponse response, 
			DataObject pageData)
					throws Exception {
		BPO bpo=newBPO(BusinessListBPO.class);
		DataObject result = bpo.doMethod(GlobalNames.DEFAULT_BIZ, "queryDPByUserid", pageData, getUser(request));
		return fillData(request, response, result);
	}
}
