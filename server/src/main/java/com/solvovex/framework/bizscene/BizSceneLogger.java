/*
 * Reports whether any business-scene log document exists for a session identifier. It queries the
 * shared MongoDB utility in a collection named BusinessNames.DBID, an underscore and the
 * configured collection name.
 */
package com.solvovex.framework.bizscene;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

/**
 * 业务场景日志查询
 */
public class BizSceneLogger
{
	private static final String MONGO_COLLECTION_NAME = BizSceneLoggerConstant.MOGODB_COLLECTIONNAME;

	/**
	 * 检查条件下的业务场景日志是否存在
	 * 
	 * @param tid
	 *            会话标识
	 * @return true：存在，false：不存在
	 * @throws AppException
	 */
	public static boolean isLogExist(String tid) throws AppException
	{
		String collectionName = BusinessNames.DBID + "_" + MONGO_COLLECTION_NAME; // 集合名称加上业务标识前缀
		DataObject q = new DataObject();
		q.put("tid", tid);
		DataStore logRecords = BizSceneMongoDBUtil.getMongoDBUtil().query(collectionName, q);

		// A null or empty result means no document has that tid, so the answer is false; one or
		// more matches give true.
		if (logRecords == null || logRecords.isEmpty() || logRecords.size() < 1)
		{
			return false;
		} else
		{
			return true;
		}
	}
}
