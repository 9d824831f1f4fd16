/*
 * Computes and stores the next head for one name. run opens a transaction, and IncCurrentHead
 * reads the row, steps the head with DuidObjectHelper, fits it to the fixed length and writes it
 * back. run then commits or rolls back the transaction. The outcome goes into finishFlag, nextHead
 * and exception, and done is set with a notify on the shared monitor so the thread waiting in
 * DuidObject.incCurrentHead can read them.
 */
package com.solvovex.framework.util.duid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

// 在单独的线程和事务中更新大段串码

public class IncCurrentHeadThread implements Runnable{
	private String duidName;
	private Object waitSignal;// 完成时用于通知等待线程
	private boolean finishFlag;// 默认结束状态为false
	boolean done = false; // set under waitSignal when the run ends; the caller waits for it
	private String nextHead;
	private Exception exception;
	public IncCurrentHeadThread(String duidName, Object waitSignal) throws AppException {
		super();
		if(duidName == null || "".equals(duidName)) {
			throw new AppException("更新currentHead，入参duidName为空。");
		}
		if(waitSignal == null) {
			throw new AppException("更新currentHead，入参threadFlag为Null。");
		}else {	
            this.duidName = duidName;
            this.waitSignal = waitSignal;
            // Cleared again here; it turns true only after IncCurrentHead returns.
            finishFlag = false;
        }
	}
	@Override
	public void run() {
        
        try {
        	// 开始一个单独的事务处理更新currentHead操作
            Transaction trans = TransactionManager.getTransaction();
            trans.begin();
            
            // finishFlag is set before the commit, so if the commit throws, the outer catch clears
            // it again and the caller sees a failure.
            try {

                // 执行duid更新操作
                nextHead = IncCurrentHead();
                
                // 更新finishFlag状态，表明更新成功
                finishFlag = true;
    			
                // commit提交操作
                trans.commitWithoutStart();
            }
            catch (Exception e) {
                // 回滚
                trans.rollbackWithoutStart();
                
                // 抛出异常
                throw e;
            }
        }
        catch (Exception e) {
            // Any failure ends here, whether from getting the transaction, the update or the
            // commit; nextHead may already be set, but the caller looks only at finishFlag.
            finishFlag = false;
            exception = e;
        }
        finally {
            // Runs on every path, so the waiting thread is released even after a failure; done is
            // set under the lock to pair with the caller's wait loop.
            synchronized (waitSignal) {
                done = true;
                // 唤醒等待的主线程
                waitSignal.notify();
            }
        }
	}
	public boolean isFinishFlag() {
		return finishFlag;
	}
	public String getNextHead() {
		return nextHead;
	}
	public Exception getException() {
		return exception;
	}
    /**
     * 更新duid_info表中的currentHead字段值
     * 先执行一次占位更新以锁定表，防止并发修改
     * 
     * @throws AppException
     */

    public String IncCurrentHead() throws AppException {
		Sql sql = new Sql();
		// Writes every row of the table back to its own value, with no where clause, before this
		// name's row is read.
		sql.setSql(" update sep.duid_info set duidName = duidName ");
		// 添加占位操作
		sql.executeUpdate();// 字段相同，占位
		
		sql.setSql(" select pureDigital,currentHead,fixedHeadLength from sep.duid_info where duidName = ?  ");
		sql.setString(1, duidName);
		DataStore ds = new DataStore();
		ds = sql.executeQuery();
		
		int rowCount = ds.rowCount();
		if (0 == rowCount) {
			throw new AppException("数据库中不存在duidName为【" + duidName + "】的信息！");
		} else {
            String currentHead;
            String pureDigital;
            int fixedHeadLength;
            String nextHead;
            
            currentHead = ds.getString(0, "currentHead");
            pureDigital = ds.getString(0, "pureDigital");
            fixedHeadLength = ds.getInt(0, "fixedHeadLength");

            nextHead = DuidObjectHelper.incValue(currentHead,pureDigital,duidName);
            // With a fixed length, a head that grew by carry loses its leftmost character: at
            // length 4, "9999" steps to "00000" and is stored as "0000"; with length 0 the longer
            // head is kept.
            if (fixedHeadLength == 0){
            	
            }else if (nextHead.length()==fixedHeadLength){
            	
            }else{// 固定长度模式下长度超出时去掉最高一位
            	nextHead = nextHead.substring(1);
            }
			
            // 写回新的currentHead
			sql.setSql(" update sep.duid_info set currentHead = ? where duidName = ?");
			sql.setString(1, nextHead);
			sql.setString(2, duidName);
			sql.executeUpdate();
            
            return nextHead;

		}
	}

}
