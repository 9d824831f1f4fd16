/*
 * Serves a form's data as JSON. fillMUIFormData fetches a query result stored in the session under
 * tagsessionid and takes from it the DataStore named by tagdsname. refreshMForm then writes that
 * store's first row to the response as a flat JSON object. A missing session entry fails with an
 * AppException, and a missing or empty DataStore yields {}.
 */
package com.solvovex.muif.taglib.mform;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class MUIFormController extends BizDispatchControler
{	
	private ModelAndView refreshMForm(HttpServletResponse response,DataStore data)throws AppException
	{
		try{
			
			JSONObject json=new JSONObject();
			DataObject row=new DataObject();
			// Only row 0 is used. With no rows the new DataObject stays empty, so the loop runs
			// zero times and the reply is {}.
			if(data!=null&&data.size()!=0)
				row=data.getRow(0);
			Set<String> keys=row.keySet();
			for(String key:keys)
			{
				Object obj=row.get(key);
				if(obj instanceof Date)
				{
					// Dates are sent as yyyyMMddHHmmss strings, the same pattern MUIFormTagImpl
					// uses when binding dates into elements.
					json.put(key, DateUtil.FormatDate((Date)obj,"yyyyMMddHHmmss"));
				}
				else if(obj instanceof Integer)
				{
					json.put(key,((Integer)obj).intValue());
				}
				else if(obj instanceof Double)
				{
					json.put(key, ((Double)obj).doubleValue());
				}
				else if(obj instanceof Boolean)
				{
					json.put(key, ((Boolean)obj).booleanValue());
				}
				else if(obj instanceof String)
				{
					json.put(key, (String)obj);
				}
				else if(obj instanceof Long)
				{
					json.put(key, ((Long)obj).longValue());
				}
				else if(obj==null)
				{
					// Null reaches this branch only after every instanceof check fails, and it is
					// sent as an empty string rather than JSON null.
					json.put(key, "");
				}
				else if(obj instanceof BigDecimal)
				{
					// BigDecimal is converted to double, so digits beyond double precision are
					// lost.
					json.put(key, ((BigDecimal)obj).doubleValue());
				}
				else
				{
					throw new AppException("当前值【"+obj+"】数据类型为【"+obj.getClass().getName()+"】，合法类型为int、number、string、boolean");
				}
			}
		
			ActionUtil.writeMessageToResponse(response, json.toString());	
		
			return null;
		}catch(Exception e)
		{
			// Every failure, including the unsupported-type AppException above, is rewrapped with
			// an empty message and the original as its cause.
			throw new AppException("",e);
		}
	}
	
	
	public ModelAndView fillMUIFormData(HttpServletRequest request,HttpServletResponse response,DataObject inputData)throws Exception
	{
		String dataSourceName=inputData.getString("tagdsname");
		String sessionId=inputData.getString("tagsessionid");
		DataObject result=(DataObject)SessionUtil.getObjectAlone(request,sessionId);
		if(result==null)
		{
			throw new AppException("SESSION中不存在KEY为【"+sessionId+"】的业务查询中间结果!");
		}
		DataStore data=result.getDataStore(dataSourceName);
		return this.refreshMForm(response,data);
	}
	
}
