/*
 * Gives typed access to one named second-level map from CacheUtil. Every BeanCache built with the
 * same key shares that map, so changes made through one instance are seen by all of them.
 */
package com.solvovex.framework.cache;

import com.solvovex.framework.exception.AppException;

import java.util.Map;

/**
 * 描述：业务操作组件Bean级别的缓存类
 */
public class BeanCache<T> {
	
	protected Map<String,T> cache; 
	
	/**
	 * 构造函数
	 * @param beanKey 此Bean对应的缓存Map在总缓存中的key值.
	 */
	public BeanCache(String beanKey) throws AppException{
		synchronized(this){
			if (beanKey == null || "".equals(beanKey)){
				throw new AppException("初始化BeanCache出错，传入的BeanKey为空。");
			}
			// The cast is unchecked, so all users of one key must store the same value type.
			this.cache = (Map<String,T>)CacheUtil.getCacheMap(beanKey);
			if (this.cache == null){
				throw new AppException("初始化BeanCache【" + beanKey + "】出错，通过CacheUtil生成缓存Map时返回空值。");
			}
		}
	}
	
	/**
	 * 从缓存中根据标识取出Bean属性集合
	 * @param id 标识
	 * @return
	 * @throws AppException
	 */
	public T get(String id) throws AppException{
		if(id == null){
			throw new AppException("读取缓存时出错，传入的id参数为null。");
		}
		return cache.get(id);
	}
	
	/**
	 * 根据ID值，向Bean缓存中添加信息
	 * @param id
	 * @param value
	 */
	public void add(String id, T value) {
		// Unlike get and remove, this method does no null check; the maps that
		// CacheUtil.getCacheMap creates are ConcurrentHashMaps, which reject null keys and values.
		cache.put(id, value);
	}
	
	/**
	 * 从缓存中根据标识移除Bean
	 * @param id 
	 * @throws AppException
	 */
	public void remove(String id) throws AppException{
		if(id == null){
			throw new AppException("移除缓存时出错，传入的id参数为null。");
		}
		cache.remove(id);
	}
	
	/**
	 * 清空当前Bean缓存
	 */
	public void clear(){
		cache.clear();
	}
	
	/**
	 * 取当前Bean缓存的大小
	 */
	public int size(){
		return cache.size();
	}
}
