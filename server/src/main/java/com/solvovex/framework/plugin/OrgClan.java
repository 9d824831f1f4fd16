/*
 * Looks up an organization's parent id in odsv.ir_grant_view and caches each successful answer in
 * a shared static map, so repeat calls for the same org skip the query. The static getParentOrg
 * delegates to a lazily created instance. ORGROOT returns null. Empty input, unknown orgs and orgs
 * with no parent throw AppException.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 机构族谱<br>
 * 该类的作用是提供机构层级关系信息。<br>
 * 
 * 注意：在<b>使用的过程中对父机构做缓存</b>。
 * 
 */
public class OrgClan {
	private static OrgClan orgClan;
	
	/**
	 * The field is volatile and uses double-checked locking, so the map is created once and every
	 * thread sees it fully built.
	 */
	private static volatile Map<String,String> orgClanMap;
	
	public static final String DEFAULT_ROOTORG = "ORGROOT";
	
	/**
	 * 取得内部的OrgClan工具类
	 */
	private static OrgClan getOrgClan(){
		if(orgClan==null){
			// Lazily created instance; it holds no state of its own, since the cache is static.
			orgClan = new OrgClan();
		}
		return orgClan;
	}
	
	/**
	 * 根据机构号orgId，取得父机构号<br>
	 * <br>
	 * <b>如果传入的机构为ORGROOT，返回值为null<br>
	 * 如果传入的机构在数据库内不存在，或该机构尚未配置父级机构时，抛出异常。</b><br>
	 * 
	 * <p>使用示例：
	 * <pre>取得（机构号为A010001的）父机构号<br>
	 * <code>{@link #getParentOrg(String)}（A010001）;</code></pre>
	 * 
	 * @param orgId
	 *            机构号，不能传null或''
	 * @return 父机构号
	 */
	public static String getParentOrg(String orgId) throws AppException{
		return getOrgClan().getParentOrgInternal(orgId);
	}
	
    private String getParentOrgInternal(String orgId) throws AppException{
    	// Null or empty input throws a fixed message.
    	if(orgId==null||"".equals(orgId)){
    		throw new AppException("\u673a\u6784\u65cf\u8c31\u67e5\u8be2\u7236\u673a\u6784\u65f6\u51fa\u9519\uff1a\u5165\u53c2\u4e3a\u7a7a\u3002");
    	}
    	if(DEFAULT_ROOTORG.equals(orgId)){
    		return null;
    	}
    	// On the first call this branch only creates the map and falls through to the query. Later
    	// calls check the cache first.
    	if(orgClanMap==null){
    		synchronized(OrgClan.class){
    			if(orgClanMap==null){
    				orgClanMap = new ConcurrentHashMap<String,String>();
    			}
    		}
    	}else if(orgClanMap.containsKey(orgId)){
    		return orgClanMap.get(orgId);
    	}
    	//取得父机构号
    	StringBuffer bufferSql = new StringBuffer();
    	Sql sql = new Sql();
    	String parentOrgId = null;
    	// Both parent and child ident types must be '1'. The org id is bound as a parameter, not
    	// concatenated into the SQL.
    	sql.setSql(bufferSql
    			.append(" select t.pidenttno ")
    			.append(" from odsv.ir_grant_view t ")
    			.append(" where t.pidentttype='1' ")
    			.append("       and t.cidentttype='1' ")
    			.append("       and t.cidenttno=? ")
    			.toString());
    	sql.setString(1, orgId);
    	DataStore ds = sql.executeQuery();
    	if(ds==null||ds.rowCount()==0){
    		throw new AppException("\u673a\u6784\u65cf\u8c31\u67e5\u8be2\u7236\u673a\u6784\u65f6\u51fa\u9519\uff1a\u4e0d\u5b58\u5728\u673a\u6784["+orgId+"]\u3002");
    	}else{
    		// If several rows match, only the first is used.
    		parentOrgId = ds.getString(0, "pidenttno");
    		// Failures are not cached, so a missing org or missing parent is queried again on the
    		// next call.
    		if(parentOrgId==null||"".equals(parentOrgId)){
        		throw new AppException("\u673a\u6784\u65cf\u8c31\u67e5\u8be2\u7236\u673a\u6784\u65f6\u51fa\u9519\uff1a\u673a\u6784["+orgId+"]\u672a\u914d\u7f6e\u7236\u673a\u6784\u3002");
        	}
    		//缓存结果
    		orgClanMap.put(orgId, parentOrgId);
    		return parentOrgId;
    	}
    }
}
