/*
 * Hands out string ids for one name: init loads that name's row from sep.duid_info and checks the
 * head against the declared format, then generate returns the head followed by a four-character
 * tail. The tail is stepped in memory, and the database is reached only when the tail is at its
 * maximum. A new head comes from IncCurrentHeadThread, which runs on its own thread and in its own
 * transaction while the calling thread waits. DuidObjectHelper does the digit and letter stepping
 * for both the tail and the head. init must run before generate, and every caller of one instance
 * shares the fields it sets.
 */
package com.solvovex.framework.util.duid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/**
 * 每个duidName对应一个DuidObject对象
 * 初始化时从数据库sep.duid_info表中获取对应duidName的初始值
 * 之后生成duid时仅在大段串码用尽时才访问数据库，由单独的线程和事务更新currentHead
 */
public class DuidObject {

	/**
	 * Set only after the row is found; generate treats null or empty as not initialised.
	 */
	private String duidName; 
	/**
	 * "1" selects all-digit ids and "0" the letter-and-digit form; init fails on any other value.
	 */
	private String pureDigital;
	/**
	 * -1 means not loaded; init accepts 0 for a head of any length of at least 1, or 3 and up for
	 * an exact head length, and rejects 1, 2 and negatives.
	 */
	private int fixedHeadLength  = -1;
	private String currentHead;
	private String currentTail;

	/**
	 * 查询数据库中的currentHead值、是否纯数字、固定长度，并校验其格式
	 * @param duidName
	 * @throws AppException
	 */
	public void init(String duidName) throws AppException {
		// 检查参数
		if (duidName == null || "".equals(duidName)) {
			throw new AppException("入参【duidName】不能为空！");
		}

		// 查询sep.duid_info表，用以设置内部变量 pureDigital fixedHeadLength currentHead currentTail
		Sql sql = new Sql();
		sql.setSql("select pureDigital,fixedHeadLength,currentHead" + " from sep.duid_info where duidName = ? ");
		sql.setString(1, duidName);
		DataStore dataStore = sql.executeQuery();

		// Only row 0 is read; rowCount serves just to reject a name with no row.
		int rowCount = dataStore.rowCount();
		if (rowCount == 0) {
			throw new AppException("数据库中不存在duidName为【" + duidName + "】的信息！");
		} else {
			// 为属性赋值
			this.duidName = duidName;// 保留入参duidName
			
			pureDigital = dataStore.getString(0, "pureDigital");// 属性赋值
			
			fixedHeadLength = dataStore.getInt(0, "fixedHeadLength");
			
			currentHead = dataStore.getString(0, "currentHead");
			
			// 判断从数据库中获取的字段值内容是否符合格式规范
			if (fixedHeadLength < 0){
				// 取值错误
				throw new AppException("数据库中duidName为【" + this.duidName + "】中fixedHeadLength值为【" + fixedHeadLength + "】！"
						+ "fixedHeadLength值必须大于等于0！");
				
			} else if (fixedHeadLength == 0) {
				// 不定长度模式下，判断currentHead长度最小值从1开始
				if (currentHead.length() < 1) {
					throw new AppException("数据库中duidName为【" + this.duidName + "】中currentHead的长度必须大于等于1！");
				}
			} else if (fixedHeadLength > 0 && fixedHeadLength < 3) {
				// 如果fixedHeadLength为非0时，必须其值大于等于3；
				throw new AppException("fixedHeadLength非0时，fixedHeadLength须大于等于3！"
						+ "数据库中duidName为【" + this.duidName + "】中fixedHeadLength值为【" + fixedHeadLength + "】！");
				
			} else if (fixedHeadLength >= 3 && currentHead.length() != fixedHeadLength) {
				// 固定长度模式下，判断currentHead长度必须等于fixedHeadLength值
				throw new AppException("固定长度模式下，数据库中duidName为【" + this.duidName + "】中currentHead的长度不等于fixedHeadLength值！");
			}
			
			// 按pureDigital校验currentHead并设置currentTail
			if(pureDigital.equals("1")) {
				// 判断currentHead是否为纯数字
				try {
	                // The parsed value is discarded; the call only tests that the head parses as
	                // an integer.
	                new java.math.BigInteger(currentHead);
	            }
	            catch (Exception e) {
	                // 不是纯数字
	                throw new AppException("duid格式为纯数字模式时，数据库中duidName为【" + duidName + "】中" + "currentHead值为【" + currentHead + "】！非纯数字！");
	            }
				currentTail = "9999";// 置为尾号最大值，首次生成时即更新currentHead
			}else if(pureDigital.equals("0")) {
				// 判断currentHead是否满足格式规范【A***B***D***】
				int headLenth = currentHead.length();
				for (int i = 1; i <= headLenth; i++) {
					char charval = currentHead.charAt(headLenth - i);
					if (i % 4 == 0) {
						// 第4个、第8个、...，第4n个字符（最末位下标值从1开始）为英文字母
						if (!DuidObjectHelper.isEnLettersCharacter(charval)) {
							throw new AppException("数据库中duidName为【" + this.duidName + "】中currentHead值不符合格式规范【A***B***D***】!");
						}
					} else {
						// 其他位为数字
						if (!DuidObjectHelper.isNumberCharacter(charval)) {
							throw new AppException("数据库中duidName为【" + this.duidName + "】中currentHead值不符合格式规范【A***B***D***】!");
						}
					}
				}
				currentTail = "Z999";// 置为尾号最大值，首次生成时即更新currentHead
			} else {
				// 类型错误
				throw new AppException("数据库中duidName为【" + this.duidName + "】中pureDigital值为【" + pureDigital + "】！"
								+ "pureDigital可取值为【0】或【1】！");
			}
		}
	}
	
