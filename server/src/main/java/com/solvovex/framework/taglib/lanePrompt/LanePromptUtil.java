/*
 * Static methods that let worker code update its lane's progress without holding the object. Each
 * call finds the object from two things: the lane ID in LaneIDThreadUtil and the request bound to
 * the current thread through Spring's RequestContextHolder. It then applies one change and stores
 * the object back through SessionUtil. When the lookup yields nothing, mutators do nothing and the
 * queries return neutral answers, so workers run the same with or without a progress bar. The lane
 * ID must be set on the thread before these calls.
 */
package com.solvovex.framework.taglib.lanePrompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.SessionUtil;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 
 * 提供对进度条的后台支持工具类。其方法主要包括。
 * <p>（1）方法{@link #setTotalSteps(int) setTotalSteps}。设置当前业务线程的进度总数量。</p>
 * <p>（2）方法{@link #getTotalSteps() getTotalSteps}。获得当前业务线程的进度总数量。</p>
 * <p>（3）方法{@link #moveForward(int) moveForward}。将当前进度前进指定量。</p>
 * <p>（4）方法{@link #setTerminable(boolean) setTerminable}。更改状态能否终止。</p>
 * <p>（5）方法{@link #promptToTrace(String) promptToTrace}。向当前业务线程的进度条增加一条运行轨迹日志信息。</p>
 * <p>（6）方法{@link #promptToTip(String) promptToTip}。向当前业务线程的进度条状态区域输出信息。</p>
 * <p>（7）方法{@link #complete() complete}。完成当前业务线程的进度条，表示此事件处理已经完成。</p>
 * <p>（8）方法{@link #isComplete() isComplete}。判断当前进度条是否已完成。</p>
 * <p>（9）方法{@link #isTerminateRequest() isTerminateRequest}。据此来终止后台业务处理</p>
 */
public class LanePromptUtil
{
    /**
     * 获取当前业务线程ID对应的进度条对象
     * @return 当前业务线程对应的进度条对象
     */
    private static LanePromptObject getLanePrompt()
    {
        try
        {
            // With no request attributes on this thread, there is no request to look in, and null
            // is returned.
            if (RequestContextHolder.getRequestAttributes() != null)
            {
                // The ID comes from the thread-local, so a thread that never called
                // LaneIDThreadUtil.setLaneID looks up with a null key.
                String laneID = LaneIDThreadUtil.getLaneID();
                return (LanePromptObject)SessionUtil.getObjectAlone(((ServletRequestAttributes)RequestContextHolder
                        .getRequestAttributes()).getRequest(), laneID);
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * 更新Session中的进度条对象，保证与页面数据同步
     * @param prompt 要更新的进度条对象
     */
    private static void updateLanePromptInSession(LanePromptObject prompt)
    {
        try
        {
            if (RequestContextHolder.getRequestAttributes() != null)
            {
                // Storing after every change keeps the stored entry in step with the object, even
                // where the store does not share this instance.
                SessionUtil.putObjectAlone(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes())
                        .getRequest(), prompt.getLanePromptId(), prompt);
            }
        }
        catch (AppException e)
        {
            // A failed store is only logged; the change already made to the object stays.
            LogHandler.saveException(e);
        }
    }

    /**
     * 设置当前lanePrompt的总进度数，同时将当前进度置零。
     * @param n 总进度数，如果进度总数出现负值，则设置为零
     */
    public static void setTotalSteps(int n)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // Sets the total and resets current to 0. For example, setTotalSteps(20) followed by
            // moveForward(5) shows 5 of 20.
            prompt.setTotalSteps(n);
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 获得当前lanePrompt对象的进度总数
     * @return 当前业务线程绑定的进度条的进度总数
     */
    public static int getTotalSteps()
    {
        LanePromptObject prompt = getLanePrompt();
        // With no object found, the total reads as 0.
        if (prompt != null)
        {
            return prompt.getTotalSteps();
        }
        else
            return 0;
    }

    /**
     * 使当前进度条的steps前进指定量。
     * <p>注意：如果前进进度超过总进度，则当前steps计数保持在总进度的位置。</p>
     * @param count 要前进的steps个数，如果为负值则忽略
     */
    public static void moveForward(int count)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // The checks on count and the capping happen in LanePromptObject.moveForward; a failed
            // lookup makes this call do nothing.
            prompt.moveForward(count);
            updateLanePromptInSession(prompt);
        }
    }


    /**
     * 对当前进度直接设置
     * @param count 将当前进度直接置为count。
     */
    public static void moveTo(int count)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            prompt.moveTo(count);
            updateLanePromptInSession(prompt);
        }
    }


    /**
     * 更改进度条执行状态能否终止的状态
     * @param isTerminable true：执行中可以终止进度条; false:执行中不可以终止进度条
     */
    public static void setTerminable(boolean isTerminable)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            prompt.setTerminable(isTerminable);
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 向进度条trace区域追加显示一条消息，每次追加一条
     * @param message 要追加的String信息，如果为null则忽略
     */
    public static void promptToTrace(String message)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // Each call fetches and stores the object again, so many trace lines in a tight loop
            // each cost one lookup and one store.
            prompt.promptToTrace(message);
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 对进度条Tip区打印此次执行的瞬时信息。
     * @param message 要打印的String信息，为null则忽略
     */
    public static void promptToTip(String message)
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            prompt.promptToTip(message);
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 将进度条对象的状态置换为完成状态
     */
    public static void complete()
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // Sets state 3, which the next poll reports as runningState 3.
            prompt.complete();
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 将进度条对象的状态置换为终止状态
     */
    public static void terminate()
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // Sets state 4, which is not the controller's terminating state 5; isTerminateRequest
            // reports only state 5.
            prompt.terminate();
            updateLanePromptInSession(prompt);
        }
    }

    /**
     * 进度条是否处于完成状态，找不到进度条对象时视为完成
     * @return true:进度条完成 false:进度条仍在工作
     */
    public static boolean isComplete()
    {
        boolean isComplete;
        LanePromptObject prompt = getLanePrompt();
        // No object counts as complete, so a loop waiting on isComplete ends at once when no
        // progress object is found.
        if (prompt != null)
        {
            isComplete = prompt.isComplete();
        }
        else
            isComplete = true;
        return isComplete;
    }

    /**
     * 是否请求终止进度条，以此来停止后台工作，在停止进度条时候调用。
     * @return true:已请求终止进度条 false:不处于此状态，进度条仍在继续
     */
    public static boolean isTerminateRequest()
    {
        boolean isTerminate;
        LanePromptObject prompt = getLanePrompt();
        // No object means no stop was requested, so a worker without a progress bar runs to the
        // end.
        if (prompt != null)
        {
            isTerminate = prompt.isTerminateRequest();
        }
        else
            isTerminate = false;
        return isTerminate;
    }

    /**
     * 设置进度条结束状态
     */
    public static void end()
    {
        LanePromptObject prompt = getLanePrompt();
        if (prompt != null)
        {
            // Sets state 6. The object stays in place until the controller's remove handler drops
            // it.
            prompt.end();
            updateLanePromptInSession(prompt);
        }
    }
}
