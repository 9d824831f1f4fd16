/*
 * Keeps a per-thread map from string keys to String, DataObject or DataStore values, so code
 * running later on the same thread can read values without passing them as parameters. Reads go
 * through getMap, which gives an empty map when the thread has none yet. Writes put that map into
 * the ThreadLocal, so the first put on a thread creates its map. Every public method rejects a
 * null or empty key with AppException. Each getter returns null for a missing key or a null value,
 * and throws AppException when the stored value has a different type. removeAll drops the whole
 * map for the current thread.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 线程内部数据传递工具类
 * 该类通过ThreadLocal的方式进行了封装。将Map&lt;String,Object&gt;放入了ThreadLocal变量中。
 * 
 */
public class ThreadLocalMapUtil {
    /**
     * One map per thread; values put on one thread cannot be seen from any other, including worker
     * threads started from it.
     */
    static ThreadLocal<Map<String,Object>> mapLocal = new ThreadLocal<Map<String,Object>>();
    
    private static Map<String,Object> getMap() {
        Map<String,Object> map = mapLocal.get();
        // The new map is not stored here, so a read on a fresh thread leaves the ThreadLocal
        // unset; only the write paths store it through putMap.
        if (map == null) {
            map = new HashMap<String,Object>();
        }
        return map;
    }    

    private static void putMap(Map<String,Object> map) {
        mapLocal.set(map);
    }
    
    private static void removeMap() {
        mapLocal.remove();
    }
    
    /**
     * description:加入一个String类型参数到map
     * @param key：参数名键值
     * @param value：参数实际值
     * @exception AppException
     */
    public static void put(String key,String value) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }    
        
        Map<String,Object> map = getMap();
        map.put(key, (Object)value);
        // Needed when getMap returned a newly created map; without it the value would go into a
        // map that the ThreadLocal does not hold.
        putMap(map);
    }

    /**
     * description:加入一个DataObject类型参数到map
     * @param key：参数名键值
     * @param value：参数实际值
     * @exception AppException
     */
    public static void put(String key,DataObject value) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();
        map.put(key, (Object)value);
        putMap(map);
    }

    /**
     * description:加入一个DataStore类型参数到map
     * @param key：参数名键值
     * @param value：参数实际值
     * @exception AppException
     */
    public static void put(String key,DataStore value) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();   
        // The three put overloads share one map, so the same key overwrites any earlier value of
        // any type, for example a String put under "a" is replaced by a DataStore put under "a".
        map.put(key, (Object)value);
        putMap(map);
    }

    /**
     * description:获取String类型参数
     * @param key：参数名键值
     * @return：获取到的参数值
     * @exception AppException
     */
    public static String getString(String key) throws AppException {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();  
        if(!map.containsKey(key)){ //若不包含该key，则返回null
            return null;
        }
        
        Object obj = map.get(key);
        if(obj == null)
            return null;
        // Example: after put("a", someDataObject), getString("a") reaches this check and throws,
        // while getString("b") for an absent key returns null above.
        if(!(obj instanceof String)){
        	throw new AppException("Map中key为【"+key+"】的值不是一个String类型，请检查!");
        }        
        return (String)obj;
    }

    /**
     * description:获取DataObject类型参数
     * @param key：参数名键值
     * @return：获取到的参数值
     * @exception AppException
     */
    public static DataObject getDataObject(String key) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();  
        if(!map.containsKey(key)){ //若不包含该key，则返回null
            return null;
        }
        
        Object obj = map.get(key);
        if(obj == null)
            return null;
        
        if(!(obj instanceof DataObject)){
        	throw new AppException("Map中key为【"+key+"】的值不是一个DataObject类型，请检查!");
        }
        
        return (DataObject)obj;
    }
    
    /**
     * description:获取DataStore类型参数
     * @param key：参数名键值
     * @return：获取到的参数值
     * @exception AppException
     */
    public static DataStore getDataStore(String key) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();  
        if(!map.containsKey(key)){ //若不包含该key，则返回null
            return null;
        }
        
        Object obj = map.get(key);
        if(obj == null)
            return null;
        
        if(!(obj instanceof DataStore)){
        	throw new AppException("Map中key为【"+key+"】的值不是一个DataStore类型，请检查!");
        }
        
        return (DataStore)obj;
    }
    
    /**
     * description:删除指定参数
     * @param key：参数名键值
     * @exception AppException
     */
    public static void remove(String key) throws AppException    {
        if(key==null||"".equals(key)){
            throw new AppException("入参【key】为空，请检查!");
        }        
        
        Map<String,Object> map = getMap();   
        map.remove(key);
        
        // On a thread with no map this stores an empty map, so a remove can create the per-thread
        // map.
        putMap(map);
    }
    
    /**
     * description:删除所有类型参数
     * @exception AppException
     */
    public static void removeAll() throws AppException    {
        // Clears every key at once by dropping the ThreadLocal entry; otherwise the map stays
        // attached for as long as the thread lives.
        removeMap();
    }
}
