/*
 * Serves the server side of an editable grid. Each request names, through the gridSessionid value,
 * a GridDataSource kept in the HTTP session; most handlers fetch it, call one operation on it
 * (select, move, edit, filter, sort, sum), store it again under the same key and write a text or
 * JSON reply, returning null. Other handlers forward to dialog JSPs. Printing turns column widths
 * into a box-drawn text template plus a numbered copy of the rows for SPrinter. Export picks rows
 * by scope, describes the columns, swaps dropdown codes for text and streams Excel, text, DBF or
 * PDF bytes. Most handlers get 1-based row numbers and subtract 1 before calling the grid.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.dwPrint.absoultePrint.AbsolutePrintUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.mongoDB.MongoDBUtil;
import com.solvovex.framework.smartPrinter.SPrinter;
import com.solvovex.framework.taglib.sgrid.gridDataSource.DSView;
import com.solvovex.framework.taglib.sgrid.gridDataSource.GridDataSource;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * Handlers are the public methods taking the request, the response and a DataObject of request
 * values. Each one either returns a view (forward, fillData or a new ModelAndView) or writes its
 * answer straight to the response and returns null. The class declares no instance fields besides
 * the parameter-name constant, so all per-grid state lives in the session.
 */
public class SGridController extends BizDispatchControler
{
     /**
      * Name of the request value that holds the grid's session key; the three session helpers read
      * it and fail when it is absent or empty.
      */
     public static final String GRID_SESSIONID_KEY_IN_PARA = "gridSessionid";
     public SGridController()
     {
          super();
     }
     /**
      * Resolves the grid for a request in three checked steps, each with its own AppException
      * message: the key must be present, its value must be non-empty, and the session must hold an
      * object under that value. Because of the cast, a non-grid object stored under the same key
      * fails with ClassCastException rather than AppException.
      */
     private GridDataSource getGridFromSession(HttpServletRequest request, HttpServletResponse response, DataObject para) throws AppException
     {
          if (!para.containsKey(GRID_SESSIONID_KEY_IN_PARA))
          {
               throw new AppException("请求的URL中不包含关键字【" + GRID_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取Grid实例!");
          }

          String gridSessionid = para.getString(GRID_SESSIONID_KEY_IN_PARA);
          if (gridSessionid == null || "".equals(gridSessionid))
          {
               throw new AppException("请求的URL中键字【" + GRID_SESSIONID_KEY_IN_PARA + "】的值为空，无法在Session中获取Grid实例!");
          }
          GridDataSource ds = (GridDataSource) SessionUtil.getObjectAlone(request, gridSessionid);
          if (ds == null)
          {
               throw new AppException("SESSION中不存在以【" + gridSessionid + "】为Key的Grid实例!");
          }
          return ds;
     }
     /**
      * Runs the same two parameter checks as the lookup, then removes the session entry; release
      * is the only handler that calls it.
      */
     private void removeGridFromSession(HttpServletRequest request, HttpServletResponse response, DataObject para) throws AppException
     {
          if (!para.containsKey(GRID_SESSIONID_KEY_IN_PARA))
          {
               throw new AppException("请求的URL中不包含关键字【" + GRID_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取Grid实例!");
          }
          String gridSessionid = para.getString(GRID_SESSIONID_KEY_IN_PARA);
          if (gridSessionid == null || "".equals(gridSessionid))
          {
               throw new AppException("请求的URL中键字【" + GRID_SESSIONID_KEY_IN_PARA + "】的值为空，无法在Session中获取Grid实例!");
          }
          SessionUtil.removeObjectAlone(request, gridSessionid);
     }
     /**
      * Stores the grid again under the key from the request, after the same checks as the lookup.
      * Handlers that change the grid call it after making the change. Read-only handlers such as
      * getRowCount do not call it.
      */
     private void putGridIntoSession(HttpServletRequest request, HttpServletResponse response, DataObject para, GridDataSource gridds) throws AppException
     {
          if (!para.containsKey(GRID_SESSIONID_KEY_IN_PARA))
          {
               throw new AppException("请求的URL中不包含关键字【" + GRID_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取Grid实例!");
          }
          String gridSessionid = para.getString(GRID_SESSIONID_KEY_IN_PARA);
          if (gridSessionid == null || "".equals(gridSessionid))
          {
               throw new AppException("请求的URL中键字【" + GRID_SESSIONID_KEY_IN_PARA + "】的值为空，无法在Session中获取Grid实例!");
          }
          SessionUtil.putObjectAlone(request, gridSessionid, gridds);
     }
     
     //根据grid的标题以及要打印的列名称、列宽度生成文本模板
     private String genTempleByGridColumns(String gridtitle,List<String> printcolumanames,Map<String,String> printcolumancaption,Map<String,Integer> printcolumnwidth) throws AppException, BusinessException
     {
    	 // Builds the template as one string of marker lines and box-drawn rows, each row indented
    	 // by five spaces. The order is: a title line, the top border, the caption row, #eoh, a
    	 // separator, one field row of @name placeholders, #eob, the bottom border, #eot, then
    	 // three trailer lines. A character counts as 2 in a width when
    	 // AbsolutePrintUtil.isChinese is true and as 1 otherwise. gridtitle must not be null.
    	 // Every name in printcolumanames needs an entry in both maps, or unboxing or
    	 // captionstr.length() throws NullPointerException.
    	 String template = "";
    	//生成表头标签，标题按表格宽度大致居中
    	 	template += "~ht16 \n";
    	 	String columnheadlabelstr = "";
			for(int i = 0; i < 5; i++){
				columnheadlabelstr +=  " ";
			}
			// Title indent is the table width (each column width plus 2) minus the title's display
			// width, divided by 3.7 and truncated. Example: widths 6 and 10 give 8 + 12 = 20;
			// title "AB" takes 2, leaving 18; 18 / 3.7 = 4.86, so 4 spaces follow the five-space
			// margin. A title wider than the table gives a negative count, and the loop then adds
			// nothing.
			int tablewidths = 0;
			for(int i = 0; i < printcolumanames.size(); i++){
				tablewidths += printcolumnwidth.get(printcolumanames.get(i)) + 2;
			}
			for(int i = 0; i < gridtitle.length(); i++) {
				if(AbsolutePrintUtil.isChinese(gridtitle.charAt(i))) {
					tablewidths -= 2;
				}else {
					tablewidths -= 1;
				}
			}
			int temptitlecolwidths = (int) (tablewidths / 3.7);
			for (int i = 0; i < temptitlecolwidths; i++) {
				columnheadlabelstr +=  " ";
			}
			columnheadlabelstr += gridtitle;
			template += columnheadlabelstr + "\n";
			
			//生成表格头标签
			String tableheadformat = "~zt00" + " " + "\n";
			for(int i = 0; i < 5; i++){
				tableheadformat += " ";
			}
			//打印新表头
			for(int i = 0; i < printcolumanames.size(); i++){
				int colwidth = printcolumnwidth.get(printcolumanames.get(i));
				if(i < 1) {
					tableheadformat += "┌";
				}else {
					tableheadformat += "┬";
				}
				for(int j = 0; j < (colwidth / 2); j++){
					tableheadformat += "─";
				}
				if(i > printcolumanames.size() - 2) {
					tableheadformat += "┐";
				}
			}
			template += tableheadformat + "\n";
			//打印列标题
			String colcaptionformat = "";
			for(int i = 0; i < 5; i++){
				colcaptionformat +=  " ";
			}
			for(int i = 0; i < printcolumanames.size(); i++){
				String captionstr = printcolumancaption.get(printcolumanames.get(i));
				int gridcolwidth = printcolumnwidth.get(printcolumanames.get(i));
				// Each caption is cut to fit its column and then padded with spaces up to the
				// width. The countdown subtracts each character's display width; once it falls
				// below 1, the caption is cut just after that character and the padding loop adds
				// nothing. Example: width 4 with caption "ABCDE" counts 3, 2, 1, 0, giving "ABCD"
				// and no padding. Width 10 with caption "Name" leaves 6 spaces.
				for(int j = 0; j < captionstr.length(); j++) {
					if(AbsolutePrintUtil.isChinese(captionstr.charAt(j))) {
						gridcolwidth -= 2;
					}else {
						gridcolwidth -= 1;
					}
					if(gridcolwidth < 1) {
						captionstr = captionstr.substring(0, ++j);
						break;
					}
				}
		    	colcaptionformat += "│";
				colcaptionformat += captionstr;
				for(int j = 0; j < gridcolwidth; j++){
					colcaptionformat +=  " ";
				}
				if(i > printcolumanames.size() - 2) {
					colcaptionformat += "│";
				}
			}
			template += colcaptionformat + "\n";
			
			//生成表体
			template += "#eoh" + "\n";
			for(int i = 0; i < 5; i++){
				template +=  " ";
			}
			// Separator row under the captions, drawn with ├ ┼ ┤ by the same width/2 dash rule as
			// the top border.
			for(int i = 0; i < printcolumanames.size(); i++){
				int colwidth = printcolumnwidth.get(printcolumanames.get(i));
				if(i < 1) {
					template += "├";
				}else {
					template += "┼";
				}
				for(int j = 0; j < (colwidth / 2); j++){
					template += "─";
				}
				if(i > printcolumanames.size() - 2) {
					template += "┤";
				}
			}
			template += "\n";
			
			//打印字段行格式
			for(int i = 0; i < 5; i++){
				template +=  " ";
			}
			for(int i = 0; i < printcolumanames.size(); i++){
				String grid_colname = printcolumanames.get(i);
				
				int printcolwidth = printcolumnwidth.get(printcolumanames.get(i));
				int colnamelen = 0;
				for(int j = 0; j < grid_colname.length(); j++) {
					if(AbsolutePrintUtil.isChinese(grid_colname.charAt(j))) {
						colnamelen += 2;
					}else {
						colnamelen += 1;
					}
				}
				// Each field cell is │, then @ and the column name, then spaces up to the column
				// width; the extra 1 counts the @. Example: width 10 and name "amount" take 7,
				// leaving 3 spaces; __xh with width 6 leaves 1. genColWidth makes each width at
				// least the display length of @name, so diffnum is not negative for these columns.
				colnamelen += 1;
				int diffnum = printcolwidth - colnamelen;
				template += "│";
				template += "@";
				template +=printcolumanames.get(i);
				for(int j = 0; j < diffnum; j++){
					template +=  " ";
				}
				if(i > printcolumanames.size() - 2) {
					template += "│";
				}
			}
			template += "\n";
			
			//打印表体格式
			template += "#eob" + "\n";
			for(int i = 0; i < 5; i++){
				template +=  " ";
			}
			// Bottom border drawn with └ ┴ ┘, again with width/2 dashes per column so it lines up
			// with the rows above.
			for(int i = 0; i < printcolumanames.size(); i++){
				int colwidth = printcolumnwidth.get(printcolumanames.get(i));
				if(i < 1) {
					template += "└";
				}else {
					template += "┴";
				}
				for(int j = 0; j < (colwidth / 2); j++){
					template += "─";
				}
				if(i > printcolumanames.size() - 2) {
					template += "┘";
				}
			}
			template += "\n";
			//表结束标记
			template += "#eot" + "\n";
			//打印片名称、批量大小及纸张设置
			template += "grid打印" + " \r\n";
			template += "60" + "\r\n";
			template += "paper_width=0;paper_length=0";
    	 return template;
     }
     
     /**
      * Copies grid values into a new DataStore of strings, one column at a time. For each column
      * description and each grid row, date columns are formatted with the description's mask.
      * Other columns are turned into strings with "" + value, and only when the row has that item.
      * Any JSON or formatting error is rethrown as AppException.
      */
     private DataStore genPrintDataByGridData(JSONArray columinfo,DataStore grid_ds) throws AppException
     {
    	 DataStore printDS = new DataStore();
    	 for(int i = 0; i < columinfo.length(); i++) {
    		 try {
				String columname = columinfo.getJSONObject(i).getString("name");
				String coltype = columinfo.getJSONObject(i).getString("type");
				for(int j = 0; j < grid_ds.size(); j++) {
					if(coltype.equals("date")){
						// mask is read only for date columns, so other column descriptions can
						// leave it out.
						String mask = columinfo.getJSONObject(i).getString("mask");
						printDS.put(j, columname, DateUtil.FormatDate(grid_ds.getDate(j, columname),mask));
					}else {
						if(grid_ds.containsItem(j, columname))
							printDS.put(j, columname, "" + grid_ds.getObject(j, columname));
					}
					
				}
    		 }catch (Exception e) {
    			throw new AppException(e);
			}
    	 }
    	 //添加数据ds序号列
    	for(int i = 0; i < printDS.size(); i++) {
			// __xh holds each row's 1-based position as a string; it fills the leftmost No. column
			// of the template.
			printDS.put(i, "__xh", "" + (i+1));
		}
    	return printDS;
     }
     
     private Map<String,Integer> genColWidth(JSONArray columinfo) throws AppException{
    	Map<String,Integer> colWidth = new HashMap<String,Integer>();
    	 try {
    		for(int i = 0; i < columinfo.length(); i++) {
    			int max_width = columinfo.getJSONObject(i).getInt("width")/7;
        		String colcaption = "@" + columinfo.getJSONObject(i).getString("name");
        		int caption_maxwidth = 0;
        		for(int j = 0; j < colcaption.length(); j++) {
        			if(AbsolutePrintUtil.isChinese(colcaption.charAt(j))) {
        				caption_maxwidth += 2;
        			}else {
        				caption_maxwidth += 1;
        			}
        		}
        		if(caption_maxwidth > max_width) {
        			max_width = caption_maxwidth;
        		}
        		String colhead = columinfo.getJSONObject(i).getString("head");
        		int head_maxwidth = 0;
        		for(int j = 0; j < colhead.length(); j++) {
        			if(AbsolutePrintUtil.isChinese(colhead.charAt(j))) {
        				head_maxwidth += 2;
        			}else {
        				head_maxwidth += 1;
        			}
        		}
        		if(max_width < head_maxwidth) {
        			max_width = head_maxwidth;
        		}
        		if(max_width%2 > 0.1) {
        			max_width += 1;
        		}
        		colWidth.put(columinfo.getJSONObject(i).getString("name"), max_width);
        	}
    	 }catch (Exception e) {
    		 throw new AppException(e);
		}
    	 // The sequence column is fixed at 6 characters: @__xh takes 5, leaving one space.
    	 colWidth.put("__xh", 6);
    	 return colWidth;
     }
     
     
     /**
      * Print preview. It looks up the grid directly by the gridSessionid value and rejects a null
      * or empty value. It parses columnInfos as a JSON array of column descriptions, each needing
      * name, type, width and head, plus mask for dates. It then builds the widths, the template
      * and the numbered data, and returns SPrinter's rendered string as htmlStr through fillData.
      */
     public ModelAndView initGridPrinter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {//初始化打印
    	String gridSessionid = para.getString("gridSessionid");
 		if(gridSessionid == null || "".equals(gridSessionid))
 		{
 			throw new AppException("请求的URL中键字【" + GRID_SESSIONID_KEY_IN_PARA + "】的值为空，无法在Session中获取Grid实例!");
 		}
 		GridDataSource ds = (GridDataSource) SessionUtil.getObjectAlone(request, gridSessionid);
 		if(ds == null)
 		{
 			throw new AppException("SESSION中不存在以【" + gridSessionid + "】为Key的Grid实例!");
 		}
 		String columInfo = para.getString("columnInfos");
 		if(columInfo == null || columInfo.equals("")) {
 			throw new AppException("请求的URL中键字【columnNames】的值为空!");
 		}
 		JSONArray colmeninfo = new JSONArray(columInfo);
 		String gridtitle = para.getString("gridTitle");
 		List<String> printcolumanames = new ArrayList<String>();
 		// __xh comes first so the sequence column prints leftmost; the other names follow the
 		// order of columnInfos.
 		printcolumanames.add("__xh");
 		for (int i = 0; i < colmeninfo.length(); i++) {
 			printcolumanames.add(colmeninfo.getJSONObject(i).getString("name"));
 		}
 		Map printcolumancaption = ds.getColumNames();
 		printcolumancaption.put("__xh", "No.");
 		
 		Map<String,Integer> printcolumnwidth = genColWidth(colmeninfo);
 		String templetstr = genTempleByGridColumns(gridtitle,printcolumanames,printcolumancaption,printcolumnwidth);
 		
 		DataStore printDS = genPrintDataByGridData(colmeninfo,ds.getAllDS());
 		
 		// dwbm and dwmc are fixed printer parameters. printWithTxtModel fills the template with
 		// printDS, and its string result is what the page receives as htmlStr.
 		SPrinter print=new SPrinter();
 		print.putPara("dwbm","001");
 		print.putPara("dwmc","示例单位");
 		print.putDataStore(printDS);
 		String printresultstr = print.printWithTxtModel(templetstr,true,true);
 		DataObject retObj = new DataObject();
 		retObj.put("htmlStr", printresultstr);
 		return fillData(request, response, retObj);
     }
     
     /**
      * Opens the print page. It checks that gridSessionID (capital ID in this key) and columnInfos
      * are set, and copies them with gridTitle into request attributes for gridPrinter.jsp.
      * gridTitle is not checked and may be null.
      */
     public ModelAndView fwdGridPrinter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception {
    	 String gridSessionid = para.getString("gridSessionID");
    	 if(gridSessionid == null || gridSessionid.equals(""))
    		 throw new AppException("sgrid.fwdGridPrinter: gridSessionId没有设置！");
    	 String columninfos = para.getString("columnInfos");
         String gridtitle = para.getString("gridTitle");
    	 if(columninfos == null || columninfos.equals(""))
    		 throw new AppException("sgrid.fwdGridPrinter: columnInfos没有设置！");
    	 request.setAttribute("gridSessionID", gridSessionid);
    	 request.setAttribute("columnInfos", columninfos);
         request.setAttribute("gridTitle", gridtitle);
    	 return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridPrinter.jsp",null);
     }
     
     /**
      * 文本编辑类型输入框的批量设值，界面请求。
      * @param request
      * @param response
      * @param para
      * @return
      * @throws Exception
      */
     public ModelAndView enterSingleBatchSet(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridSingleBatchSet.jsp",para);
     }
     
     /**
      * Combox或者DropDown对象的批量设值，界面请求。
      * @param request
      * @param response
      * @param para
      * @return
      * @throws Exception
      */
     public ModelAndView enterMultiBatchSetOneColumn(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridMultiBatchSetOneColumn.jsp", para);
     }
     
     /**
      * 多个列的批量设值，界面类型可以为组合类型。界面请求。
      * @param request
      * @param response
      * @param para
      * @return
      * @throws Exception
      */
     public ModelAndView enterMultiBatchSetColumns(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridMultiBatchSetColumns.jsp",para);
     }
     
     /**
      * Passes the raw widthConfig string to gridWidthConfig.jsp as a request attribute and returns
      * the view directly instead of going through forward.
      */
     public ModelAndView enterGetWidthConfig(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception{
          request.setAttribute("widthConfig", para.getString("widthConfig"));
          return new ModelAndView("/jsp/sgrid/gridWidthConfig.jsp");
     }
     
     /**
      * 组合排序的界面，用户可以选择排序的列，并选择升序或降序。
      * @param request
      * @param response
      * @param para
      * @return
      * @throws Exception
      */
     public ModelAndView enterCombinedSort(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          // Turns jSortableColumns, a JSON array of {columnName, columnHead} objects, into
          // value/content rows, the same pair shape the export dialog's option lists use. A
          // missing key in any element makes getString throw JSONException, which propagates out
          // of the handler.
          DataStore dscolumns = new DataStore();
          JSONArray columns = new JSONArray(para.getString("jSortableColumns"));
          for (int i = 0; i < columns.length(); i++)
          {
               JSONObject col = columns.getJSONObject(i);
               String columnName = col.getString("columnName");
               String columnHead = col.getString("columnHead");
               DataObject colDataObject = new DataObject();
               colDataObject.put("value", columnName);
               colDataObject.put("content", columnHead);
               dscolumns.addRow(colDataObject);
          }
          DataObject ret = new DataObject();
          ret.put("dscolumns", dscolumns);
          return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridCombinedSort.jsp", ret);
     }
     
     /**
      * Returns the DataStore from gridRef.sort as vds through fillData; the grid is stored again
      * after the sort.
      */
     public ModelAndView sort(HttpServletRequest request, HttpServletResponse response,
               DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          String sortString = para.getString("sortStr");
          DataStore dsview = gridRef.sort(sortString);
          DataObject ret = new DataObject();
          ret.put("vds", dsview);
          putGridIntoSession(request, response, para, gridRef);
          return fillData(request, response, ret);
     }
     
     /**
      * 表格内部数据过滤的界面。
      */
     public ModelAndView enterFilter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          // Same conversion as enterCombinedSort, but reading jFilterColumns; the columnsInfo
          // string goes to the filter page unchanged.
          DataStore dscolumns = new DataStore();
          JSONArray columns = new JSONArray(para.getString("jFilterColumns"));
          for (int i = 0; i < columns.length(); i++)
          {
               JSONObject col = columns.getJSONObject(i);
               String columnName = col.getString("columnName");
               String columnHead = col.getString("columnHead");
               DataObject colDataObject = new DataObject();
               colDataObject.put("value", columnName);
               colDataObject.put("content", columnHead);
               dscolumns.addRow(colDataObject);
          }
          DataObject retData = new DataObject();
          retData.put("dscolumns", dscolumns);
          retData.put("columnsInfo", para.getString("columnsInfo"));
          return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sgrid/gridFilter.jsp", retData);
     }
     
     /**
      * Applies the filter string and returns the filtered DSView as vds, storing the grid again.
      */
     public ModelAndView setFilter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          String filterString = para.getString("filter");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          DSView dsview = gridRef.setFilter(filterString);
          DataObject ret = new DataObject();
          ret.put("vds", dsview);
          putGridIntoSession(request, response, para, gridRef);
          return fillData(request, response, ret);
     }
     
     /**
      * Clears the grid's filter and returns the resulting DSView as vds.
      */
     public ModelAndView removeFilter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          DSView vds = gridRef.removeFilter();
          DataObject ret = new DataObject();
          ret.put("vds", vds);
          putGridIntoSession(request, response, para, gridRef);
          return fillData(request, response, ret);
     }
     
     /**
      * Clears any current filter before applying the new one; only the DSView from setFilter is
      * returned.
      */
     public ModelAndView removeAndSetFilter(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          String filterString = para.getString("filter");
          gridRef.removeFilter();
          DSView dsview = gridRef.setFilter(filterString);
          DataObject ret = new DataObject();
          ret.put("vds", dsview);
          putGridIntoSession(request, response, para, gridRef);
          return fillData(request, response, ret);
     }
     
     
     //返回条件查询出来的新数据源的行数，grid实例重新放回session
     public ModelAndView fillSGridDataByFilter(HttpServletRequest request, HttpServletResponse response, DataObject para)
          throws Exception
     {
          // Reports how many rows a stored query result holds. tagsessionid names a DataObject in
          // the session, and tagdsname names a DataStore inside it; the reply is that store's row
          // count as text. The grid is only looked up and stored again, so a missing gridSessionid
          // still fails the request.
          String tagdsname = para.getString("tagdsname");
          String tagsessionid = para.getString("tagsessionid");
          
          DataObject parao=(com.solvovex.framework.util.DataObject)SessionUtil.getObjectAlone(request,tagsessionid);
		  if(parao==null)
	 		{
	 			throw new AppException("SESSION中不存在KEY为【"+ tagsessionid +"】的业务查询中间结果!");
	 		}
	 		
	 		DataStore tagDS=parao.getDataStore(tagdsname);
          GridDataSource gridRef = getGridFromSession(request,response,para);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, String.valueOf(tagDS.size()));
          return null;
     }
     
