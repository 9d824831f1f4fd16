/*
 * Progress state for one lane: a clamped step counter against a total, an integer run state, one
 * latest tip, and a queue of time-stamped trace lines. Worker code changes it through
 * LanePromptUtil. The polling controller reads it with toJSON, which empties the trace queue on
 * each call. The state codes 1 to 6 go to the page unchanged, so renumbering them changes what the
 * page receives.
 */
package com.solvovex.framework.taglib.lanePrompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同一个业务线程对应的一个进度条对象。但不一定对应到页面上的一个进度条，一个页面上可能有若干个业务线程ID，每个业务线程ID对应一个进度条.
 * 每个LanePrompt对象记录进度条的当前进度、总进度等信息，并存储业务处理中输出的提示信息。<br>
 * LanePromptObject进度条对象的方法中，提供了前进、设定当前进度、定义总进度等对进度条进行改变的操作；<br> 
 * 向tip和trace输出内容时，通过promptToTip方法和promptToTrace方法，每次输出一条；<br>
 * 通过toJSON方法生成进度条的JSON表现形式。<br>
 */
public class LanePromptObject implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * These codes are written as runningState by toJSON. Each state setter overwrites the current
     * state without checking it.
     */
    private final int STATE_UNTERMINALRUNNING = 1; // 不可停止的运行状态
    private final int STATE_TERMINALRUNNING = 2; // 可停止的运行状态
    private final int STATE_COMPLETE = 3; // 完成状态
    private final int STATE_TERMINATED = 4; // 直接停止进度条状态
    private final int STATE_TERMINATING = 5; // 终止中状态
    private final int STATE_END = 6; // 结束状态
    private String lanePromptId;
    private int totalSteps; // 设置进度条的总进度
    private int currentSteps; // 当前进度
    /**
     * Marked volatile so that a state written by one thread, such as the terminating request, is
     * visible to a worker thread polling isTerminateRequest when both hold the same instance.
     */
    private volatile int runningState; // 进度条状态
    private LinkedBlockingQueue<String> queue; //日志信息队列，与trace后前台展示相关。有message日志，需要传递给浏览器端展示
    private String tip; // 单条提示信息内容

    public LanePromptObject(String lanePromptId)
    {
        this.lanePromptId = lanePromptId;
        this.totalSteps = 0;
        this.currentSteps = 0;
        this.runningState = STATE_UNTERMINALRUNNING;
        this.queue = new LinkedBlockingQueue<String>();
        this.tip = null;
    }

    public int getTotalSteps()
    {
        return this.totalSteps;
    }

    public String getLanePromptId()
    {
        return lanePromptId;
    }

    public void setTotalSteps(int totalSteps)
    {
        // The reset happens even when the total is rejected. For example, with current 7,
        // setTotalSteps(-5) gives total 0 and current 0.
        this.currentSteps = 0;
        if (totalSteps >= 0)
            this.totalSteps = totalSteps;
        else
            this.totalSteps = 0;
    }
    
    public void setLanePromptId(String lanePromptId)
    {
        this.lanePromptId = lanePromptId;
    }

    /**
     * 将当前steps直接置为指定值，负值置为0
     * @param currentSteps 当前steps值
     */
    public void setCurrentSteps(int currentSteps)
    {
        // Unlike moveTo, this does not cap at totalSteps, so setCurrentSteps(15) with a total of
        // 10 stores 15.
        if (currentSteps >= 0)
            this.currentSteps = currentSteps;
        else
            this.currentSteps = 0;
    }
    
    public int getCurrentSteps()
    {
        return currentSteps;
    }

    /**
     * 进度条当前进度的前进方法
     * @param count 被前进的进度值，其值不能为负数
     */
    public void moveForward(int count)
    {
        // A negative count is skipped, but the clamp below still runs. For example, with total 10
        // and current 8, moveForward(5) gives 13, which is capped to 10.
        if (count >= 0)
            this.currentSteps += count;
        // With the initial total of 0, every forward move is capped back to 0, so setTotalSteps
        // has to come first.
        if (currentSteps > totalSteps)
        {
            this.currentSteps = totalSteps;
        }
        else if (currentSteps < 0)
        { // 如果出现了负值情况，currentSteps置零
            this.currentSteps = 0;
        }
    }


    /**
     * 将进度条当前进度直接置为指定值，超出范围时限制在0到总进度之间
     * @param count 要设置的进度值
     */
    public void moveTo(int count)
    {
        this.currentSteps = count;
        // For example, with total 10, moveTo(12) stores 10 and moveTo(-3) stores 0.
        if (currentSteps > totalSteps)
        {
            this.currentSteps = totalSteps;
        }
        else if (currentSteps < 0)
        { // 如果出现了负值情况，currentSteps置零
            this.currentSteps = 0;
        }
    }

    /**
    * 向trace区域打印当前进度条的瞬时信息
    * @param message 要打印的String信息
    */
    public void promptToTrace(String message)
    {
        if (message != null)
        {
            String time = "";
            try
            {
                time = DateUtil.FormatDate(new Date(), "HH:mm:ss");
            }
            catch (AppException e)
            {
                LogHandler.saveException(e);
            }
            queue.add(time + " : " + message);
        }
    }

    /**
     * 向Tip区域输出String信息
     * @param message 要打印的String信息
     */
    public void promptToTip(String message)
    {
        if (message != null)
        {
            // Replaces the previous tip. A null message keeps the old tip rather than clearing it.
            tip = message;
        }
    }

    /**
     * 设置当前进度条处于已终止状态
     */
    public void terminate()
    {
        this.runningState = STATE_TERMINATED;
    }
    public void terminating()
    {
        this.runningState = STATE_TERMINATING;
    }
    /**
     * 设置当前进度条处于完成状态
     */
    public void complete()
    {
        this.runningState = STATE_COMPLETE;
    }

    /**
     * 是否处于终止中的状态
     * @return true:处于终止中状态 false:不处于此状态
     */
    public boolean isTerminateRequest()
    {
        return this.runningState == STATE_TERMINATING;
    }
    /**
     * 设置为结束状态
     */
    public void end()
    {
        this.runningState = STATE_END;
    }

    /**
     * 将设置当前进度条状态从非停止转换到可停止
     * @param b true:可停止 false:不可停止
     */
    public void setTerminable(boolean b)
    {
        // Overwrites any state, including complete or terminating, so calling this after
        // terminating() clears the stop request.
        if (b)
        {
            runningState = STATE_TERMINALRUNNING;
        }
        else
        {
            runningState = STATE_UNTERMINALRUNNING;
        }
    }

    /**
     * 提供一个可以判断进行条完成情况的方法
     * @return true:进度条完成 false:进度条不处于在完成状态
     */
    public boolean isComplete()
    {
        return (this.runningState == STATE_COMPLETE);
    }

    /**
     * 将进度条对象转换为JSON字符串返回，供服务端返回JS时使用
     * @return JSON字符串
     * @throws AppException
     */
    public String toJSON() throws AppException
    {
        JSONObject j = new JSONObject();
        try
        {
            ArrayList<String> list = new ArrayList<String>();
            // drainTo moves every queued line out, so each trace line appears in exactly one JSON
            // result. The tip and counters are repeated in every result.
            queue.drainTo(list);
            j.put("promptMsg", new JSONArray(list));
            // org.json leaves out a key put with a null value, so promptTip is absent until a tip
            // has been set.
            j.put("promptTip", this.tip);
            j.put("currentSteps", currentSteps);
            j.put("totalSteps", totalSteps);
            j.put("runningState", runningState);
        }
        catch (JSONException e)
        {
            throw new AppException("进度条转JSON串时出错！", e);
        }
        return j.toString();
    }

}
