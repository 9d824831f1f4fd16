/*
 * Request handlers for form tags. fillSFormData finds a DataStore inside a session object and
 * writes its first row to the response as a flat JSON object, with each value converted to a JSON
 * type. showSelectInForm turns a "key:value;..." code string into a DataStore and forwards it to
 * the dropdown JSP.
 */
package com.solvovex.framework.taglib.sform;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class SFormController extends BizDispatchControler
{
	/**
	 * 将结果集第一行写为JSON返回
	 * 
	 * @param response
	 * @param vds
	 *            结果集
	 * @param dataToStringTagNames
	 *            js数据类型为string类型的tag的名称
	 * @throws AppException
	 */
	private ModelAndView refreshSForm(HttpServletResponse response, DataStore vds, JSONObject dataToStringTagNames) throws AppException
	{
		// A null or empty store gives "{}". Numeric fields named in dataToStringTagNames are sent
		// as strings, null becomes "", Dates become yyyyMMddHHmmss, and BigDecimal becomes a
		// double; any other type fails. Every failure, including that one, is wrapped in an
		// AppException with an empty message.
		try
		{
			JSONObject vtags = new JSONObject();
			DataObject mb = new DataObject();
			if (vds != null && vds.size() != 0)
				mb = vds.getRow(0);
			Set set = mb.keySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext())
			{
				String fieldName = (String) iterator.next();
				Object value = mb.get(fieldName);
				/**
				 * 对于类型为int，double,long,BigDecimal数据类型的tag，且在数据转换名称配置表中存在对应的名称，
				 * 则对该值进行toString()类型转换
				 */
				if ((value instanceof Integer || value instanceof Double || value instanceof Long || value instanceof BigDecimal)
						&& dataToStringTagNames.has(fieldName))
				{
					// Example: an Integer 5 in a field listed in dataToStringTagNames is sent as
					// "5" rather than 5.
					value = value.toString();
				}
				if (value instanceof Date)
					vtags.put(fieldName, DateUtil.FormatDate((Date) value, "yyyyMMddHHmmss"));
				else if (value instanceof Integer)
					vtags.put(fieldName, ((Integer) value).intValue());
				else if (value instanceof Double)
					vtags.put(fieldName, ((Double) value).doubleValue());
				else if (value instanceof Boolean)
					vtags.put(fieldName, ((Boolean) value).booleanValue());
				else if (value instanceof String)
				{
					vtags.put(fieldName, (String) value);
				}
				else if (value instanceof Long)
					vtags.put(fieldName, ((Long) value).longValue());
				else if (value == null)
					vtags.put(fieldName, "");
				else if (value instanceof BigDecimal)
					vtags.put(fieldName, ((BigDecimal) value).doubleValue());
				else
					throw new AppException("当前值【" + value + "】数据类型为【" + value.getClass().getName()
							+ "】，合法类型为int、number、string、boolean");
			}
			ActionUtil.writeMessageToResponse(response, vtags.toString());
			// The JSON is already written to the response, so no view is returned.
			return null;
		}
		catch (Exception e)
		{
			throw new AppException("", e);
		}
	}

	/**
	 * tagsessionid selects the session object, which must exist or an AppException is thrown.
	 * tagdsname selects the DataStore inside it, and dataToStringTagNames must parse as a JSON
	 * object; only its keys are checked.
	 */
	public ModelAndView fillSFormData(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
	{
		String tagdsname = para.getString("tagdsname");//form中datasource
		String tagsessionid = para.getString("tagsessionid");//form中id
		JSONObject dataToStringTagNames = new JSONObject(para.getString("dataToStringTagNames"));
		DataObject departSession = (DataObject) SessionUtil.getObjectAlone(request, tagsessionid);
		if (departSession == null)
		{
			throw new AppException("SESSION中不存在KEY为【" + tagsessionid + "】的业务查询中间结果!");
		}
		DataStore vds = departSession.getDataStore(tagdsname);
		return refreshSForm(response, vds, dataToStringTagNames);
	}
	
	public ModelAndView showSelectInForm(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception
    {
        String tagName = para.getString("tagName");
        DataStore vds = new DataStore();
        String str = para.getString("codeString");// 详细代码，key1:value1;key2:value2;...

        // Example: "a:Apple;b:Banana" gives row 0 with tagName=a and content=Apple, and row 1 with
        // b and Banana.
        String strs[] = str.split(";");
        for (int i = 0; i < strs.length; i++)
        {
            // Empty segments are skipped, but the row index still follows the segment's position,
            // so "a:1;;b:2" puts b in row 2.
            if (!"".equals(strs[i]))
            {
                // The -1 limit keeps empty parts. A segment with no colon gets content "", and in
                // "a:b:c" only "b" is used as content.
                String[] kv = strs[i].split(":", -1);
                vds.put(i, tagName, kv[0]);
                vds.put(i, "content", kv.length > 1 ? kv[1] : "");
            }
        }

        // The JSP receives the code column name under "key" and the rows as "vds".
        request.setAttribute("key", tagName);
        return new ModelAndView("/jsp/sform/dropDownLovInForm.jsp", "vds", vds);
    }
}