	/**
	 * 生成号码
	 * 
	 * @return 新的duid
	 * @throws AppException 
	 */
	public String generate() throws AppException {
		// 检查DuidObject对象参数
		if (duidName == null || "".equals(duidName)) {
			throw new AppException("duidName为空！未初始化！");
		}
		if (pureDigital == null || "".equals(pureDigital)) {
			throw new AppException("pureDigital为空！未初始化！");
		}
		if (fixedHeadLength == -1) {
			throw new AppException("fixedHeadLength为空！未初始化！");
		}
		if (currentHead == null || "".equals(currentHead)) {
			throw new AppException("currentHead为空！未初始化！");
		}
		if (currentTail == null || "".equals(currentTail)) {
			throw new AppException("currentTail为空！未初始化！");
		}
		
		String result;
		
		// currentHead和currentTail拼接后返回并更新currentTail（尾号+1）
		synchronized (this) {
			// The lock on this covers reading and writing both head and tail, including the wait
			// inside incCurrentHead, so other callers on the same instance block until the new
			// head arrives.
			if(pureDigital.equals("1")) {
				// Digit mode example: head "1234" with tail "0005" yields "12340006"; a tail of
				// "9999" fetches a new head and restarts at "0000", so each head gives 10000 ids.
				if (currentTail.equals("9999")) {
					// 需要单开事务更新当前头号码
					currentHead = incCurrentHead();
					currentTail = "0000";
					result = currentHead + currentTail;
				} else {
					// 仅更新当前尾号即可，大段串码不变
					currentTail = DuidObjectHelper.incValue(currentTail,pureDigital, duidName);
					result = currentHead + currentTail;
				}
			}else {
				// In letter mode the tail runs from "A000" to "Z999" over 24 letters, 24000 ids
				// per head, and at "Z999" the next call fetches a new head and returns it with
				// "A000".
				if (currentTail.equals("Z999")) {
					// 需要单开事务更新当前头号码
					currentHead = incCurrentHead();
					currentTail = "A000";
					result = currentHead + currentTail;					
				} else {
					// 仅更新当前尾号即可，大段串码不变
					currentTail = DuidObjectHelper.incValue(currentTail,pureDigital, duidName);
					result = currentHead + currentTail;
				}
			}
		}
		
		return result;
	}

	/**
	 * 单开线程和事务更新当前头部号码
	 * 子线程失败时抛出异常
	 * @return 新的currentHead
	 * @throws AppException 
	 */
	private String incCurrentHead() throws AppException {
		// A fresh monitor for each call, shared only with the one worker thread started below.
		Object waitSignal = new Object();

		// waitSignal用于子线程完成时通知主线程
		IncCurrentHeadThread incCurrentHeadThread = 
                new IncCurrentHeadThread(duidName,waitSignal);
		Thread incCurrentHeadThreadRun = new Thread(
				incCurrentHeadThread);
		
		incCurrentHeadThreadRun.start();

		// 主线程等待子线程完成
		try {
			synchronized (waitSignal) {
				// The done flag, set by the worker under the same monitor, covers a notify that
				// fires before this wait starts and any spurious wakeup; the loop exits only once
				// run has finished.
				while (!incCurrentHeadThread.done)
					waitSignal.wait();
			}
		} catch (InterruptedException e) {
			throw new AppException(e);
		}
		
        // The worker writes finishFlag and the exception before releasing waitSignal, and this
        // thread read done under that same monitor, so their values are visible here.
        if (incCurrentHeadThread.isFinishFlag() == false){
        	// 抛出异常
			Exception originalException = incCurrentHeadThread.getException();
			throw new AppException(originalException);
		}
		
		// This head has already been written to the database by the worker.
		return incCurrentHeadThread.getNextHead();
	}
	
    
}
