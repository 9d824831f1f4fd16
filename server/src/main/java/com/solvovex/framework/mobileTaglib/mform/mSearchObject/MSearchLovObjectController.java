/*
 * Serves the HTTP actions behind a multi-select lookup list whose rows live in the session as an
 * MSearchLovObjDataSource. formatDataIntoSession must be called first. It takes the DataStore
 * staged under a uuid key, builds the data source, stores it under the key given in the
 * searchObjectSessionid parameter, and drops the uuid entry. Every other action fetches that
 * instance by the same parameter and writes a text or JSON reply straight to the response,
 * returning null instead of a view. Actions that change state put the instance back under the same
 * key. Row numbers from the client are 1-based and are shifted down by one here.
 */
package com.solvovex.framework.mobileTaglib.mform.mSearchObject;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MSearchLovObjectController extends BizDispatchControler
{

	/**
	 * Request parameter that holds the session key of the data source. Both session helpers
	 * require it to be present and non-empty.
	 */
	public static final String MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA = "searchObjectSessionid";
	
	/**
	 * 从Session中获取MSearchLovObjDataSource实例
	 * 过程为：1、从请求的参数中获取到关键字【searchObjectSessionid】的值；
	 *  2、如果没有取到，或者记录为空，直接异常提示；
	 *  3、如果有，则按照获取到的值作为Key，去Session中读取，
	 *  4、如果有，即返回，如果没有，直接抛出异常提示
	 */
	private MSearchLovObjDataSource getSearchLovObjFromSession(HttpServletRequest request, HttpServletResponse response, 
			DataObject para) throws AppException
	{
		String key = null;

		if(!para.containsKey(MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA))
			throw new AppException("请求的URL中不包含关键字【" + MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA 
										+ "】，无法在Session中获取MSearchLovObj实例!");
		
		key = para.getString(MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA);
		if(key == null || "".equals(key))
			throw new AppException("请求的URL中键字【" + MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA 
										+ "】的值为空，无法在Session中获取MSearchLovObj实例!");
		
		// A missing session entry is reported as an error, not recreated. The key must therefore
		// have been filled by formatDataIntoSession earlier.
		MSearchLovObjDataSource searchObject = (MSearchLovObjDataSource) SessionUtil.getObjectAlone(request, key);
		if(searchObject == null){
			throw new AppException("SESSION中不存在以【" + key + "】为Key的MSearchLovObjDataSource实例!");
		}
		
		return searchObject;
		
	}
	
	/**
	 * 将MSearchLovObjDataSource实例放置到Session中
	 * 过程为：1、从请求的参数中获取到关键字【searchObjectSessionid】的值；
	 *  2、如果没有取到，或者记录为空，直接异常提示；
	 *  3、否则，将该实例持久到Session中
	 */
	private void putMSearchLovObjIntoSession(HttpServletRequest request, HttpServletResponse response, 
			DataObject para, MSearchLovObjDataSource searchObject) throws AppException
	{
		String key = null;

		if(!para.containsKey(MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA))
			throw new AppException("请求的URL中不包含关键字【" + MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA 
										+ "】，无法在Session中获取MSearchLovObj实例!");
		
		key = para.getString(MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA);
		if(key == null || "".equals(key))
			throw new AppException("请求的URL中键字【" + MSEARCH_SUBJECT_SESSIONID_KEY_IN_PARA 
										+ "】的值为空，无法在Session中获取MSearchLovObj实例!");
		
		SessionUtil.putObjectAlone(request, key, searchObject);
	}	
	
	// /////////////////////////以下实现多选LOV和SingleSearchSubject中MSearchLovObjDataSource相关的全部方法///////////////////////
	
	/**
	 * 将查询条用的程序放置到Session中。此处采用once&destory方式，即客户端使用后，马上就会被清除掉
	 */
	public ModelAndView formatDataIntoSession(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{

		String uuid = para.getString("uuid");
		if(uuid == null || "".equals(uuid))
			throw new AppException("请求的URL中不包含关键字uuid，无法在Session中获取DataStore实例!");
		
		DataObject dobj = (DataObject) SessionUtil.getObjectAlone(request, uuid);
		if(dobj == null)
			throw new AppException("SESSION中不存在以【" + uuid + "】为Key的DataObject实例!");
		// The staged DataObject must carry the rows under __searchlovobjds__, and the data source
		// is built from that DataStore alone.
		DataStore searchDS = dobj.getDataStore("__searchlovobjds__");
		
		MSearchLovObjDataSource searchObject = new MSearchLovObjDataSource();
		searchObject.fillData(searchDS);

		putMSearchLovObjIntoSession(request, response, para, searchObject);
		
		// The uuid entry is dropped once its rows are copied, so the staged data is used once
		// only.
		SessionUtil.removeObjectAlone(request, uuid);

		// The reply is just the row count as text, such as "25". Clients fetch the rows themselves
		// with later calls.
		ActionUtil.writeMessageToResponse(response, "" + searchObject.getRowCount());
		
		return null;
	}
	
	public ModelAndView getAllData(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		ActionUtil.writeMessageToResponse(response, searchObject.getAllRowData());
		
		return null;
	}

	public ModelAndView getRowsData(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		// Converts the client's inclusive 1-based range to 0-based. For example, startRowNum 1 and
		// endRowNum 20 ask getRows for indexes 0 to 19, which getRowsDS then clamps to the rows
		// present.
		int start = para.getInt("startRowNum") - 1;
		int end = para.getInt("endRowNum") - 1;
		
		ActionUtil.writeMessageToResponse(response, searchObject.getRows(start, end));
		return null;
	}

	// 获取当前选中的实际数据
	public ModelAndView getSelectedDataWithOrgin(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		ActionUtil.writeMessageToResponse(response, searchObject.getSelectedRowDataWithOrgin());
		
		return null;
	}
	
	public ModelAndView removeAndSetFilter(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
	
		String filter = para.getString("filter", "");
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		// Resetting first makes the new filter apply to all original rows instead of narrowing the
		// previous result.
		searchObject.removeFilter();
		MSearchLovObjDSView ds = searchObject.setFilter(filter);
		
		putMSearchLovObjIntoSession(request, response, para, searchObject);
		
		ActionUtil.writeMessageToResponse(response, ds.toJSON());

		return null;
	}

	public ModelAndView removeFilter(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		searchObject.removeFilter();
		// The JSON is taken after the reset, so it holds the full unfiltered row set.
		String result = searchObject.getAllRowData();
		
		putMSearchLovObjIntoSession(request, response, para, searchObject);
		
		ActionUtil.writeMessageToResponse(response,result);
		
		return null;
	}

	public ModelAndView unSelectRow(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		// rowNum is 1-based, so rowNum 1 unselects index 0. A rowNum of 0 or past the end makes
		// unselectRow throw.
		searchObject.unselectRow(para.getInt("rowNum") - 1);
		
		putMSearchLovObjIntoSession(request, response, para, searchObject);
		
		ActionUtil.writeMessageToResponse(response, "true");
		
		return null;
	}

	public ModelAndView selectRow(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		searchObject.selectRow(para.getInt("rowNum") - 1);
		
		putMSearchLovObjIntoSession(request, response, para, searchObject);
		
		ActionUtil.writeMessageToResponse(response, "true");
		
		return null;
	}

	public ModelAndView selectAll(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		searchObject.selectAll();
		
		putMSearchLovObjIntoSession(request, response, para, searchObject);

		ActionUtil.writeMessageToResponse(response, "true");

		return null;
	}

	public ModelAndView unselectAllWithOrignDS(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);
		
		// Clears the flags on the unfiltered orignDS, not only on the filtered rows.
		searchObject.unselectAllWithorignDS();

		putMSearchLovObjIntoSession(request, response, para, searchObject);

		ActionUtil.writeMessageToResponse(response, "true");

		return null;
	}


	public ModelAndView getContentDataByValue(HttpServletRequest request,
			HttpServletResponse response, DataObject para) throws Exception
	{
		try
		{
			String value = para.getString("conditionValue", "");

			MSearchLovObjDataSource searchObject = getSearchLovObjFromSession(request, response, para);

			// Each search starts from the full row set, so successive searches do not narrow one
			// another.
			searchObject.removeFilter();

			// An empty conditionValue only clears the filter and replies with the total row count.
			if(value.equals("")){
				searchObject.getAllRowData();
				putMSearchLovObjIntoSession(request, response, para, searchObject);
				ActionUtil.writeMessageToResponse(response, "" + searchObject.getRowCount());
				return null;
			}else{
					
				String searchKeys = para.getString("searchKeys");
				
				// Builds an OR of like-clauses, one per comma-separated key. For example,
				// searchKeys "code,name" with value ab gives " code like ab  or name like ab".
				String[] keysArry = searchKeys.split(",");
				String filter = "";
	
				for (int i = 0; i < keysArry.length; i++)
				{
					String key = keysArry[i];
					if (i == 0)
						filter = filter + " " + key + " like " + value;
					else
						filter = filter + "  or " + key + " like " + value;
				}

				MSearchLovObjDSView ds = searchObject.setFilter(filter);
				
				putMSearchLovObjIntoSession(request, response, para, searchObject);

				// Replies with the number of matching rows. The rows themselves are fetched by
				// later calls such as getRowsData.
				ActionUtil.writeMessageToResponse(response, "" + ds.size());

			}

		}catch(Exception e){
			
			// Any failure, even one that is already an AppException, is wrapped in a new
			// AppException.
			throw new AppException(e);
		}
		return null;
	}

	// /////////////////////////以上实现多选LOV和SingleSearchSubject中MSearchLovObjDataSource相关的全部方法///////////////////////

}
