/*
 * Returns DUIDs by name, building one DuidObject per name on first request and caching it in a
 * shared static map. Lookup and creation run under the map's lock, while generation runs outside
 * it and relies on DuidObject's own locking.
 */
package com.solvovex.framework.util.duid;

import com.solvovex.framework.exception.AppException;

import java.util.HashMap;

/**
 * DUID业务层工具类，各业务层生成DUID号码时，均通过调用该类的generate方法
 */
public class DuidUtil {
	public static HashMap<String, DuidObject> duidMap = new HashMap<String, DuidObject>();
	
	/**
	 * 生成sn号
	 * 
	 * @param duidName
	 * @return sn号
	 * @throws AppException
	 */
	public static String generate(String duidName) throws AppException {
		// 检查参数
		if (duidName == null || "".equals(duidName)) {
			throw new AppException("入参【duidName】不能为空！");
		}

		DuidObject duidObject;
		synchronized (duidMap) {
			// 内存中是否已存在该duidName对应的对象
			if (duidMap.containsKey(duidName) == false) {
				duidObject = new DuidObject();// 新建对象
				// If init throws, nothing is put in the map, so the next call for this name tries
				// loading again.
				duidObject.init(duidName);// 从sep.duid_info表加载初始值
				duidMap.put(duidName, duidObject);
			}
			
			// DuidObject对象生成duid
			duidObject = duidMap.get(duidName);
		}
		if(duidObject == null) {
			throw new AppException("duidName为【" + duidName + "】获取不到对应的DuidObject对象！");
		}
		
		return duidObject.generate();
	}
	
}
