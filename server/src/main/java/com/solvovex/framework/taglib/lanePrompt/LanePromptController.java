/*
 * Request handlers that manage a progress object for one lane ID, taken from the "_laneID" body
 * parameter. Create builds a LanePromptObject with a start-time tip and stores it through
 * SessionUtil under that ID. Terminating flags it, so a worker polling
 * LanePromptUtil.isTerminateRequest can stop. queryLanePromptStateInfo reads it back as JSON for
 * the page, and remove drops it. Every handler rejects an empty ID with AppException and returns
 * null, writing any output straight to the response.
 */
package com.solvovex.framework.taglib.lanePrompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * LanePrompt组件Controller，继承BizDispatchControler。
 * 
 * 提供的方法：创建LanePrompt对象方法{@link #createLanePromptInSession(HttpServletRequest, HttpServletResponse, DataObject) createLanePromptInSession}，
 * 终止LanePrompt对象方法{@link #terminating(HttpServletRequest, HttpServletResponse, DataObject) terminating}，
 * 移除LanePrompt对象方法{@link #removeLanePromptInSession(HttpServletRequest, HttpServletResponse, DataObject) removeLanePromptInSession}，
 * 查询进度条状态方法{@link #queryLanePromptStateInfo(HttpServletRequest, HttpServletResponse, DataObject) queryLanePromptStateInfo}。
 */
public class LanePromptController extends BizDispatchControler
{

    /**
     * JS异步调用Controller方法，供业务Controller调用。
     * <p>1.传入laneID，存储以laneID为key，值为LanePromptObject对象。LanePromptObject对象为可序列化。</p>
     */
    public ModelAndView createLanePromptInSession(HttpServletRequest request, HttpServletResponse resp, DataObject body)
            throws Exception
    {
        // getString falls back to "", so a missing parameter fails the check below just as an
        // empty one does.
        String laneID = body.getString("_laneID", "");
        if (laneID == null || "".equals(laneID))
        {
            throw new AppException("获取参数_laneID时出错！");
        }
        LanePromptObject lane = new LanePromptObject(laneID);
        // The object starts with totalSteps 0, so early polls show only this tip, a time such as
        // 14:03:27 followed by the start message, until the worker sets a total.
        lane.promptToTip(DateUtil.FormatDate(new Date(), "HH:mm:ss") + "时任务开始执行！");
        SessionUtil.putObjectAlone(request, laneID, lane);
        return null;

    }

    /**
     * JS异步调用Controller方法，供业务Controller调用。
     * <p>1.传入laneID，从session中移除以laneID为key的LanePromptObject对象。</p>
     */
    public ModelAndView removeLanePromptInSession(HttpServletRequest request, HttpServletResponse resp, DataObject body)
            throws Exception
    {
        String laneID = body.getString("_laneID", "");
        if (laneID == null || "".equals(laneID))
        {
            throw new AppException("获取参数_laneID时出错！");
        }
        SessionUtil.removeObjectAlone(request, laneID);
        return null;

    }

    /**
     * 供业务器controller调用方法。
     * <p>（1）根据laneID从session中取出LanePromptObject对象,如果存在则状态置为STATE_TERMINATING状态</p>
     */
    public ModelAndView terminating(HttpServletRequest request, HttpServletResponse response, DataObject body)
            throws Exception
    {
        String laneID = body.getString("_laneID", "");
        if (laneID == null || "".equals(laneID))
        {
            throw new AppException("获取参数_laneID时出错！");
        }
        LanePromptObject lanePromptObject = (LanePromptObject)SessionUtil.getObjectAlone(request, laneID);
        if (lanePromptObject != null)
        {
            // This sets state 5. The worker notices it only when it next calls isTerminateRequest,
            // so stopping depends on the worker checking.
            lanePromptObject.terminating();
        }
        // Stores the object again under the same key so the changed state is kept, as
        // LanePromptUtil does after each change.
        SessionUtil.putObjectAlone(request, laneID, lanePromptObject);
        return null;
    }

    
    /**
     * 由进度条JS调用，根据LaneID刷新进度条
     */
    public ModelAndView queryLanePromptStateInfo(HttpServletRequest request, HttpServletResponse response, DataObject body)
            throws Exception
    {
        try
        {
            String laneID = body.getString("_laneID", "");
            if (laneID == null || "".equals(laneID))
            {
                throw new AppException("获取参数_laneID时出错！");
            }
            LanePromptObject lanePromptObject = (LanePromptObject)SessionUtil.getObjectAlone(request, laneID);
            if (lanePromptObject != null)
            {
                //获取到正在执行进度条对象时
                String serverAddr = request.getLocalAddr() + ":" + request.getLocalPort();
                // toJSON drains the trace queue, so each trace line goes out in exactly one poll
                // response; lines in a response the page never receives are gone.
                JSONObject jsonObject = new JSONObject(lanePromptObject.toJSON());
                // The reply also carries the local address and port of the server that handled
                // this poll.
                jsonObject.put("serverAddr", serverAddr);
                ActionUtil.writeMessageToResponse(response, jsonObject.toString());
            }
            return null;
        }
        catch(Throwable e)
        {
            // Any failure, including the missing-ID AppException above, is wrapped in a new
            // AppException.
            throw new AppException(e);
        }
    }
}
