package com.solvovex.apps.process.archive;

import com.solvovex.apps.process.archive.mongodb.MongoDBEngineAPI;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

/**
 * Thin front for the archive store: every call is handed to the one shared MongoDBEngineAPI
 * instance.
 */
public class ArchiveEngineAPI {
	
	private static ArchiveEngineAPI archive_api;
	
	private MongoDBEngineAPI archive_engine = null;
	
	public ArchiveEngineAPI() throws AppException {
		
		archive_engine = MongoDBEngineAPI.getDefaultMongoDBEngineAPI();
	}
	/**
	 * 由于建议使用单例模式创建对象，所以提供此方法。
	 * @return ArchiveEngineAPI 单例的ArchiveEngineAPI对象
	 * @throws AppException 
	 */
	public static ArchiveEngineAPI getDefaultArchiveEngineAPI() throws AppException{
		// Built on first call and reused afterwards; a failed build throws and leaves the field
		// null, so the next call tries again.
		if(archive_api == null)
			archive_api = new ArchiveEngineAPI();
		
		return archive_api;
	}

	/**
     * 从归档引擎中通过piid获取流程实例信息。
     * 接口返回的内容包括流程实例、工作项、工作项其它参与者等信息各个表的信息。
     * 当找不到时，返回null
     * @param piid 流程实例主键
     * @return DataObject 流程实例、工作项、工作项其它参与者等等信息
     * @throws AppException 
     */
	public DataObject queryPIByPiid(String piid) throws AppException{
		
		// Returns null when no document has this piid; a null or empty piid throws AppException.
		return this.archive_engine.queryPIByPiid(piid);
	}
	
	/**
     * 向归档引擎中插入一笔流程实例数据。
     * @param piData 流程实例、工作项、工作项其它参与者等信息各个表的信息。
     * @throws AppException 
     */
	public void insertPI(DataObject piData) throws AppException{
		this.archive_engine.insertPI(piData);
	}
	
	/**
	 * 从归档引擎中删除流程实例数据。
	 * @param piid 流程实例主键
	 * @throws AppException 可能抛出的异常
	 */
	public void deletePI(String piid) throws AppException{
		this.archive_engine.deletePI(piid);
	}
}
