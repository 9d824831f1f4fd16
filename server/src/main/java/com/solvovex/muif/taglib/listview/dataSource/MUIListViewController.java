/*
 * Serves a mobile list view's data from the HTTP session. Each handler reads the session key from
 * the request parameter muiflistviewSessionId and fetches the MUIListViewDataSource through
 * getListViewFromSession. It then reads or changes that object and writes a plain-text or JSON
 * result straight to the response. The handlers that change data (fillListviewData, setCellValue,
 * clear) store the object back under the same key afterwards. Row numbers from the client are
 * converted to zero-based indexes before they reach the data source.
 */
package com.solvovex.muif.taglib.listview.dataSource;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MUIListViewController extends BizDispatchControler
{
	/**
	 * Request parameter whose value is the session key of the list view; both session helpers
	 * throw AppException when it is absent or empty.
	 */
	public static final String LISTVIEW_SESSIONID_KEY_IN_PARA="muiflistviewSessionId";
	//获取移动端ListView对应的数据源，前提是必须包含具有标识意义的{muiflistviewSessionId}
	private MUIListViewDataSource getListViewFromSession(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject) throws AppException
	{
		// A missing key and an empty value are checked separately, so the client gets distinct
		// error messages.
		if(!parameterObject.containsKey(LISTVIEW_SESSIONID_KEY_IN_PARA))
		{
			throw new AppException("请求的URL中不包含关键字【"+LISTVIEW_SESSIONID_KEY_IN_PARA+"】，无法在Session中获取ListView实例!");
		}
		String sessionId=parameterObject.getString(LISTVIEW_SESSIONID_KEY_IN_PARA);
		if(sessionId==null||"".equals(sessionId))
		{
			throw new AppException("请求的URL中键字【"+LISTVIEW_SESSIONID_KEY_IN_PARA+"】的值为空，无法在Session中获取ListView实例!");
		}
		
		// Whatever is stored under this key must be a MUIListViewDataSource; any other type fails
		// the cast with ClassCastException instead of AppException.
		MUIListViewDataSource mtg2=(MUIListViewDataSource)SessionUtil.getObjectAlone(request,sessionId);
		if(mtg2==null)
		{
			throw new AppException("SESSION中不存在以【"+sessionId+"】为Key的ListView实例!");
		}
		
		return mtg2;
	}
	
	//将移动端ListView对应的数据源放回Session，前提是必须包含具有标识意义的{muiflistviewSessionId}
	private void putListViewIntoSession(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject,
			MUIListViewDataSource mtg2) throws AppException
	{
		if(!parameterObject.containsKey(LISTVIEW_SESSIONID_KEY_IN_PARA))
		{
			throw new AppException("请求的URL中不包含关键字【"+LISTVIEW_SESSIONID_KEY_IN_PARA+"】，无法在Session中获取ListView实例!");
		}
		String sessionId=parameterObject.getString(LISTVIEW_SESSIONID_KEY_IN_PARA);
		if(sessionId==null||"".equals(sessionId))
		{
			throw new AppException("请求的URL中键字【"+LISTVIEW_SESSIONID_KEY_IN_PARA+"】的值为空，无法在Session中获取ListView实例!");
		}
		
		// Writes the instance back under the same key that getListViewFromSession read from; the
		// mutating handlers call this only after their change has succeeded.
		SessionUtil.putObjectAlone(request,sessionId,mtg2);
	}
	
	/*
	 * 获取所有数据，数据源不变
	 */
	public ModelAndView getAllData(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// The JSON of every row is written directly, and returning null tells the dispatcher there
		// is no view to render.
		ActionUtil.writeMessageToResponse(response,mtg2.getAllRowData());
		return null;
	}
	
	/*
	 * 获取行数，数据源不变
	 */
	public ModelAndView getRowCount(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// The count is sent as a decimal string, for example "12".
		ActionUtil.writeMessageToResponse(response,mtg2.getRowCount()+"");
		return null;
	}

	/*
	 * 使用dataSource填充数据源
	 */
	public ModelAndView fillListviewData(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		try
		{
			// tagdsname names a DataStore inside a query result that is stored in the session
			// under tagsessionid, a key separate from the list view's own key.
			String tagname=parameterObject.getString("tagdsname");
			String tagsessionid=parameterObject.getString("tagsessionid");
			DataObject dob=(DataObject)SessionUtil.getObjectAlone(request,tagsessionid);
			if(dob==null)
			{
				throw new AppException("SESSION中不存在KEY为【"+tagsessionid+"】的业务查询中间结果!");
			}
			DataStore ds=dob.getDataStore(tagname);
			// A result without that DataStore is treated as empty, so the list view is emptied and
			// the response is "0".
			if(ds==null)
			{
				ds=new DataStore();
			}
			MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
			// fillData stores a clone, so later cell edits do not change the query result still
			// held in the session.
			mtg2.fillData(ds);
			
			putListViewIntoSession(request,response,parameterObject,mtg2);
			// The response body is the number of rows loaded.
			ActionUtil.writeMessageToResponse(response,String.valueOf(ds.size()));
			return null;
		}catch(Throwable e)
		{
			// Every failure, including the AppExceptions thrown above, is wrapped once more in a
			// new AppException.
			throw new AppException(e);
		}
	}
	
	/*
	 * 设置某个单元格的值
	 */
	public ModelAndView setCellValue(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		String colName=parameterObject.getString("colName");
		// rowNum is one-based, as in getRowData and getCellValue.
		int rowNum=parameterObject.getInt("rowNum");
		String value=parameterObject.getString("value");
		
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// For example, rowNum=1 reaches the data source as index 0.
		mtg2.setCellValue(rowNum-1,colName,value);
		
		putListViewIntoSession(request,response,parameterObject,mtg2);
		ActionUtil.writeMessageToResponse(response,"success");
		return null;
	}
	
	/*
	 * 获取某行数据，数据源不变
	 */
	public ModelAndView getRowData(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		int rowNum=parameterObject.getInt("rowNum");
		 
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// The response is a JSON array holding one row; rowNum=3 becomes getRow(2), which reads
		// rows 2 through 2.
		ActionUtil.writeMessageToResponse(response,mtg2.getRow(rowNum-1));
		return null;
	}
	
	/*
	 * 清空数据
	 */
	public ModelAndView clear(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// clear replaces the stored DataStore with a new empty one.
		mtg2.clear();
		
		putListViewIntoSession(request,response,parameterObject,mtg2);
		ActionUtil.writeMessageToResponse(response,"success");
		return null;
	}
	
	/*
	 * 获取单元格的值，数据源不变
	 */
	public ModelAndView getCellValue(HttpServletRequest request,
			HttpServletResponse response,
			DataObject parameterObject)
	throws Exception
	{
		int rowNum=parameterObject.getInt("rowNum");
		String colName=parameterObject.getString("colName");
		 
		MUIListViewDataSource mtg2=getListViewFromSession(request,response,parameterObject);
		// A column absent from the row comes back as an empty string.
		ActionUtil.writeMessageToResponse(response,mtg2.getCellValue(rowNum-1,colName));
		return null;
	}
	
}
