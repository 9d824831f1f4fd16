/*
 * Renders the body of an LOV popup in two ways. Normally it emits a sized div holding a hidden
 * call-stack block and its child grids' HTML, plus a script that builds a LayoutPanel from this
 * object's JSON and the children's scripts. When the data store holds exactly one row matching the
 * query parameters, isSingleBack makes genHTML return nothing and makes genJS queue a script that
 * passes that row straight to getRES().closeRES. lovDS, queryParamsDO, autoFillCondition,
 * returnAction and dataWindowName must be set before generation. genAfterInitJS only has something
 * to emit after genJS has run, because genJS is what queues the closing script.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class LovBodyTagImpl extends SImpl{
	private   String dataWindowName=null;//对应LovTableTag中的维护的数据结构
	private String returnAction;//点后一行后执行的函数
	private boolean haveLovButtons;//是否有返回按钮或清空选项按钮
	private String domID;
	private ArrayList<String>afterInitFun=new ArrayList<String>();
	/**
	 * Format is comma-separated key:column pairs, for example "code:CODE,name:NAME", read by
	 * isSingleBack.
	 */
	private String autoFillCondition;//如果 返回值只有一条，且qryParams值相同，则自动赋值自动返回
	private DataObject queryParamsDO;//查询传进来的参数值
	private DataStore lovDS;//表格数据源
	private GridTagImpl lovImpl;//表格对应的GridTagImpl
	private String jspPath;
	private String callStackJson;
	
	/**
	 * Returns false unless lovDS has exactly one row and both queryParamsDO and a non-empty
	 * autoFillCondition are present. Pairs are then checked in order, and the first whose query
	 * value equals row 0's column value gives true. For example, condition "code:CODE" with query
	 * code=A01 and a single row whose CODE is A01 returns true.
	 */
	private boolean isSingleBack() throws AppException
	{
		if(lovDS==null||lovDS.rowCount()!=1
				||queryParamsDO==null || autoFillCondition==null || "".equals(autoFillCondition)){
			return false;
		}
		String[] list = autoFillCondition.split(",");
		for(int i=0;i<list.length;i++){
			// Every entry must contain a colon, otherwise index 1 of the split is out of range.
			String key = list[i].split(":")[0];
			String valueColumn = list[i].split(":")[1];
			// A key absent from the query parameters is treated as a configuration error, not as a
			// mismatch, so rendering aborts instead of returning false.
			if(!queryParamsDO.containsKey(key)){
				throw new AppException("单行回填出错：openLOV的请求中，不包含关键字为【"+key+"】的参数，请检查!");
			}
			try {
				if(queryParamsDO.getString(key).equals(lovDS.getString(0, valueColumn))){
					return true;
				}
			} catch (AppException e) {
				throw new AppException("单行回填解析出错",e);
			}
		}
		return false;
	}
	/**
	 * Returns an empty string in the single-row case so nothing is drawn. Otherwise it wraps the
	 * children's HTML in a div sized from the content width and height.
	 */
	public String genHTML() throws JspException {
		//JS直接执行代替
		try {
			if(isSingleBack()){
				return "";
			}
		} catch (AppException e) {
			throw new JspException(e);
		}
		StringBuffer output=new StringBuffer();
		output.append("<div id=\""+domID+"\" class=\"dw-body\" style=\"width:"+this.getContentWidth()+"px; height:"+this.getContentHeight()+"px;\"_frame_refreshable>");
	    //输出LovBody相关参数
		output.append("<div id=\"callStackTraceInfo_"+domID+"\" style=\"display:none;\">");
		output.append("<div id=\"jspPath\">"+this.getJspPath()+"</div>");
		output.append("<div id=\"callStack\">"+this.getCallStackJson()+"</div>");
		output.append("</div>");
		//生成LovTable的html代码
		for(int i=0;i<getChildren().size();i++){
	  		String html=getChildren().get(i).genHTML();
			if(html!=null&&!"".equals(html)){
			  output.append(html);
			}
	    }

		output.append("</div>");
		return output.toString();
	}

	@Override
	public String genJS() throws JspException
	{
			try
			{	
				// The whole data store is serialized, but only its first row is copied into the
				// map given to closeRES. The script is queued rather than returned, so it runs
				// from genAfterInitJS and not in the panel script.
				if(isSingleBack()){
					String dataStr = lovDS.toJSON();
					StringBuffer js = new StringBuffer();
					js.append("(function(){		");
					js.append("		var rawObj = "+dataStr+";			 ");
				    js.append("		var map = new HashMap();			");
				    js.append("		for(var key in rawObj[0]){			");
				    js.append("			map.put(key, rawObj[0][key]);	");
				    js.append("		}									");
				    js.append("		getRES().closeRES(map);				");
				    js.append("}());");
					addAfterInitJS(js.toString());
					return "";
				}else{
					StringBuffer output=new StringBuffer();
					output.append("(function(){");

				    output.append("		;(function(){");
				    // Defines a global function under the name held in returnAction. It reads the
				    // current row of the grid registered as dataWindowName, closes with no map
				    // when no row is current, and otherwise closes with a map of that row's
				    // fields.
				    output.append("			window."+returnAction+" = function(){");
				    output.append("				try{");
					output.append("					var lovTableObj = getObject('"+dataWindowName+"');");
					output.append("					if(!lovTableObj){");
					output.append("						return null;");
					output.append("					}");
					output.append("					var curRowNum = lovTableObj.getCurrentRow();");
					output.append("					if(!curRowNum){");
					output.append("						getRES().closeRES();");
					output.append("						return;");
					output.append("					}");
					output.append("					var curRowData = lovTableObj.getRowData(curRowNum);");
					
					output.append("					var key = null;");
					output.append("					var map = new HashMap();");
					output.append("					for(key in curRowData){");
					output.append("						map.put(key, curRowData[key]);");
					output.append("					}");
					
					output.append("					getRES().closeRES(map);");
					output.append("				}catch(oE){");
					output.append("					Exception.handler('LovBody处理回填时出错', oE);");	
					output.append("				}");
					output.append("			} ");
				    output.append("		}());");
				// The panel constructor receives this object's JSON first, then each child's
				// non-empty script as further arguments.
				output.append("		return new LayoutPanel(");
				output.append(toJSON());
			    for(int i=0;i<getChildren().size();i++){
		    		String tmp=getChildren().get(i).genJS();
			    	if(tmp!=null&&!"".equals(tmp)){
						output.append(","+tmp);
	
			    	}
			    }
				output.append("		);");
				output.append("}())");
				return output.toString();
				}
 			}catch (Exception e) { 
				throw new JspException(e);
			}
	}
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// Adds domID to the base JSON; it is the same id given to the outer div in genHTML.
			JSONObject json=new JSONObject(super.toJSON());
			json.put("domID",domID);
			return json.toString();
		}catch (JSONException e) {
				throw new JspException(e);
				}         
	}
	/**
	 * Joins the queued scripts inside one immediately invoked function, each preceded by a
	 * semicolon, in the order they were added; with nothing queued it yields an empty wrapper.
	 */
	public String genAfterInitJS() throws JspException
	{
		StringBuffer afterInitJS=new StringBuffer();
		afterInitJS.append(";(function(){");
	    for(int i=0;i<afterInitFun.size();i++){
		   	afterInitJS.append(";"+afterInitFun.get(i));
		 }
	     afterInitJS.append("}());");
	     return afterInitJS.toString();
	}
	public boolean isHaveLovButtons()
	{
		return haveLovButtons;
	}

	public void setHaveLovButtons(boolean haveLovButtons)
	{
		this.haveLovButtons=haveLovButtons;
	}
	
	public int calculateHeight() throws JspException 
	{
		return 0;
	}
	
	public int calculateWidth() throws JspException
	{
		return 10;
	}
	public String getReturnAction()
	{
		return returnAction;
	}
	
	public void setReturnAction(String returnAction)
	{
		this.returnAction=returnAction;
	}
	
	public String getDataWindowName()
	{
		return dataWindowName;
	}
	
	
	public void setDataWindowName(String dataWindowName)
	{
		this.dataWindowName = dataWindowName;
	}

	public String getDomID()
	{
		return domID;
	}

	public void setDomID(String domID)
	{
		this.domID=domID;
	}
	
	public void addAfterInitJS(String afterInitJS) throws JspException
	{
			afterInitFun.add(afterInitJS);
	}
	
	public void init() throws JspException
	{
	}
	public String getAutoFillCondition() {
		return autoFillCondition;
	}
	public void setAutoFillCondition(String autoFillCondition) {
		this.autoFillCondition = autoFillCondition;
	}
	public void setQueryParamsDO(DataObject queryParamsDO) {
		this.queryParamsDO = queryParamsDO;
	}
	public void setLovDS(DataStore lovDS) {
		this.lovDS = lovDS;
	}
	public void setLovImpl(GridTagImpl lovImpl) {
		this.lovImpl = lovImpl;
	}
	
	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}
	public String getJspPath() {
		return jspPath;
	}
	public void setCallStackJson(String callStackJson) {
		this.callStackJson = callStackJson;
	}
	public String getCallStackJson() {
		return callStackJson;
	}
	
}