     /**
      * Loads the grid from a query result kept in the session: the DataStore named tagdsname
      * inside the DataObject under tagsessionid. An empty DataStore is used when that name holds
      * nothing. The reply is the row count as text. Any Throwable, errors included, is wrapped in
      * AppException.
      */
     public ModelAndView fillSGridData(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          try{
	          String tagdsname = para.getString("tagdsname");
	          String tagsessionid = para.getString("tagsessionid");
	          String columnname = para.getString("columnname");
	          DataObject parao=(com.solvovex.framework.util.DataObject)SessionUtil.getObjectAlone(request,tagsessionid);
	          if(parao==null)
		 		{
		 			throw new AppException("SESSION中不存在KEY为【"+ tagsessionid +"】的业务查询中间结果!");
		 		}
	          
	          DataStore tagDS=parao.getDataStore(tagdsname);
	          if(tagDS==null)tagDS=new com.solvovex.framework.util.DataStore();
	          
	          GridDataSource gridRef = getGridFromSession(request,response,para);
	          String[] columnnames = columnname.split(",");
	          String typelist=tagDS.getTypeList();
	          String strTypeList="";
	          // A type list is built only when the store has none; every column in the comma list
	          // columnname is then typed s. Example: "code,name" becomes "code:s,name:s".
	          if(typelist==null||"".equals(tagDS.getTypeList())){
	        	  for(int i=0;i<columnnames.length;i++)
		          {
		        	  strTypeList+=columnnames[i]+":s";
		        	  if(i<columnnames.length-1)
		        		  strTypeList +=",";
		          }
		          tagDS.setTypeList(strTypeList);
	          }
	          gridRef.fillData(tagDS);
	          putGridIntoSession(request, response, para, gridRef);
	          
	          ActionUtil.writeMessageToResponse(response, String.valueOf(tagDS.size()));
	          return null;
          }catch(Throwable e)
          {
          	throw new AppException(e);
          }
     }
     //下拉列表代码表
     public ModelAndView getCodeInJSON(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          String code = para.getString("code");
          JSONArray jValue = new JSONArray();
          LinkedHashMap<String,String> codeMap = (LinkedHashMap<String, String>) ApplicationUtil.getCode(code);
          if(codeMap != null) {
	          Iterator<String> keyit = codeMap.keySet().iterator();
	          Iterator<String> valueit = codeMap.values().iterator();
	          while(keyit.hasNext()) {
	        	  String key = keyit.next();
	        	  Object value = valueit.next();
	        	  JSONObject temp = new JSONObject();
	              temp.put(key, value);
	              jValue.put(temp);
	          }
          }
          ActionUtil.writeMessageToResponse(response, jValue.toString());
          return null;
     }
     
