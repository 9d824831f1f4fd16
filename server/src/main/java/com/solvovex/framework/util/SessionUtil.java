package com.solvovex.framework.util;

import com.solvovex.framework.deployConfig.BE.BeSessionUtil;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.deployConfig.FE.FeSessionUtil;
import com.solvovex.framework.deployConfig.LESBFE.LesbFeSessionUtil;
import com.solvovex.framework.exception.AppException;

import javax.servlet.http.HttpServletRequest;

/**
 * 前端session工具。
 */

public class SessionUtil
{
	// 按部署方式选择具体的session工具实现
	private static SessionUtilInterface getSessionUtil() throws AppException
	{
		// Runs on every call, before an implementation is chosen.
		DeployPluginNames.checkConfigCorrect();
		// FE is tested before LESB FE, and any other configuration falls back to the BE
		// implementation. A new instance is created per call; nothing is cached here.
		if (DeployPluginNames.isDeployAsFe()) 
	       	return new FeSessionUtil();
    	else if (DeployPluginNames.isDeployAsLesbFe())
    		return new LesbFeSessionUtil();
		else 
		    return new BeSessionUtil();
	}
	
    /**
     * 判断用户是否登陆。
     * 
     * @param req
     *            HttpServletRequest。
     * @throws AppException
     * @return true=>登陆,false=>未登陆。
     */
    public static boolean isUserExist(HttpServletRequest req) throws AppException
    {
    	// Every public method delegates to the implementation for the current deployment mode, so
    	// behaviour depends on that setting.
    	return getSessionUtil().isUserExist(req);
    }

    /**
     * 获取当前用户。
     * 
     * @param req
     *            HttpServletRequest。
     * @throws AppException
     * @return CurrentUser对象。
     */
    public static CurrentUser getUser(HttpServletRequest req) throws AppException
    {
    	return getSessionUtil().getUser(req);
    }

    /**
     * 向session中设置属性。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @param obj
     *            值。
     * @throws AppException
     */
    public static void putObject(HttpServletRequest req, String key, Object obj) throws AppException
    {
    	getSessionUtil().putObject(req, key, obj);
    }

    /**
     * 向session中获取属性。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static Object getObject(HttpServletRequest req, String key) throws AppException
    {
    	return getSessionUtil().getObject(req, key);
    }

    /**
     * 删除session中某属性。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static void removeObject(HttpServletRequest req, String key) throws AppException
    {
    	getSessionUtil().removeObject(req, key);
    }

    /**
     * 判断session中是否有某属性。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static Boolean containsObject(HttpServletRequest req, String key) throws AppException
    {
    	// Boxes the boolean returned by the interface.
    	return getSessionUtil().containsObject(req, key);
    }

    /**
     * 向session中设置属性(内置前端)。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @param obj
     *            值。
     * @throws AppException
     */
    public static void putObjectAlone(HttpServletRequest req, String key, Object obj) throws AppException
    {
        // The Alone variants call the separate *Alone methods of the implementation, which serve
        // the built-in front end.
        getSessionUtil().putObjectAlone(req, key, obj);
    }
    
    /**
     * 向session中获取属性(内置前端)。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static Object getObjectAlone(HttpServletRequest req,  String key) throws AppException
    {
        return getSessionUtil().getObjectAlone(req, key);
    }

    /**
     * 删除session中某属性(内置前端)。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static void removeObjectAlone(HttpServletRequest req, String key) throws AppException
    {
        getSessionUtil().removeObjectAlone(req, key);
    }
    
    /**
     * 判断session中是否有某属性(内置前端)。
     * 
     * @param req
     *            HttpServletRequest。
     * @param key
     *            属性的key。
     * @throws AppException
     */
    public static Boolean containsObjectAlone(HttpServletRequest req, String key) throws AppException
    {
        return getSessionUtil().containsObjectAlone(req, key);
    }
}
