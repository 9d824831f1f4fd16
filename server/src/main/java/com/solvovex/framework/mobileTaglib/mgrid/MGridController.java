/*
 * Serves Ajax requests for a mobile grid whose MGridDataSource lives in the HTTP session. The
 * session key comes in the gridSessionid request parameter. Each handler loads the grid through
 * getGridFromSession and performs one operation on it. Handlers that change the grid store it back
 * through putGridIntoSession. Each then writes a plain-text or JSON reply straight to the response
 * and returns null, so no view is rendered. Row numbers from the client count from 1 and are
 * turned into 0-based indexes by subtracting 1 before they reach the data source.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.mobileTaglib.mgrid.mgridDataSource.MGridDataSource;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 移动端表格控制Ajax请求的公用类
 * @see MGridTag
 */
public class MGridController extends BizDispatchControler{

	/**
	 * Name of the request parameter that carries the session key of the grid data source.
	 */
	public static final String MGRID_SESSIONID_KEY_IN_PARA = "gridSessionid";

	
	/**
	 * 根据请求参数中的SessionID到当前SESSION中去取MGrid实例。
	 * @param request
	 * @param response
	 * @param pIn
	 * @return
	 * @throws AppException
	 */
	private MGridDataSource getGridFromSession(HttpServletRequest request,HttpServletResponse response,DataObject pIn) throws AppException{
		// A missing parameter and an empty one are reported with different messages, so the client
		// can tell which problem occurred.
		if(!pIn.containsKey(MGRID_SESSIONID_KEY_IN_PARA)){
			throw new AppException("请求的URL中不包含关键字【"+MGRID_SESSIONID_KEY_IN_PARA+"】，"
					+ "无法在Session中获取MGrid实例!");
		}

		String gridSessionid = pIn.getString(MGRID_SESSIONID_KEY_IN_PARA);
		if(gridSessionid==null||"".equals(gridSessionid)){
			throw new AppException("请求的URL中键字【"+MGRID_SESSIONID_KEY_IN_PARA+"】的值为空，"
					+ "无法在Session中获取MGrid实例!");
		}
		
		// Whatever is stored under the key must be an MGridDataSource. Any other type fails the
		// cast.
		MGridDataSource gridDS = (MGridDataSource) SessionUtil.getObjectAlone(request, gridSessionid);

		if(gridDS==null){
			throw new AppException("SESSION中不存在以【"+gridSessionid+"】为Key的MGrid实例!");
		}

		return gridDS;		
	}
	
	/**
	 * 将MGridDataSource回归到SESSION中
	 * @param request
	 * @param response
	 * @param pIn
	 * @param gridDS
	 * @throws AppException
	 */
	private void putGridIntoSession(HttpServletRequest request,HttpServletResponse response,DataObject pIn,MGridDataSource gridDS) throws AppException{
		// These are the same parameter checks as in getGridFromSession, so a write-back never goes
		// to an empty or absent key.
		if(!pIn.containsKey(MGRID_SESSIONID_KEY_IN_PARA)){
			throw new AppException("请求的URL中不包含关键字【"+MGRID_SESSIONID_KEY_IN_PARA+"】，"
					+ "无法在Session中获取Grid实例!");
		}

		String gridSessionid = pIn.getString(MGRID_SESSIONID_KEY_IN_PARA);
		if(gridSessionid==null||"".equals(gridSessionid)){
			throw new AppException("请求的URL中键字【"+MGRID_SESSIONID_KEY_IN_PARA+"】的值为空，"
					+ "无法在Session中获取Grid实例!");
		}
		
		// Storing the object again after each change keeps the session entry in step with the
		// modified grid.
		SessionUtil.putObjectAlone(request, gridSessionid, gridDS);	
	}
	
	/**
	 * Ajax请求-返回MGrid的所有数据
	 * @param request
	 * @param response
	 * @param pIn 该参数会从URL中获取
	 * gridSessionid:MGird实例在SESSION中的KEY
	 * @return
	 */
	public ModelAndView getAllData(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		String json = gridDS.getAllRowData();
		ActionUtil.writeMessageToResponse(response, json);

		return null;
	}

