/*
 * Holds state shared by business objects: read-write and read-only Sql engines, the business
 * institution code, and getCustomMethod, which turns a class-qualified method name into the method
 * to invoke, using the institution's registered override when one exists.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.CustomizationCache;
import com.solvovex.framework.util.Sql;

public class AbstractBusinessSupport {

    /**
     * 默认的readonlysql数据源名
     */
    public static String READONLY_SQL_DATASOURCE_NAME = "dataSource";
    
    /**
     * 业务机构编号
     */
    private String bizInstitution = null;
    
    /**
     * 读写数据源的sql查询引擎
     */
    public Sql sql = new Sql();
    
    /**
     * 用于进行只读查询的sql引擎
     */
    public Sql readonlysql = new Sql(READONLY_SQL_DATASOURCE_NAME);

    protected String getBizInstitution() {
    	return this.bizInstitution;
    }

	protected String setBizInstitution(String name) {
    	this.bizInstitution = name;
        return this.bizInstitution;
    }
	
    /**
	 * 客户化重写规则
	 * @param bizInst
	 * @param method
	 * @return
	 * @throws AppException
	 */
	protected String getCustomMethod(String bizInst, String method) throws AppException{
		method = method.trim();
		// The lookup key is the trimmed name; with no override the part after the last dot is
		// used, e.g. com.a.Foo.entry gives entry, and a name with no dot is kept whole since
		// lastIndexOf gives -1.
		String aimMethod = CustomizationCache.getCustomization(bizInst, method);
		if(aimMethod==null){
			aimMethod = method.substring(method.lastIndexOf(".")+1);
		}
	    else if(aimMethod.indexOf(".")>0){
	    	throw new AppException("客户化的方法只能注册方法名，不能包含类名信息。");
	    }
		
		return aimMethod;
	}

}