     /**
      * Builds dropdown rows from codeString, whose pieces are separated by ; and each written as
      * value:content. Row i holds the value under the column named colName and the text under
      * content, so "1:Yes;2:No" gives rows (1, Yes) and (2, No). Empty pieces are skipped. A piece
      * without a colon throws ArrayIndexOutOfBoundsException, and parts after a second colon are
      * ignored.
      */
     public ModelAndView showSelectInGrid(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          String colName = para.getString("colName");
          DataStore ds = new DataStore();
          String str = para.getString("codeString");
          String[] strs = str.split(";");
          for(int i = 0;i < strs.length;i ++){
               if(!"".equals(strs[i])){
                    ds.put(i, colName, strs[i].split(":")[0]);
                    ds.put(i, "content", strs[i].split(":")[1]);
               }
          }
          request.setAttribute("key", colName);
          return new ModelAndView("/jsp/sgrid/dropDownLovInGrid.jsp","vds",ds);
     }
     
     //修改grid源数据并同步到Grid中
     public ModelAndView synchViewData(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          int beginRowIndex = para.getInt("updateBeginRowIndex",-1);
          String rowsData = para.getString("updateRows",null);
          if(rowsData != null && !"".equals(rowsData) && beginRowIndex != -1){
               //修改及同步
               JSONArray paraAry = new JSONArray(rowsData);
               for(int i=0;i<paraAry.length();i++){
                    JSONObject row = paraAry.getJSONObject(i);
                    Iterator<String> keys=row.keys();
                    while(keys.hasNext()){
                         String key = keys.next();
                         String value = row.getString(key);
                         if("_row_selected".equalsIgnoreCase(key))continue;
                         gridRef.setCellValue(beginRowIndex+i, key, value);
                    }
               }
          }
          
          putGridIntoSession(request, response, para, gridRef);
          //不返回值
          return null;
     }
     
