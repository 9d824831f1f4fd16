/*
 * Holds grid settings as mutable public statics shared by the whole application: a page size
 * defaulting to 25 rows, an export-log switch defaulting to false, and connection fields that stay
 * null, or 0 for the port, until something assigns them.
 */
package com.solvovex.framework.taglib.sgrid;

public class GridParas
{
    /**
     * 一页显示数据条数
     */
    public static int GRID_PAGE_SIZE = 25;

    
    /**
     * 是否将导出记录保存到MONGODB中，默认false 不保存
     */
    public static boolean SAVE_EXPORT_LOG_2_MOGODB = false;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置 IP地址
     */
    public static String MOGODB_IP;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置端口号
     */
    public static int MOGODB_PORT;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置登录名
     */
    public static String MOGODB_LOGINNAME;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置登录密码
     */
    public static String MOGODB_PWD;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置库名称
     */
    public static String MOGODB_DBNAME;
    
    /**
     * 保存导出记录所涉及到的MONGODB数据库配置集合名称
     */
    public static String MOGODB_COLLECTIONNAME;
    
    public GridParas()
    {
    }
}
