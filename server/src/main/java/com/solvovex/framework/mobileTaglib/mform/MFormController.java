/*
 * Serves a form's data as JSON, taken from query results held in the session. fillMFormData reads
 * the data-source name ("tagdsname") and session key ("tagsessionid") from the request arguments.
 * It then loads the stored DataObject from the session and picks the named DataStore from it.
 * refreshMForm turns the first row of that store into a flat JSON object and writes it straight to
 * the response, so no view is rendered.
 */
package com.solvovex.framework.mobileTaglib.mform;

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

/**
 * 该类是业务查询控制器
 * 
 */
public class MFormController extends BizDispatchControler {

    /**
     * Builds one JSON object from row 0 only and ignores any later rows; a null or empty store
     * gives "{}". For example, the row {code:"A1", qty:3, memo:null} becomes
     * {"code":"A1","qty":3,"memo":""}.
     */
    private ModelAndView refreshMForm(HttpServletResponse response, DataStore ds) throws AppException {
        try {
            JSONObject json = new JSONObject();
            DataObject dataObj = new DataObject();
            // An empty DataObject stands in for a missing row, so the loop below simply runs zero
            // times.
            if (ds != null && ds.size() != 0) {
                dataObj = ds.getRow(0);
            }
            for (String key : (Set<String>) dataObj.keySet()) {
                Object obj = dataObj.get(key);
                //时间
                if (obj instanceof Date) {
                    // Dates go out as yyyyMMddHHmmss strings rather than JSON date values,
                    // matching the format MFormTagImpl uses when it pre-fills fields.
                    json.put(key, DateUtil.FormatDate((Date) obj, "yyyyMMddHHmmss"));
                }
                //整型
                else if (obj instanceof Integer) {
                    json.put(key, ((Integer) obj).intValue());
                }
                //双精度浮点型
                else if (obj instanceof Double) {
                    json.put(key, ((Double) obj).doubleValue());
                }
                //布尔型
                else if (obj instanceof Boolean) {
                    json.put(key, ((Boolean) obj).booleanValue());
                }
                //字符串
                else if (obj instanceof String) {
                    json.put(key, (String) obj);
                }
                //长整型
                else if (obj instanceof Long) {
                    json.put(key, ((Long) obj).longValue());
                } else if (obj == null) {
                    //空
                    json.put(key, "");
                }
                else if (obj instanceof BigDecimal) {
                    // BigDecimal is sent as a JSON number through doubleValue; null values were
                    // already mapped to "" above.
                    json.put(key, ((BigDecimal) obj).doubleValue());
                } else {
                    // Any other value type stops the whole response, so no partial JSON is
                    // written.
                    throw new AppException("当前值【" + obj + "】数据类型为【" + obj.getClass().getName() + "】，合法类型为int、number、string、boolean");
                }
            }
            ActionUtil.writeMessageToResponse(response, json.toString());
            // Returning null tells Spring MVC that the response has already been written.
            return null;
        } catch (Exception e) {
            // Every failure, including the unsupported-type error above, reaches the caller
            // re-wrapped with an empty message and the original as its cause.
            throw new AppException("",e);
        }
    }
    
    public ModelAndView fillMFormData(HttpServletRequest request, HttpServletResponse response,
                              DataObject mFormArgs) throws Exception
    {
        //获取数据源名字
        String dsName = mFormArgs.getString("tagdsname");
        //获取session的key
        String sessionKey = mFormArgs.getString("tagsessionid");
        //从session中获取业务查询的中间结果
        DataObject ret = (DataObject) SessionUtil.getObjectAlone(request, sessionKey);
        // A null result means nothing is stored under that session key.
        if (ret == null)
        {
            throw new AppException("SESSION中不存在KEY为【" + sessionKey + "】的业务查询中间结果!");
        }
        return refreshMForm(response, ret.getDataStore(dsName));
    }

}
