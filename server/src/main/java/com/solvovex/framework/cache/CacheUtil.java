package com.solvovex.framework.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:通用缓存工具类
 */
public class CacheUtil {
	private static CacheUtil instance;
	
	/**
	 * 第一级 MAP 中的key为： 1) 对于框架中的缓存：key=BeanKey+Id;
	 * 2)对于业务用户通过CacheUtil新建的缓存： key=用户指定的BeanKey, 以防止与框架中的BeanKey冲突.
	 * 第一级 MAP 中的value为2级MAP，用于缓存Bean的数据.
	 * 第二级 MAP 中的key为识别Bean的唯一标识, 例如数据库中行的ID，或者是唯一的代码。
	 * 第二级 MAP 中的value为Bean的数据集. 
	 */	
	private Map<String,Map<String,Object>> globalCacheMap = null;

	/**
	 * 通过CacheUtil可以获得全局缓存以及生成不同Bean的缓存
	 */
	private CacheUtil(){
		if (globalCacheMap == null){
			globalCacheMap = new ConcurrentHashMap<String,Map<String,Object>>();
		}
	}

	/**
	 * 获取默认的CacheUtil对象，使用单例模式。
	 * @return
	 */
	public static synchronized CacheUtil getDefaultCache(){
		// The instance is created on first use and then reused for the life of the process.
		if (instance == null){
			instance = new CacheUtil();
		}
		return instance;
	}
	
	/**
	 * 根据给定的beanKey生成对应Bean的缓存，返回null代表生成缓存失败。
	 * @param beanKey 缓存Bean的Key。不能使用已经存在的beankey.
	 * @return
	 */
	public static Map<String,Object> getCacheMap(String beanKey){
		if (beanKey == null || "".equals(beanKey)){
			return null;
		}else{
			// The same beanKey always returns the same map, so callers using one key share
			// entries. A null or empty key returns null.
			Map<String,Object> cacheMap = getDefaultCache().get(beanKey); 
			if (cacheMap == null){
				cacheMap = new ConcurrentHashMap<String,Object>();
				// The first request for a key registers an empty concurrent map under it.
				Map<String,Object> existing = getDefaultCache().globalCacheMap.putIfAbsent(beanKey, cacheMap);
				if (existing != null){
					cacheMap = existing;
				}
			}
			return cacheMap;
		}
	}
	
	/**
	 * 获取指定Bean缓存中存放内容的二级缓存Map。
	 * 
	 * 本方法只是给框架内部使用的，业务用户请不要使用。
	 * 
	 * @param beanKey
	 * @return
	 */
	public Map<String,Object> get(String beanKey){
		// get and put always act on the default instance's map, never on this object's own field.
		return getDefaultCache().globalCacheMap.get(beanKey);
	}
	
	/**
	 * 为指定Bean增加Bean缓存存放内容的二级缓存Map。
	 * 
	 * 本方法只是给框架内部使用的，业务用户请不要使用。
	 * 
	 * @param beanKey
	 * @param cacheMap
	 */
	public void put(String beanKey, Map<String,Object> cacheMap){
		getDefaultCache().globalCacheMap.put(beanKey, cacheMap);
	}
}
