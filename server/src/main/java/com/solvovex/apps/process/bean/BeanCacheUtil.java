/*
 * Keeps one lazily created BeanCache per workflow bean type, each built with its own name string,
 * and routes lookups through it. A get returns the cached bean for a key, or builds one with that
 * type's createNew factory and adds it. Each clear method first makes sure its cache exists, then
 * empties it while holding the cache object's own lock. The five caches share writeSignal only
 * while being created.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.cache.BeanCache;
import com.solvovex.framework.exception.AppException;

/**
 * 工作流相关领域对象的cache维护工具类
 * 
 */
public class BeanCacheUtil
{
    /**
     * Lock used only while creating a cache; clearing locks the cache object instead.
     */
    private static final Object writeSignal = new Object();
    /**
     * Names passed to the BeanCache constructors, one per cache.
     */
    private static final String PDABEAN_KEY_STRING = "pdabean";
    private static final String PDBEAN_KEY_STRING = "pdbean";
    private static final String ADBEAN_KEY_STRING = "adbean";
    private static final String DPBEAN_KEY_STRING = "dpbean";
    private static final String TDBEAN_KEY_STRING = "tdbean";
    
    /**
     * volatile makes a cache assigned inside the writeSignal block visible to threads that read
     * the field without locking, which the unlocked null checks rely on.
     */
    private static volatile BeanCache<PDABean> pdaBeanCache = null;
    private static volatile BeanCache<PDBean> pdBeanCache = null;
    private static volatile BeanCache<ADBean> adBeanCache = null;
    private static volatile BeanCache<DPBean> dpBeanCache = null;
    private static volatile BeanCache<TDBean> tdBeanCache = null;
    
    /**
     * Double-checked creation: the outer null test skips the lock once the cache exists, and the
     * inner one stops two threads that both saw null from each assigning a separate cache.
     */
    public static PDABean getPDABean(String tpAppId)throws AppException{
    	if(pdaBeanCache == null){
        	synchronized(writeSignal){
        		if(pdaBeanCache == null) pdaBeanCache = new BeanCache<PDABean>(PDABEAN_KEY_STRING);
        	}
        }
    	
    	// On a miss the bean is built with PDABean.createNewPDABean and stored under tpAppId for
    	// later calls.
    	PDABean tpBean = pdaBeanCache.get(tpAppId);
        if(tpBean == null){
            tpBean = PDABean.createNewPDABean(tpAppId);
            pdaBeanCache.add(tpAppId, tpBean);
        }
        return tpBean;
    }
    
    public static void clearPDABeanCache() throws AppException
    {
        // Creates the cache when it is missing, so a clear before any get still has an object to
        // lock and clear.
        if(pdaBeanCache == null)
        {
            synchronized(writeSignal)
            {
                if(pdaBeanCache == null) pdaBeanCache = new BeanCache<PDABean>(PDABEAN_KEY_STRING);
            }
        }

        // Locks the cache instance itself, not writeSignal.
        synchronized(pdaBeanCache)
        {
            pdaBeanCache.clear();
        }
    }
    
    public static PDBean getPDBean(String tpAppId)throws AppException{
    	if(pdBeanCache == null){
        	synchronized(writeSignal){
        		if(pdBeanCache == null) pdBeanCache = new BeanCache<PDBean>(PDBEAN_KEY_STRING);
        	}
        }
    	
    	PDBean tpBean = pdBeanCache.get(tpAppId);
        if(tpBean == null){
            tpBean = PDBean.createNewPDBean(tpAppId);
            pdBeanCache.add(tpAppId, tpBean);
        }
        return tpBean;
    }
    
    public static void clearPDBeanCache() throws AppException
    {
        if(pdBeanCache == null)
        {
            synchronized(writeSignal)
            {
                if(pdBeanCache == null) pdBeanCache = new BeanCache<PDBean>(PDBEAN_KEY_STRING);
            }
        }

        synchronized(pdBeanCache)
        {
            pdBeanCache.clear();
        }
    }
    
    /**
     * The key is the adid that ADBean.createADBean passes in; a miss runs every ADBean constructor
     * query.
     */
    public static ADBean getADBean(String tpAppId)throws AppException{
    	if(adBeanCache == null){
        	synchronized(writeSignal){
        		if(adBeanCache == null) adBeanCache = new BeanCache<ADBean>(ADBEAN_KEY_STRING);
        	}
        }
    	
    	ADBean tpBean = adBeanCache.get(tpAppId);
        if(tpBean == null){
            tpBean = ADBean.createNewADBean(tpAppId);
            adBeanCache.add(tpAppId, tpBean);
        }
        return tpBean;
    }
    
    public static void clearADBeanCache() throws AppException
    {
        if(adBeanCache == null)
        {
            synchronized(writeSignal)
            {
                if(adBeanCache == null) adBeanCache = new BeanCache<ADBean>(ADBEAN_KEY_STRING);
            }
        }

        synchronized(adBeanCache)
        {
            adBeanCache.clear();
        }
    }
    
    public static DPBean getDPBean(String tpAppId, String dptdid)throws AppException{
    	if(dpBeanCache == null){
        	synchronized(writeSignal){
        		if(dpBeanCache == null) dpBeanCache = new BeanCache<DPBean>(DPBEAN_KEY_STRING);
        	}
        }
    	
    	// The key joins both ids with $, e.g. tpAppId P1 and dptdid D2 give P1$D2; the first
    	// argument reaches createNewDPBean as its pdid.
    	DPBean _DPBean = dpBeanCache.get(tpAppId+"$"+dptdid);
        if(_DPBean == null){
        	_DPBean = DPBean.createNewDPBean(tpAppId,dptdid);
        	dpBeanCache.add(tpAppId+"$"+dptdid, _DPBean);
        }
        return _DPBean;
    }
    
    public static void clearDPBeanCache() throws AppException
    {
        if(dpBeanCache == null)
        {
            synchronized(writeSignal)
            {
                if(dpBeanCache == null) dpBeanCache = new BeanCache<DPBean>(DPBEAN_KEY_STRING);
            }
        }

        synchronized(dpBeanCache)
        {
            dpBeanCache.clear();
        }
    }
    
    public static TDBean getTDBean(String tpAppId)throws AppException{
    	if(tdBeanCache == null){
        	synchronized(writeSignal){
        		if(tdBeanCache == null) tdBeanCache = new BeanCache<TDBean>(TDBEAN_KEY_STRING);
        	}
        }
    	
    	// Same lookup-or-build pattern as getPDABean, building with TDBean.createNewTDBean on a
    	// miss.
    	TDBean _TDBean = tdBeanCache.get(tpAppId);
        if(_TDBean == null){
        	_TDBean = TDBean.createNewTDBean(tpAppId);
            tdBeanCache.add(tpAppId, _TDBean);
        }
        return _TDBean;
    }
    
    public static void clearTDBeanCache() throws AppException
    {
        if(tdBeanCache == null)
        {
            synchronized(writeSignal)
            {
                if(tdBeanCache == null) tdBeanCache = new BeanCache<TDBean>(TDBEAN_KEY_STRING);
            }
        }

        synchronized(tdBeanCache)
        {
            tdBeanCache.clear();
        }
    }
}