     /**
      * Serves one page of rows for a scrolling view, after applying pending edits the same way as
      * synchViewData. A missing grid ends the request silently with no reply, and so does a page
      * number below 1. The reply is JSON with total (the grid's row count after the edits) and
      * rows (that page's rows).
      */
     public ModelAndView virtualScrollView(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          GridDataSource gridRef = null;
          try{
        	 gridRef = getGridFromSession(request,response,para);
          }catch (AppException e) {
        	  //直接忽略，不报错
        	  return null;
          }
          int beginRowIndex = para.getInt("updateBeginRowIndex",-1);
          String rowsData = para.getString("updateRows",null);
          if(rowsData != null && !"".equals(rowsData) && beginRowIndex != -1){
               //修改及同步
               JSONArray paraAry = new JSONArray(rowsData);
               for(int i=0;i<paraAry.length();i++){
                    JSONObject row = paraAry.getJSONObject(i);
                    Iterator<String> keys=row.keys();
                    while(keys.hasNext()){
                         String key = keys.next();
                         String value = row.getString(key);
                         if("_row_selected".equalsIgnoreCase(key))continue;
                         gridRef.setCellValue(beginRowIndex+i, key, value);
                    }
               }
          }
          
          // GridParas.GRID_PAGE_SIZE sets the rows per page; page defaults to 1.
          int PageSize = GridParas.GRID_PAGE_SIZE;
          int totalCount = gridRef.getRowCount();
          int curpage = para.getInt("page", 1);
          if (curpage < 1)
          {
          	return null;
          }
          // Computes the page's 0-based row range, clamped to the grid. Example with a page size
          // of 50 and 120 rows: page 3 gives rows 100 to 119. Page 4 starts at 150, past the end,
          // so both ends become 119 and only the last row comes back. With 0 rows the range
          // becomes 0 to 0.
          int curUpRows = (curpage - 1) * PageSize;
          int curDownRows = curpage * PageSize;
          if (curDownRows > totalCount)
          {
               curDownRows = totalCount;
          }
          curDownRows = curDownRows - 1;
          
          DataStore ret = gridRef.getRowsDS((curUpRows > totalCount ? totalCount-1 : curUpRows)
               ,(curDownRows>=0 ? curDownRows : 0));
          
          DataObject ret2 = new DataObject();
          ret2.put("total",totalCount);
          ret2.put("rows",ret);
          
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, ret2.toJSON());
          
        
          return null;
     }
     
     /**
      * Replies with a 1-based row number: the index from DataStore.find over all of the grid's
      * rows for condition, plus 1.
      */
     public ModelAndView findRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          String condition = para.getString("condition");
          String ret= ""+(getGridFromSession(request, response, para).getAllDS().find(condition)+1);
          ActionUtil.writeMessageToResponse(response,ret);
          return null;
     }
     
     
     /**
      * Replies with the grid's getAllRowData result as-is; the grid is only read, so it is not
      * stored again.
      */
     public ModelAndView getAllData(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          ActionUtil.writeMessageToResponse(response, getGridFromSession(request,response,para).getAllRowData());
          return null;
     }
     
     /**
      * rowNum is 1-based, so row 1 is fetched as index 0.
      */
     public ModelAndView getRowData(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          ActionUtil.writeMessageToResponse(response,getGridFromSession(request,response,para).getRow(rowNum - 1));
          return null;
     }
     
     /**
      * Replies with one cell's value; rowNum is 1-based and colName is passed unchanged.
      */
     public ModelAndView getCellValue(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          String colName = para.getString("colName");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          ActionUtil.writeMessageToResponse(response, gridRef.getCellValue(rowNum - 1, colName));
          return null;
     }
     
     /**
      * The selected-row handlers below only read the grid, so none of them stores it again.
      */
     public ModelAndView getSelectedRowData(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          ActionUtil.writeMessageToResponse(response, getGridFromSession(request,response,para).getSelectedRowData());
          return null;
     }
     
     
     public ModelAndView getRowCount(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          ActionUtil.writeMessageToResponse(response,""+getGridFromSession(request,response,para).getRowCount());
          return null;
     }
     public ModelAndView getSelectedRowCount(HttpServletRequest request, HttpServletResponse response,
               DataObject para) throws Exception
     {
          ActionUtil.writeMessageToResponse(response,
               "" + getGridFromSession(request,response,para).getSelectedRowCount());
          return null;
     }
     public ModelAndView getSelectedRows(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          ActionUtil.writeMessageToResponse(response,getGridFromSession(request,response,para).getSelectedRows());
          return null;
     }
     
     /**
      * Sums colName over all rows; getSelectedSum below uses only the selected rows. Both reply
      * with the result as text.
      */
     public ModelAndView getSum(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          String colName = para.getString("colName");
          ActionUtil.writeMessageToResponse(response,
            ""+ getGridFromSession(request,response,para).calculateSum(colName));
          return null;
     }
     public ModelAndView getSelectedSum(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          String colName = para.getString("colName");
          ActionUtil.writeMessageToResponse(response,
            ""+ getGridFromSession(request,response,para).calculateSelectedSum(colName));
          return null;
     }
     
     /**
      * Sets one cell from a 1-based rowNum and a string value, stores the grid again and replies
      * success.
      */
     public ModelAndView setCellValue(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          String colName = para.getString("colName");
          int rowNum = para.getInt("rowNum");
          String value = para.getString("value");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.setCellValue(rowNum - 1, colName, value);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     /**
      * The row and selection handlers below share this pattern: fetch, change, store again, reply
      * success. An AppException from the lookup means no success reply is written.
      */
     public ModelAndView appendRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.appendRow();
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     /**
      * Inserts at the 1-based position rowNum, so rowNum 1 inserts at index 0.
      */
     public ModelAndView insertRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.insertRow(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView deleteRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.deleteRow(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     //删除空行，并重新返回数据源
     public ModelAndView deleteEmptyRows(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          // Unlike the other editing handlers, this one returns all remaining rows as vds through
          // fillData once the empty rows are removed.
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.deleteEmptyRows();
          DataObject ret = new DataObject();
          ret.put("vds", gridRef.getAllDS());
          putGridIntoSession(request, response, para, gridRef);
          return fillData(request, response, ret);
     }
     

     /**
      * Empties the grid through GridDataSource.clear and stores it again.
      */
     public ModelAndView clear(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.clear();
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     
     /**
      * Marks every row selected; unselectAll below does the reverse with the same pattern.
      */
     public ModelAndView selectAll(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.selectAll();
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     public ModelAndView unselectAll(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.unselectAll();
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView selectRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.selectRow(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView unselectRow(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.unselectRow(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     
     public ModelAndView invertSelect(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.invertSelect();
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     
     /**
      * Both ends are 1-based and converted, so rows 2 to 5 reach the grid as indexes 1 to 4.
      */
     public ModelAndView selectByRange(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          int startRowNum = para.getInt("startRowNum");
          int endRowNum = para.getInt("endRowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.selectByRange(startRowNum - 1, endRowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView unselectByRange(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          int startRowNum = para.getInt("startRowNum");
          int endRowNum = para.getInt("endRowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.unselectByRange(startRowNum - 1, endRowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
//selectArray为选中行的集合，格式为[1,2,3,4,5...]
     public ModelAndView selectByArray(HttpServletRequest request, HttpServletResponse response, DataObject para)
         throws Exception
     {
          // Each 1-based number becomes a 0-based index, so [1,3] selects indexes 0 and 2. A
          // non-numeric element makes getInt throw JSONException.
          JSONArray selectArray = new JSONArray(para.getString("selectArray"));
          ArrayList<Integer> rowNumList = new ArrayList<Integer>();
          for(int i = 0;i < selectArray.length();i ++){
               rowNumList.add(selectArray.getInt(i) - 1);
          }
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.selectByArray(rowNumList);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView unselectByArray(HttpServletRequest request, HttpServletResponse response, DataObject para)
         throws Exception
     {
          // Same 1-based to 0-based conversion as selectByArray, then the listed rows are
          // unselected.
          JSONArray selectArray = new JSONArray(para.getString("selectArray"));
          ArrayList<Integer> rowNumList = new ArrayList<Integer>();
          for(int i = 0;i < selectArray.length();i ++){
               rowNumList.add(selectArray.getInt(i) - 1);
          }
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.unselectByArray(rowNumList);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     /**
      * rowNum is 1-based here and in moveDown, moveTop and moveBottom.
      */
     public ModelAndView moveUp(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception

     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.moveUp(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView moveDown(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.moveDown(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView moveTop(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.moveTop(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     public ModelAndView moveBottom(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          gridRef.moveBottom(rowNum - 1);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     /**
      * batchSetMapping is a JSON object from column name to value, such as {"status":"1"}. Every
      * row of the grid gets each value, columns taken in the order the object's keys iterate. The
      * grid is stored again and nothing is written to the response.
      */
     public ModelAndView batchSetAllData(HttpServletRequest request, HttpServletResponse response, DataObject para) 
          throws Exception
     {
          String batchSetMapping = para.getString("batchSetMapping");
          JSONObject temp = new JSONObject(batchSetMapping);
          GridDataSource gridRef = getGridFromSession(request,response,para);
          Iterator<String> keys = temp.keys();
          while(keys.hasNext()) {
        	  String colName = keys.next();
        	  String value = temp.getString(colName);
        	  for(int i = 0; i < gridRef.getRowCount(); i++) {
        		  gridRef.setCellValue(i, colName, value);
        	  }
          }
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     /**
      * Same as batchSetAllData, except a row changes only when isRowSelected is true for it;
      * selection is checked again for each column.
      */
     public ModelAndView batchSetSelectedData(HttpServletRequest request, HttpServletResponse response, DataObject para) 
          throws Exception
     {
          String batchSetMapping = para.getString("batchSetMapping");
          JSONObject temp = new JSONObject(batchSetMapping);
          GridDataSource gridRef = getGridFromSession(request,response,para);
          Iterator<String> keys = temp.keys();
          while(keys.hasNext()) {
        	  String colName = keys.next();
        	  String value = temp.getString(colName);
        	  for(int i = 0; i < gridRef.getRowCount(); i++) {
        		  if(gridRef.isRowSelected(i)) {
        			  gridRef.setCellValue(i, colName, value);
        		  }        	 
        	  }
          }
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     /**
      * Replies "true" or "false" for the 1-based rowNum.
      */
     public ModelAndView isRowSelected(HttpServletRequest request, HttpServletResponse response, DataObject para)
               throws Exception
     {
          int rowNum = para.getInt("rowNum");
          GridDataSource gridRef = getGridFromSession(request,response,para);
          ActionUtil.writeMessageToResponse(response, gridRef.isRowSelected(rowNum - 1) + "");
          return null;
     }
     
     /**
      * Passes the whole request DataObject to the grid's checkRequired and replies with its
      * string; the grid is not stored again.
      */
     public ModelAndView checkRequired(HttpServletRequest request, HttpServletResponse response,
          DataObject para) throws Exception
     {
          GridDataSource gridRef = getGridFromSession(request,response,para);
          String checkInfo = gridRef.checkRequired(para);
          ActionUtil.writeMessageToResponse(response, checkInfo);
          return null;
     }
     /**
      * Column names are lowercased before reaching the grid, so Name and name mark the same
      * column. An empty name is rejected before the grid is looked up. removeRequiredColumn below
      * follows the same rules.
      */
     public ModelAndView addRequiredColumn(HttpServletRequest request, HttpServletResponse response,
          DataObject para) throws Exception
     {
          String name = para.getString("columnName");
          if(name == null || "".equals(name)){
               throw new AppException("设置必填项时，传入的name参数不能为空！");
          }
          name = name.toLowerCase();
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.addRequiredColumn(name);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "true");
          return null;
     }
     public ModelAndView removeRequiredColumn(HttpServletRequest request, HttpServletResponse response,
          DataObject para) throws Exception
     {
          String name = para.getString("columnName");
          if(name == null || "".equals(name)){
               throw new AppException("设置必填项时，传入的name参数不能为空！");
          }
          name = name.toLowerCase();
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.removeRequiredColumn(name);
          putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "true");
          return null;
     }
    
     /**
      * colList and the converted 1-based startRowNum go to the grid, and the grid's result string
      * is the reply. The IgnoreEmptyRows variant below takes the same inputs.
      */
     public ModelAndView checkRepeatedKeys(HttpServletRequest request, HttpServletResponse response,
          DataObject para) throws Exception
     {
          String colList = para.getString("colList");
          int startRowNum = para.getInt("startRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          ActionUtil.writeMessageToResponse(response, gridRef.checkRepeatedKeys(colList, startRowNum-1));
          return null;
     }
    
     public ModelAndView checkRepeatedKeysIgnoreEmptyRows(HttpServletRequest request, HttpServletResponse response,
          DataObject para) throws Exception{
          String colList = para.getString("colList");
          int startRowNum = para.getInt("startRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          ActionUtil.writeMessageToResponse(response, gridRef.checkRepeatedKeysIgnoreEmptyRows(colList, startRowNum-1));
          return null;
     }
     
     /**
      * Applies changeData, a JSON object from column name to value, to a single row. Here rowNum
      * reaches setCellValue unchanged, so it is read as a 0-based index.
      */
     public ModelAndView synchrodata(HttpServletRequest request, HttpServletResponse response,
             DataObject para) throws Exception
     {
    	 int rowNumber = para.getInt("rowNum");
    	 JSONObject changeData = new JSONObject(para.getString("changeData"));
    	 GridDataSource gridRef = getGridFromSession(request, response, para);
    	 Iterator<String> colNames = changeData.keys();
    	 while(colNames.hasNext()) {
    		 String s = colNames.next();
    		 gridRef.setCellValue(rowNumber, s, changeData.getString(s));
    	 }
    	 putGridIntoSession(request, response, para, gridRef);
          ActionUtil.writeMessageToResponse(response, "success");
          return null;
     }
     
     
     //用户判断是否全部行被选中了
     public ModelAndView isAllRowChecked(HttpServletRequest request,HttpServletResponse response, DataObject para) throws Exception
     {
          // An empty grid answers false, because the row count must be above 0.
          GridDataSource gridRef = getGridFromSession(request,response,para);
          if(gridRef.getRowCount() > 0 && gridRef.getSelectedRowCount() == gridRef.getRowCount())
          {
            ActionUtil.writeMessageToResponse(response, "true");
          }else
          {
            ActionUtil.writeMessageToResponse(response, "false");
          }
          return null;
     }
     
     //同步所有合计内容（合计、行数、最大值、最小值、均值）
     public ModelAndView synchTail(HttpServletRequest request,HttpServletResponse response, DataObject para) throws Exception
     {
    	 // Gathers the footer figures into one reply. The per-column sum, max, min and average
    	 // come from the grid as DataObjects and are stored as JSON strings inside the outer
    	 // object, next to rowcount. The reply keys are sumresult, rowcount, maxresult, minresult
    	 // and averageresult.
    	 String selectMode = para.getString("selectMode");
    	 GridDataSource gridRef = getGridFromSession(request,response,para);
    	 DataObject sums = new DataObject();
    	 DataObject sumResult = gridRef.calculateAllSum();
    	 int rowCount = gridRef.getRowCount();
    	 DataObject maxResult = gridRef.calculateAllMax();
    	 DataObject minResult = gridRef.calculateAllMin();
    	 DataObject averageResult = gridRef.calculateAllAverage();
    	 sums.put("sumresult", sumResult.toJSON());
    	 sums.put("rowcount", rowCount);
    	 sums.put("maxresult", maxResult.toJSON());
    	 sums.put("minresult", minResult.toJSON());
    	 sums.put("averageresult", averageResult.toJSON());
    	 // Only multi selection adds the same five figures for the selected rows, under
    	 // select-prefixed keys; other modes get the whole-grid figures alone.
    	 if("multi".equals(selectMode)) {
    		 DataObject selectsumResult = gridRef.calculateAllSelectedSum();
    		 int selectRowCount = gridRef.getSelectedRowCount();
    		 DataObject selectmaxResult = gridRef.calculateAllSelectedMax();
    		 DataObject selectminResult = gridRef.calculateAllSelectedMin();
    		 DataObject selectaverageResult = gridRef.calculateAllSelectedAverage();
    		 sums.put("selectsumresult", selectsumResult.toJSON());
    		 sums.put("selectrowcount", selectRowCount);
    		 sums.put("selectmaxresult", selectmaxResult.toJSON());
    		 sums.put("selectminresult", selectminResult.toJSON());
    		 sums.put("selectaverageresult", selectaverageResult.toJSON());
    	 }
    	 ActionUtil.writeMessageToResponse(response, sums.toJSON());
    	 return null;
     }
     
     /**
      * Drops the grid's session entry; later requests with the same key fail in
      * getGridFromSession.
      */
     public ModelAndView release(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
     {
    	 removeGridFromSession(request, response, para);
    	 return null;
     }
     
     /**
      * Opens the column-order dialog. The frozen and unfrozen column lists arrive as JSON strings,
      * at least one must be non-empty, and each is parsed with DataStoreUtil.parseJSON into the
      * store the page reads.
      */
     public ModelAndView fwdAdjustColumnOrder(HttpServletRequest request, HttpServletResponse response,
               DataObject para) throws Exception
     {
          String frozenColumnsStr = para.getString("frozenColumnInfoArr", "");
          String unFrozenColumnsStr = para.getString("unFrozenColumnInfoArr", "");
          if ((frozenColumnsStr == null || "".equals(frozenColumnsStr)) && (unFrozenColumnsStr == null || "".equals(unFrozenColumnsStr)))
          {
               throw new AppException("提交的数据中不包含列信息定义!");
          }
          DataObject retData = new DataObject();
          DataStore frozenColumnsDS = DataStoreUtil.parseJSON(frozenColumnsStr);
          DataStore unFrozenColumnsDS = DataStoreUtil.parseJSON(unFrozenColumnsStr);
          retData.put("frozencolumninfo", frozenColumnsDS);
          retData.put("unfrozencolumninfo", unFrozenColumnsDS);
          return forward(GlobalNames.DEFAULT_BIZ, "./jsp/sgrid/adjustColumnOrder.jsp", retData);
     }
     
     /**
      * Echoes the two column configurations back as one JSON object, renamed to frozencolumns and
      * unfrozencolumns; no grid is involved.
      */
     public ModelAndView getAdjustColumnOrder(HttpServletRequest request, HttpServletResponse response,
               DataObject para) throws Exception
     {
          DataObject retData = new DataObject();
          retData.put("frozencolumns", para.getDataStore("frozencolumnconfig"));
          retData.put("unfrozencolumns", para.getDataStore("unfrozencolumnconfig"));
          ActionUtil.writeMessageToResponse(response, retData.toJSON());
          return null;
     }  
     
     /**
      * Moves the rows between two 1-based numbers to a 1-based target; all three are converted.
      * The grid is stored again and no reply is written.
      */
     public ModelAndView moveBlock(HttpServletRequest request, HttpServletResponse response,   DataObject para) throws Exception
     {
          int beginRowNum = para.getInt("beginRowNum");
          int endRowNum = para.getInt("endRowNum");
          int moveToRowNum = para.getInt("moveToRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.moveBlock(beginRowNum-1,endRowNum-1,moveToRowNum-1);
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     /**
      * Block moves and deletes below convert both 1-based ends to indexes and write no reply.
      */
     public ModelAndView moveDownBlock(HttpServletRequest request, HttpServletResponse response,   DataObject para) throws Exception
     {
          int beginRowNum = para.getInt("beginRowNum");
          int endRowNum = para.getInt("endRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.moveDownBlock(beginRowNum-1,endRowNum-1);
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     public ModelAndView moveBottomBlock(HttpServletRequest request, HttpServletResponse response,   DataObject para) throws Exception
     {
          int beginRowNum = para.getInt("beginRowNum");
          int endRowNum = para.getInt("endRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.moveBottomBlock(beginRowNum-1,endRowNum-1);
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     public ModelAndView deleteRowBlock(HttpServletRequest request, HttpServletResponse response,   DataObject para) throws Exception
     {
          int beginRowNum = para.getInt("beginRowNum");
          int endRowNum = para.getInt("endRowNum");
          GridDataSource gridRef = getGridFromSession(request, response, para);
          gridRef.deleteRowBlock(beginRowNum-1, endRowNum-1);
          putGridIntoSession(request, response, para, gridRef);
          return null;
     }
     
     /**
      * Prepares the export dialog. Row 0 of vds carries the current choices, defaulting to excel,
      * all, 导出数据 and true, and four value/content option lists feed the dialog's selectors. The
      * scope list offers selected only when selectionMode is not single. exportableColumnCode is
      * parsed from JSON into exportcol.
      */
     public ModelAndView forwardExportGridRes(HttpServletRequest request, HttpServletResponse response, DataObject para)  throws AppException
     {
          try{
               String format = para.getString("format", "excel");
               String scope = para.getString("scope", "all");
               String fileName = para.getString("fileName", "导出数据");
               String exportSum = para.getString("exportSum", "true");
               String selectionMode = para.getString("selectionMode","single");
               String exportableColumnCodeList = para.getString("exportableColumnCode");
               DataStore dsColumnCode = DataStoreUtil.parseJSON(exportableColumnCodeList);

               DataStore vds = new DataStore();
               vds.put(0, "format", format);
               vds.put(0, "scope", scope);
               vds.put(0, "fileName", fileName);
               vds.put(0, "exportSum", exportSum);
               
               DataStore dsFormat = new DataStore();
               dsFormat.put(0, "value", "excel");
               dsFormat.put(0, "content", "excel");
               dsFormat.put(1, "value", "txt");
               dsFormat.put(1, "content", "txt");
               dsFormat.put(2, "value", "dbf");
               dsFormat.put(2, "content", "dbf");
               dsFormat.put(3, "value", "pdf");
               dsFormat.put(3, "content", "pdf");
               
               
               DataStore dsScope = new DataStore();
               if("single".equals(selectionMode)){
                    dsScope.put(0,"content","全部");
                    dsScope.put(0,"value","all");
               }else{
                    dsScope.put(0,"content","全部");
                    dsScope.put(0,"value","all");
                    dsScope.put(1,"content","选中行");
                    dsScope.put(1,"value","selected");
               }
               DataStore dsSum = new DataStore();
               dsSum.put(0, "value", "true");
               dsSum.put(0, "content", "导出合计");
               dsSum.put(1, "value", "false");
               dsSum.put(1, "content", "不导出合计");
               

               DataObject retData = new DataObject();
               retData.put("vds", vds);
               retData.put("exportcol", dsColumnCode);
               retData.put("format", dsFormat);
               retData.put("scope", dsScope);
               retData.put("exportsum", dsSum);
     
               
               return forward(null, "/jsp/sgrid/printTable.jsp", retData);
          }catch(Exception e){
               throw new AppException(e);
          }
     }
     
     /**
      * Exports grid rows as a file download. Rows come from one row (scope currentrow), all rows
      * (all), or the selected rows for any other scope; a null store ends the request with no
      * reply. The column descriptions in columnsInfo, filtered by exportCol and optionally renamed
      * by exportFile, decide the file's columns, and dropdown codes are then replaced by their
      * text. After the bytes are sent, the export is logged.
      */
     public ModelAndView exportGridData(HttpServletRequest request, HttpServletResponse response, DataObject para) throws AppException
     {
          try
          {
          byte[] ret = null;
               String format = para.getString("format", "excel");
               // The file name is URL-encoded as UTF-8 so that non-ASCII names, such as the
               // default 导出数据, survive in the Content-Disposition header.
               String fileName = URLEncoder.encode(para.getString("fileName", "导出数据"),"UTF-8");
               String exportSum = para.getString("exportSum", "true");
               String scope = para.getString("scope", "all");
               String exportFile = para.getString("exportFile", "");
               String exportCol = para.getString("exportCol", "");
               String gridSessionID = para.getString("gridSessionID");
               DataStore dsExpData = new DataStore();
               // currentrow is matched in any letter case and reads the 1-based currentrow value;
               // every other scope goes through getDsByScope.
               if(scope.equalsIgnoreCase("currentrow")){
            	   dsExpData = getCurrentRowDS(request,response,para);
            	   if(dsExpData == null){
            		  return null; 
            	   }
               }else{
            	   dsExpData = getDsByScope(request, gridSessionID, scope);
            	   if(dsExpData == null){
           			return null;
           			}
               }
               
               //获取列信息并生成导出表结构
               JSONArray columnsInfo = new JSONArray(para.getString("columnsInfo"));
               DataStore tablePropety = genTableInfo(columnsInfo,exportCol,exportFile);
    
               // convertCodeValueToContent writes into the store it is given, so it gets the clone
               // instead of the store read from the grid.
               DataStore tempds = dsExpData.clone();
               dsExpData = convertCodeValueToContent(columnsInfo,tempds);
               if("excel".equals(format))
               {
                       // Only Excel can carry a totals row. With exportSum true, the sums for the
                       // scope are appended as the last row unless they are empty. getSumByScope
                       // treats every scope other than all, currentrow included, as the selected
                       // rows.
                       if("true".equalsIgnoreCase(exportSum)){
                              DataObject sumDO = getSumByScope(request, gridSessionID, scope);
                              if(!sumDO.isEmpty()){
                                     dsExpData.addRow(sumDO);
                              }
                       }
                       ret = ExcelHelper.dsToExcel(dsExpData, tablePropety);
                       writeBytesToResponse(response,fileName + ".xls", ret, "application/x-download");
               }
               else if("txt".equals(format))
               {
                       ret = dsToTxt(tablePropety, dsExpData);
                       writeBytesToResponse(response,fileName + ".txt", ret, "application/octet-stream");
               }
               else if("dbf".equals(format))
               {
                       // DBF fields need fixed lengths, so handleDbfLength writes them into
                       // tablePropety before dsToDbf reads it.
                       handleDbfLength(dsExpData, tablePropety, exportFile);
                       ret = dsToDbf(dsExpData, tablePropety);
                       writeBytesToResponse(response,fileName + ".dbf", ret, "application/x-download");
               }
               else if("pdf".equals(format))
               {
                       ret = dsToPdf(dsExpData, tablePropety);
                       writeBytesToResponse(response,fileName + ".pdf", ret, "application/x-download");
               }
               else
               {
                  throw new AppException("Grid目前不能导出格式为【" + format + "】的文件!");
               }
               DataObject tempo = new DataObject();
               tempo.put("jsp_path",para.getString("jspPath"));
               tempo.put("grid_title", para.getString("gridTitle"));
               // getUser comes from the base controller. The log gets the converted rows, so
               // dropdown columns are logged as their text.
               String user = getUser(request).getUserid();
               String userName = getUser(request).getUsername();
               String ip = request.getRemoteAddr();
               exportGridToMongoDB(user, userName, ip, tempo, dsExpData);
               return null;
          }catch (Exception e){
               throw new AppException(e);
          }
     }
     
     /**
      * Writes one log record per export into the collection named by
      * GridParas.MOGODB_COLLECTIONNAME, or does nothing when GridParas.SAVE_EXPORT_LOG_2_MOGODB is
      * false. The record holds the application and database ids, the user, the client address, the
      * current date, the page path and title in gridInfo, and the exported rows as JSON.
      */
     private void exportGridToMongoDB(String empno, String username, String ip, DataObject gridInfo, DataStore dsExpData) throws AppException{
    	 if(!GridParas.SAVE_EXPORT_LOG_2_MOGODB)
  			return;
  		DataObject dataObj=new DataObject();
  		dataObj.put("appid",BusinessNames.APPID);
  		dataObj.put("dbid",BusinessNames.DBID);	
  		dataObj.put("empno",empno);
  		dataObj.put("username",username);
  		dataObj.put("ip",ip);
  		dataObj.put("export_time",DateUtil.getCurrentDate()); 
  		dataObj.put("grid_info",gridInfo);
  		dataObj.put("grid_data",dsExpData.toJSON());
  		MongoDBUtil.getMongoDBUtil().insert(GridParas.MOGODB_COLLECTIONNAME, dataObj);
  	
     }
     
     /**
      * Sets a DBF field length for each described column, writes it back into the length value of
      * tablePropety, and returns the same store. Without exportFile the lengths come from the data
      * or from defaults. With exportFile each configured length is used after the 0 to 255 check,
      * and for numbers the mask is rebuilt from it.
      */
     private DataStore handleDbfLength(DataStore dsExpData, DataStore tablePropety, String exportFile) throws AppException{
    	 try
         {
    	 	for(int i = 0; i < tablePropety.rowCount(); i++)
    	 	{
    	 		String columnname = tablePropety.getString(i, "name");
    	 		String columntype = tablePropety.getString(i, "type");
    	 		boolean isString = columntype.equalsIgnoreCase("string");
    	 		int length = 10;
    	 		String maskStr = "";
    	 		if(isString)
    	 		{
    	 			if(exportFile == null || exportFile.equals(""))
    	 			{
	    	 			int strActLn = 10;
	    		 		for(int j = 0; j < dsExpData.rowCount(); j++)
	    		 		{
	    		 			if(dsExpData.getObject(j, columnname) != null)
	    		 			{
	    		 				String value = dsExpData.getString(j, columnname);
	    		 				// A string's length is twice the sum of the two StringUtil counts,
	    		 				// and the largest over all non-null values wins, never below 10.
	    		 				// Example: counts 1 and 2 give 6, so the field stays 10; counts 3
	    		 				// and 4 give 14.
	    		 				int len = StringUtil.getChnNumber(value) * 2 + StringUtil.getchrNumber(value) * 2;
	    		 				if(strActLn < len)
	    		 				{
	    		 					strActLn = len;
	    		 				}
	    		 			}
	    		 		}
	    		 		if(strActLn != 0)
	    		 		{
	    		 			length = strActLn;
	    		 		}
    	 			}
    	 			else
    	 			{
    	 				int configLen = checkDbfFieldLength(tablePropety.getInt(i, "length"), tablePropety.getString(i, "length"));
    	 				//配置长度为0时保留默认长度
    	 				if(configLen != 0)
    	 				{
    	 					length = configLen;
    	 				}
    	 			}
    	 		}
    	 		else if(columntype.equalsIgnoreCase("number"))
    	 		{
	    	 		String mask = tablePropety.getString(i, "mask");
	    	 		// Without exportFile a number field is as long as its mask, for example
	    	 		// "#,##0.00" gives 8, and the mask is kept.
	    	 		if(exportFile == null || exportFile.equals("")){
		    	 		length = mask.length();
	    	 		}
	    	 		else{
	    	 			// The configured number length is the integer digits, optionally followed
	    	 			// by a point and the decimal digits. Example: "12.2" gives 12 + 2 + 1 for
	    	 			// the point = 15 and the mask ############.00. "8" gives 8 and ########.
	    	 			// "8.0" gives 9 and ######## with no point. A non-numeric part makes
	    	 			// parseInt throw, which is rethrown as AppException.
	    	 			String tl = tablePropety.getString(i, "length");
	    	 			int intDigits = checkDbfFieldLength(Integer.parseInt(tl.split("\\.")[0],10), tl);
	    	 			int decDigits = 0;
	    	 			if(tl.indexOf(".") != -1){
	    	 				decDigits = checkDbfFieldLength(Integer.parseInt(tl.split("\\.")[1],10), tl);
	    	 				length = checkDbfFieldLength(intDigits + decDigits + 1, tl);
	    	 			}else{
	    	 				length = intDigits;
	    	 			}
	    	 			for(int j = 0; j< intDigits; j++){
	    	 				maskStr += "#";
	    	 			}
	    	 			if(tl.indexOf(".") != -1){
	    	 				if(decDigits != 0){
	    	 					maskStr += ".";
	    	 				}
		    	 			for(int j = 0; j < decDigits; j++){
		    	 				maskStr += "0";
		    	 			}
	    	 			}
	    	 			tablePropety.put(i, "mask", maskStr);
	    	 		}
    	 		}
    	 		else
    	 		{
    	 			// Types other than string and number, such as date, default to 20 and
    	 			// otherwise take the configured length.
    	 			if(exportFile == null || exportFile.equals("")){
    	 				length = 20;
    	 			}else{
    	 				length = checkDbfFieldLength(tablePropety.getInt(i, "length"), tablePropety.getString(i, "length"));
    	 			}
    	 		}
    	 		tablePropety.put(i, "length", length);
    	 	}
    	 }
    	 catch (Exception e) {
    		 throw new AppException(e);
 		}
    	 return tablePropety; 
     }
     
     //DBF字段长度以一个字节存储，取值范围为0~255
     private int checkDbfFieldLength(int length, String configValue) throws AppException{
    	 if(length < 0 || length > 255){
    		 throw new AppException("Grid导出信息相关属性【exportFile】中配置的导出列长度【" + configValue + "】超出DBF字段长度范围!");
    	 }
    	 return length;
     }
     
     /**
      * exportFile is a comma list of name:title:length entries, and every entry must split into
      * exactly three parts. String.split drops trailing empty parts, so "code:Code:" has two parts
      * and is rejected. A null or empty exportFile passes.
      */
     private void validateExportfileAttr(String exportFile) throws AppException{
    	 if(exportFile != null && !"".equals(exportFile)){
         	String[] exportFileS = exportFile.split(",");
         	for(int i = 0;i < exportFileS.length; i++){
         		if(exportFileS[i].split(":").length != 3){
         			throw new AppException("Grid导出信息相关属性【exportFile】格式配置错误，现配置为【" + exportFile + "】，正确格式为【(Grid列name):(导出列显示标题):(导出列长度)】，导出多列用【,】分隔！");
         		}
         	}
         }
     }
     
     //生成导出文件对象信息ds
     private DataStore genTableInfo(JSONArray columnsInfo,String exportCols, String exportFile) throws AppException{
    	 // Builds one row per exported column, holding name (lowercased), columnName (the title),
    	 // type, mask and length. Rows follow the order of columnsInfo, not of exportCols. A name
    	 // listed twice in exportCols gives two rows, and names not in columnsInfo are ignored.
    	 // With exportFile, title and length come from the entry whose first part matches the name
    	 // in any letter case, and stay empty when no entry matches. Without exportFile they come
    	 // from the description's columnName and length.
    	 try	
         {   
    		 validateExportfileAttr(exportFile);
             String[] columns = exportCols.split(",");
             String[] exportFileS = null;
             if(exportFile != null && !"".equals(exportFile)){
            	 exportFileS = exportFile.split(",");
             }
             DataStore dsColumn = new DataStore();
             int di = 0;
             for(int i = 0; i < columnsInfo.length(); i++){
            	 JSONObject obj = (JSONObject) columnsInfo.get(i);
                 for(int j = 0;j < columns.length;j ++){
                     if(obj.getString("name").equalsIgnoreCase(columns[j])){
                    	 String columnname = "";
                    	 String columnlen = "";
                    	 if(exportFileS != null){
		                   	 for(int k = 0;k < exportFileS.length; k++){
		                   		if(exportFileS[k].split(":")[0].equalsIgnoreCase(obj.getString("name"))){
		                   			columnname = exportFileS[k].split(":")[1];
		                   			columnlen = exportFileS[k].split(":")[2];
		                   			break;
		                   		}
		                   	 }
                    	 }
                    	 else{
                    		 columnname = obj.getString("columnName");
                    		 columnlen = obj.getString("length");
                    	 }
                    	 dsColumn.put(di, "name", obj.getString("name").toLowerCase());
                    	 dsColumn.put(di, "columnName", columnname);
                    	 dsColumn.put(di, "type", obj.getString("type"));
                    	 dsColumn.put(di, "mask", obj.getString("mask"));
                    	 dsColumn.put(di, "length", columnlen);
                    	 di++;
                     }
                 }
             }
             return dsColumn;
         }
         catch (Exception e) {
			  throw new AppException(e);
         }
     }
     
     /**
      * Reads the grid straight from the session by gridSessionID, without the checks in
      * getGridFromSession. all, in any letter case, means every row; any other scope means the
      * selected rows.
      */
     private DataStore getDsByScope(HttpServletRequest request,String gridSessionID,String scope) throws AppException
     {
          try
          {
               GridDataSource gridRef = (GridDataSource)SessionUtil.getObjectAlone(request, gridSessionID);
               DataStore dsExpData = new DataStore();
               if("all".equalsIgnoreCase(scope))
			   {
					dsExpData = gridRef.getAllDS();
			   }
			   else
			   {
					dsExpData = gridRef.getSelectedDS();
			   }
			   return dsExpData;
          }catch (Exception e)
          {
               throw new AppException(e);
          }
     }
     
     /**
      * Returns a one-row store for the 1-based currentrow; currentrow 3 fetches the range 2 to 2.
      */
     private DataStore getCurrentRowDS(HttpServletRequest request,HttpServletResponse response, DataObject para) throws AppException
     {
          try
          {
               GridDataSource grid = getGridFromSession(request,response,para);
               Integer rownum = para.getInt("currentrow");
               if(rownum == null){
                  return null;
               }
               DataStore retDS = grid.getRowsDS(rownum-1,rownum-1);
               return retDS;
          }catch (Exception e)
          {
               throw new AppException(e);
          }
     }
     
     /**
      * Picks the totals with the same rule as getDsByScope: all gives every row's sums, any other
      * scope the selected rows' sums.
      */
     private DataObject getSumByScope(HttpServletRequest request,String gridSessionID,String scope) throws AppException
     {
          try
          {
               GridDataSource gridRef = (GridDataSource)SessionUtil.getObjectAlone(request, gridSessionID);
               DataObject dsExpData ;
     		   if("all".equalsIgnoreCase(scope))
               { 
                     dsExpData = gridRef.calculateAllSum();
     		     }
     		     else
     		     {
                     dsExpData = gridRef.calculateAllSelectedSum();
     		     }
     		     return dsExpData;
          }catch (Exception e)
          {
               throw new AppException(e);
          }
     }
     
     /**
      * Builds the DBF in memory: one field per tableInfo row, then one record per data row. Field
      * names are cut to 10 with StringUtil.chnStrLen and chnSubstring, the DBF field-name limit.
      * Dates become D fields, numbers become N fields with the length from handleDbfLength, and
      * all other types become C fields. Values are read by type as string, date, double, or
      * toString for other types; null cells stay null.
      */
     private byte[] dsToDbf(DataStore ds,DataStore tableInfo) throws AppException
     {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          try
          {
               DBFField fields [] = new DBFField[tableInfo.rowCount()];
               for(int i = 0; i < tableInfo.rowCount(); i++)
               {
                    fields[i] = new DBFField();
                    String columnName = tableInfo.getString(i, "columnname");
                    if(columnName != null && !"".equals(columnName))
                    {
                         int len = StringUtil.chnStrLen(columnName);
                         if(len > 10)
                         {
                              columnName = StringUtil.chnSubstring(columnName, 0, 10);
                         }
                    }
                    fields[i].setName(columnName);
                    String columntype = tableInfo.getString(i, "type");
                    if(columntype.equalsIgnoreCase("date"))
                    {
                         fields[i].setDataType(DBFField.FIELD_TYPE_D);
                    }
                    else if(columntype.equalsIgnoreCase("number"))
                    {
                         String mask  = tableInfo.getString(i, "mask");
                         int fieldLength = tableInfo.getInt(i, "length");
                         int decimalCount = 0;
                         // Decimal places are the characters after the mask's last point:
                         // "#,##0.00" gives 8 - (5 + 1) = 2, and a mask without a point gives 0.
                         if(mask.indexOf(".") != -1)
                         {
                              decimalCount = mask.length() - (mask.lastIndexOf(".") + 1);
                         }
                         fields[i].setDataType(DBFField.FIELD_TYPE_N);
                         fields[i].setFieldLength(fieldLength);
                         fields[i].setDecimalCount(decimalCount);
                    }
                    else
                    {
                         fields[i].setDataType(DBFField.FIELD_TYPE_C);
                         int length = tableInfo.getInt(i, "length");
                         fields[i].setFieldLength(length);
                    }
               }
               
               DBFWriter writer = new DBFWriter();
               writer.setFields(fields);
               for(int i = 0; i < ds.rowCount(); i++)
               {
                    Object rowData[] = new Object[tableInfo.rowCount()];
                    for(int j = 0; j < tableInfo.rowCount(); j++)
                    {
                         String columname = tableInfo.getString(j, "name");
                         String columntype = tableInfo.getString(j, "type");
                         if(columntype.equalsIgnoreCase("string"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   rowData[j] = ds.getString(i, columname);
                              }
                         }
                         else if(columntype.equalsIgnoreCase("date"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   rowData[j] = ds.getDate(i, columname);
                              }
                         }
                         
                         else if(columntype.equalsIgnoreCase("number"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   rowData[j] = ds.getDouble(i, columname);
                              }
                         }
                         else
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   rowData[j] = ds.getObject(i, columname).toString();
                              }
                         }
                         
                    }
                    writer.addRecord(rowData);
               }
               // Text goes out in the GBK character set, which is set before the records are
               // written to the buffer.
               writer.setCharactersetName("GBK");
               writer.write(baos);
               return baos.toByteArray();
          }catch (Exception e)
          {
               throw new AppException(e);
          }finally{
               try {
                    baos.close();
			     } catch (IOException e) {
		    	    	 e.printStackTrace();
			     }
          }
     }
     
     /**
      * Writes a header of column titles, each followed by two spaces. Then comes one line per row,
      * each cell followed by |, every line ending in \r\n. Dates use the column mask, numbers use
      * DataFormat.formatValue with the mask, and a null cell gives just |. Example row: a|12.50||
      */
     private byte[] dsToTxt(DataStore tableInfo,DataStore ds) throws AppException
     {
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          try
		  {
			  for(int i = 0; i < tableInfo.rowCount(); i++)
			  {
			       String columnNmae = tableInfo.getString(i, "columnname");
			       columnNmae += "  ";
			       buffer.write(columnNmae.getBytes());
		      }
				buffer.write("\r\n".getBytes());
			    for(int i = 0; i < ds.rowCount(); i++)
                {
                    for(int j = 0; j < tableInfo.rowCount(); j++)
                    {
                         String columname = tableInfo.getString(j, "name");
                         String columntype = tableInfo.getString(j, "type");
                         String mask  = tableInfo.getString(j, "mask");
                         boolean isString = columntype.equalsIgnoreCase("string");
                         String tempstr = "|";
                         if(isString)
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getString(i, columname) + "|";
                              }
                         }
                         else if(columntype.equalsIgnoreCase("date"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getDateToString(i, columname, mask) + "|";
                              }
                         }
                         else if(columntype.equalsIgnoreCase("number"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = DataFormat.formatValue(ds.getObject(i, columname),mask) + "|";
                              }
                         }
                         else
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getObject(i, columname).toString() + "|";
                              }
                         }
                         buffer.write(tempstr.getBytes());
                    }
				buffer.write("\r\n".getBytes());
		   }
		    return buffer.toByteArray();
		  }
	      catch (Exception e) {
	    	  	 throw new AppException(e);
		  }finally{
		  try {
				buffer.close();
			} catch (IOException e) {
		    	    	 e.printStackTrace();
			}
		  }
     }
     
     /**
      * Renders the rows as one PDF table: a header row of column titles, then one cell per value.
      * Cells fill row by row because PdfPTable starts a new row after every column-count cells.
      * Cell text follows the dsToTxt rules, except that null cells are left empty.
      */
     private byte[] dsToPdf(DataStore ds,DataStore tableInfo) throws AppException
     {
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          try
		  {
			   Document pdfDocument = new Document();
			    // Page width is 800 times the column count divided by 15, never below 800, and the
			    // height is 1000; 30 columns give a width of 1600.
			    float tablecolfloat = (float)tableInfo.rowCount() / 15;
			    tablecolfloat = tablecolfloat < 1 ? 1 : tablecolfloat;
				pdfDocument.setPageSize(new Rectangle(800*tablecolfloat,1000));
				PdfWriter.getInstance(pdfDocument, buffer);
				pdfDocument.open();
				// STSong-Light with the UniGB-UCS2-H encoding is an iText CJK font, so Chinese
				// titles and values can render; it is used at 9 points.
				BaseFont bfComic = BaseFont.createFont("STSong-Light","UniGB-UCS2-H",false);
				Font font = new Font(bfComic, 9, Font.NORMAL);
				
				PdfPTable table = new PdfPTable(tableInfo.rowCount());
				table.setWidthPercentage(100);
				for(int i = 0; i < tableInfo.rowCount(); i++)
				{
				     String colName = tableInfo.getString(i, "columnname");
				     table.addCell(new Paragraph(colName,font));
			    }
				for(int i = 0; i < ds.rowCount(); i++)
                {
                    for(int j = 0; j < tableInfo.rowCount(); j++)
                    {
                         String columname = tableInfo.getString(j, "name");
                         String columntype = tableInfo.getString(j, "type");
                         String mask  = tableInfo.getString(j, "mask");
                         boolean isString = columntype.equalsIgnoreCase("string");
                         String tempstr = "";
                         if(isString)
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getString(i, columname);
                              }
                         }
                         else if(columntype.equalsIgnoreCase("date"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getDateToString(i, columname, mask);
                              }
                         }
                         else if(columntype.equalsIgnoreCase("number"))
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = DataFormat.formatValue(ds.getObject(i, columname),mask);
                              }
                         }
                         else
                         {
                              if(ds.getObject(i, columname) != null)
                              {
                                   tempstr = ds.getObject(i, columname).toString();
                              }
                         }
                         table.addCell(new Paragraph(tempstr,font));
					}
		   }
			    
			    pdfDocument.add(table);
				pdfDocument.close();
				return buffer.toByteArray();
		  }
	      catch (Exception e) {
	    	  	 throw new AppException(e);
		  }finally{
			  try {
					buffer.close();
				} catch (IOException e) {
			    	    	 e.printStackTrace();
				}
	      }
     }
     
     /**
      * reset() clears buffered output and headers so that only the file is sent; the Servlet API
      * throws IllegalStateException when the response is already committed. The content type and
      * an attachment Content-Disposition with the given name are then set, and the bytes are
      * written. The stream is closed in finally, and a close failure is rethrown as AppException.
      */
     private void writeBytesToResponse(HttpServletResponse response,String originalFileName,byte[] res,String contentType) throws AppException{
    	 response.reset();
    	 response.setContentType(contentType);
    	 response.addHeader("Content-Disposition", "attachment;filename="+originalFileName);
    	 OutputStream out = null;
    	 try {
    		out = response.getOutputStream();
 	    	out.write(res);
		} catch (IOException e) {
			throw new AppException(e);
		}finally{
			if(out != null )
				 try {
					out.close();
				} catch (Exception e) {
					throw new AppException(e);
				}
		}
     }
     /**
      * For each column whose dataType is dropdown, replaces every row's code string with its text
      * from that column's codeMap, writing into ds itself and returning it. Every description
      * needs a dataType key; otherwise getString throws and the error is rethrown as AppException.
      */
     private DataStore convertCodeValueToContent(JSONArray columnsInfo, DataStore ds) throws AppException{
    	 try {
    	 	for(int i = 0; i < columnsInfo.length(); i++){
    	 		JSONObject colObj = (JSONObject)columnsInfo.get(i);
    	 		if("dropdown".equals(colObj.getString("dataType"))){
    	 			JSONObject codeTable = colObj.getJSONObject("codeMap");
    	 			for(int j = 0; j < ds.size(); j++){
    	 				String newContent = getContentFromCode(ds.getString(j, colObj.getString("name")),codeTable);
    	 				ds.put(j, colObj.getString("name"),newContent);
    	 			}
    	 		}
    	 	}
    	 	return ds;
    	 }catch(Exception e){
    	 	throw new AppException(e);
    	 }
     }
     
  	/**
  	 * Maps a comma list of codes to their texts in order, and a code missing from the table
  	 * becomes code(?). Example: "1,3" with {"1":"Yes"} gives "Yes,3(?)". Null or empty input gives
  	 * "".
  	 */
  	private String getContentFromCode(String codes, JSONObject codeTable) throws AppException{
  		try{
  			if(codes == null || "".equals(codes)){
  				return "";
  			}
  			List<String> contents = new ArrayList<String>();
  			String[] codeArr = codes.split(",");
  			for(int i = 0; i < codeArr.length; i++){
  				String codeStr = codeArr[i];
  				if(codeTable.has(codeStr)){
  					contents.add(codeTable.getString(codeStr));
  				}else{
  					contents.add(codeStr + "(?)");
  				}
  			}
  			return StringUtils.join(contents.toArray(),",");
  		}catch(JSONException e){
  			throw new AppException(e);
  		}
  	}
}
