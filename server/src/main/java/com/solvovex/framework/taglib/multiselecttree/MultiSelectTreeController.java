/*
 * Serves the node data of a multi-select tree as a JSON array written straight into the HTTP
 * response. It reads a session key and a data-source name from the request's DataObject, looks up
 * the DataObject stored alone in the session under that key, takes the MultiSelectTreeDS kept
 * there under the name, and writes that tree's toJSON output.
 */
package com.solvovex.framework.taglib.multiselecttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 通用多级树控件
 */
public class MultiSelectTreeController extends BizDispatchControler
{
    public MultiSelectTreeController()
    {
        super();
    }
    
    /**
     * 向前台填充数据
     * @param request
     * @param response
     * @param dataObject
     * @return
     * @throws Exception
     */
    public ModelAndView fillMTreeData(HttpServletRequest request , HttpServletResponse response , DataObject dataObject) throws Exception
    {
        String tagDsName = dataObject.getString("tagdsname");
        String tagSessionId = dataObject.getString("tagsessionid");
        
        //从session中获取公共数据源
        DataObject tagDataObject = (DataObject)SessionUtil.getObjectAlone(request , tagSessionId);
        //如果不存在
        if(tagDataObject == null) 
        {
            throw new AppException("SESSION中不存在KEY为【"+tagSessionId+"】的业务查询中间结果!");
        }
        
        // The cast assumes the entry stored under this name was put there as a MultiSelectTreeDS.
        MultiSelectTreeDS dsobj = (MultiSelectTreeDS)tagDataObject.getObject(tagDsName);
        
        //直接输出到客户端
        ActionUtil.writeMessageToResponse(response, dsobj.toJSON());
        
        // A null ModelAndView means no view is rendered, so the JSON already written is the whole
        // response.
        return null;
    }
}