	/**
	 * Ajax请求-返回MGrid的行数
	 * @param request
	 * @param response
	 * @param pIn 该参数会从URL中获取
	 * gridSessionid:MGird实例在SESSION中的KEY
	 * @return
	 */
	public ModelAndView getRowCount(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		// The count is sent as bare decimal text, for example "12".
		String rowCount = String.valueOf(gridDS.getRowCount());
		ActionUtil.writeMessageToResponse(response, rowCount);

		return null;
	}


	/**
	 * Ajax请求-调用定义标签无数据时的初始化数据集
	 */
	public ModelAndView fillMGridData(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		// Loads a data set that an earlier query left in the session into the grid. The reply is
		// the number of rows loaded.
		try{
			//取到动态数据
			String tagdsname = pIn.getString("tagdsname");//取数据的DataSource的名字
			String tagsessionid = pIn.getString("tagsessionid");//取数据的DataSource的SessionId
			String columnname = pIn.getString("columnname");//取数据用的列名
			
			// tagsessionid names a second session entry that holds the query result. It is
			// separate from the grid's own gridSessionid key.
			DataObject inData =(DataObject) SessionUtil.getObjectAlone(request, tagsessionid);
			if(inData==null){
				throw new AppException("SESSION中不存在KEY为【"+tagsessionid+"】的业务查询中间结果!");
			}
			
			DataStore ds = inData.getDataStore(tagdsname);//获取到数据源得 datastore
			// A data set name that is not found is treated as an empty data set. The grid is then
			// filled with no rows and the reply is "0".
			if(ds==null)ds=new DataStore();
			
			MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

			//生成数据类型
			String[] colNames = columnname.split(",");
			String typeList = ds.getTypeList();
			String typeListTmp = "";
			// When the data set has no type list, every listed column is declared a string. For
			// example, columnname "code,name" yields "code:s,name:s"; the comma is left off after
			// the last column.
			if(typeList==null || "".equals(ds.getTypeList())){
				for(int i=0; i<colNames.length;i++){
					typeListTmp += colNames[i]+":s";
					if(i<colNames.length-1){
						typeListTmp+=",";
					}
				}
				ds.setTypeList(typeListTmp);
			}			
			
			gridDS.fillData(ds);
			
			// The grid is stored back only after a successful fill, so a failure leaves the
			// session entry as it was.
			this.putGridIntoSession(request, response, pIn, gridDS);
			
			//将数据装载到Response中
			ActionUtil.writeMessageToResponse(response, String.valueOf(ds.size()));
			return null;
		}catch(Throwable ex){
			// Every Throwable, errors included, is rethrown as an AppException with the original
			// as its cause.
			throw new AppException(ex);
		}
	}


	/**
	 * Ajax请求-设置单元格数据
	 */
	public ModelAndView setCellValue(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		String colName = pIn.getString("colName");
		int rowNum = pIn.getInt("rowNum");
		String value = pIn.getString("value");	
		
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// Row numbers from the client are 1-based. For example, rowNum 1 addresses index 0.
		gridDS.setCellValue(rowNum-1, colName, value);
		
		putGridIntoSession(request, response, pIn, gridDS);
		
		// The client receives the literal text "success" after the grid has been stored back.
		ActionUtil.writeMessageToResponse(response, "success");
		return null;
	}
	/**
	 * Ajax请求-获得单元格数据
	 */
	public ModelAndView getCellValue(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		int rowNum = pIn.getInt("rowNum");
		String colName = pIn.getString("colName");

		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// Read-only, so the grid is not stored back.
		String value = gridDS.getCellValue(rowNum-1, colName);
		
		ActionUtil.writeMessageToResponse(response, value);
		return null;
	}
	/**
	 * Ajax请求-获得单行数据
	 */
	public ModelAndView getRowData(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		int rowNum = pIn.getInt("rowNum");
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		String rowData = gridDS.getRow(rowNum-1);//在MGRID中行号从1开始
		ActionUtil.writeMessageToResponse(response, rowData);
		return null;
	}
	
