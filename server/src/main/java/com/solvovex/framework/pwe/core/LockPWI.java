package com.solvovex.framework.pwe.core;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

public class LockPWI implements Runnable
{
	private WorkBean workBean = null;
    Object threadFlag = new Object();
    public LockPWI(WorkBean workBean)
    {
        this.workBean = workBean;
    }

    public void run()
    {
        String pwdid = workBean.getPwdid();
        String pwiid = workBean.getPwiid();
        Transaction tm=null;
        try
		{
			tm =TransactionManager.getTransaction();
			tm.begin();
			//开始事物管理开关A
			boolean lockSuccess = lock(pwdid,pwiid);  					// 此处就需要加锁了，如果加锁不成功，马上返回
			if(!lockSuccess)
			{ //加锁失败，定义表有这个记录，实例表肯定也有。试图启动一个已经启动的任务
				tm.rollbackWithoutStart();
				return;		// 锁成功才需要否则不能启动
			}
			DoWork doWork=new DoWork(workBean,threadFlag);
            new Thread(doWork).start();
            synchronized(threadFlag)
            {
            	// Blocks until DoWork has set done and notified on threadFlag, keeping the row lock
            	// held for the whole run. A DoWork that ends before this wait has already set done.
            	while(!doWork.done)
            		threadFlag.wait();
            }
        }
		catch (Exception e)
		{
			LogHandler.saveException(e);
		}
		finally
		{
			//结束事物管理开关A
			if(tm!=null)
				try
				{
					tm.commitWithoutStart();
				}catch (AppException e1) {
					LogHandler.saveException(e1);
				}
		}
    }

	/*
	任务的加锁在此，数据库定义表有定义记录，实例表一定会生成记录
	尝试对这样的记录进行加锁，如果加上了，返回true；加不上，返回false
	对于实例表中没有记录的情况在lockpwi里不考虑
	*/
    private boolean lock(String pwdid,String pwiid)
    {
        Sql sql = new Sql();
        try
		{
            // nowait makes a row already locked by a running instance fail at once instead of
            // blocking. The lock lasts until tm ends in finally.
            sql.setSql(" select * from pwe.planed_work_instance where pwiid = ? for update nowait ");
            sql.setString(1,pwiid);
            DataStore ds = sql.executeQuery();
			// No row or any error counts as not locked, and the run is skipped.
			if(ds != null && ds.rowCount() != 0)
			{
				return true; // 返回
			}
			else
			{
				return false; // 返回
			}
        }
		catch (Exception e)
		{
			return false; // 锁加锁失败，本次不予执行。
        }
    }
}
