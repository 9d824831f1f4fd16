/*
 * Keeps one lane ID per thread in a ThreadLocal so that LanePromptUtil can find the current lane's
 * progress object. A thread sees only the value it set itself, and gets null before any set or
 * after removal.
 */
package com.solvovex.framework.taglib.lanePrompt;

/**
 * 读取并存储业务线程ID。业务前提：每个业务请求时会产生若干个线程，每个线程拥有一个线程ID，所有业务相关线程对应同一个业务线程ID。
 */
public class LaneIDThreadUtil
{
    static ThreadLocal<String> laneIDLocal = new ThreadLocal<String>();

    /**
     * 设置当前线程的业务线程ID
     * 
     * @param laneID 业务线程ID
     */
    public static void setLaneID(String laneID)
    {
        laneIDLocal.set(laneID);
    }

    /**
     * 移除当前线程的业务线程ID
     */
    public static void removeLaneID()
    {
        laneIDLocal.remove();
    }

    /**
     * 返回当前线程的业务线程ID
     * 
     * @return 返回线程ID，如果没有设置则返回null
     */
    public static String getLaneID()
    {
        return laneIDLocal.get();
    }
}