	/**
	 * Ajax请求-清空所有行数据
	 */
	public ModelAndView clear(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		gridDS.clear();
		this.putGridIntoSession(request, response, pIn, gridDS);

		ActionUtil.writeMessageToResponse(response, "success");
		return null;
	}

	/**
	 * Ajax请求-追加行数据
	 */
	public ModelAndView appendRow(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		// Appends a row at the end, so no row number is read.
		gridDS.appendRow();
		
		this.putGridIntoSession(request, response, pIn, gridDS);
		
		ActionUtil.writeMessageToResponse(response, "success");
		return null;
	}
	/**
	 * Ajax请求-插入行数据
	 */
	public ModelAndView insertRow(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		int rowNum = pIn.getInt("rowNum");
		
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// For example, rowNum 3 inserts at index 2.
		gridDS.insertRow(rowNum-1);
		this.putGridIntoSession(request, response, pIn, gridDS);

		ActionUtil.writeMessageToResponse(response, "success");
		return null;
	}
	/**
	 * Ajax请求-删除行数据
	 */
	public ModelAndView deleteRow(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		int rowNum = pIn.getInt("rowNum");
		
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// For example, rowNum 1 deletes the row at index 0.
		gridDS.deleteRow(rowNum-1);
		
		this.putGridIntoSession(request, response, pIn, gridDS);
		
		ActionUtil.writeMessageToResponse(response, "success");
		return null;
	}

	/**
	 * Ajax请求-获得表尾汇总数据及行数
	 */
	public ModelAndView synchTail(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		// Read-only: returns the footer totals and the current row count together in one reply,
		// without storing the grid back.
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);

		DataObject sumresult = new DataObject();
		DataObject sumresObj = gridDS.calculateAllSum();
		int rowCount = gridDS.getRowCount();
		// The reply is a single object with the keys "sumresult" and "rowcount", so the client
		// gets both values in one request.
		sumresult.put("sumresult",sumresObj.toJSON());
		sumresult.put("rowcount", rowCount);		
		
		ActionUtil.writeMessageToResponse(response, sumresult.toJSON());
		return null;
	}
	
	/**
	 * Ajax请求 - 检查必填项
	 */
	public ModelAndView checkRequired(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// The whole parameter object is handed to the data source. Its result is sent as text,
		// whatever type it has.
		String result = "" + gridDS.checkRequired(pIn);
		ActionUtil.writeMessageToResponse(response, result);
		
		return null;
	}
	
	/**
	 * Ajax请求 - 主键检查
	 */
	public ModelAndView checkRepeatedKeys(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		String colList = pIn.getString("colList");
		int startRowNum = pIn.getInt("startRowNum");//检查起始点，
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// The 1-based start row is converted to an index, so startRowNum 3 is passed as 2. The
		// data source's result is written to the response unchanged.
		ActionUtil.writeMessageToResponse(response, gridDS.checkRepeatedKeys(colList, startRowNum-1));
		
		return null;
	}
	
	/**
	 * Ajax请求 - 主键检查(忽略行所有数据为空的行)
	 */
	public ModelAndView checkRepeatedKeysIgnoreEmptyRows(HttpServletRequest request,HttpServletResponse response,DataObject pIn)throws Exception{
		String colList = pIn.getString("colList");
		int startRowNum = pIn.getInt("startRowNum");//检查起始点，
		MGridDataSource gridDS = this.getGridFromSession(request, response, pIn);
		// Same as checkRepeatedKeys, except that the data source's variant which ignores empty
		// rows is called.
		ActionUtil.writeMessageToResponse(response, gridDS.checkRepeatedKeysIgnoreEmptyRows(colList, startRowNum-1));
		
		return null;
	}

}
