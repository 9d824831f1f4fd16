/*
 * Declares the session operations that SessionUtil forwards to, backed by FeSessionUtil,
 * LesbFeSessionUtil or BeSessionUtil according to SessionUtil's deployment checks.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import javax.servlet.http.HttpServletRequest;

public interface SessionUtilInterface
{
    public boolean isUserExist(HttpServletRequest req) throws AppException;
    public CurrentUser getUser(HttpServletRequest req) throws AppException;
    public void putObject(HttpServletRequest req , String key , Object obj) throws AppException;
    public Object getObject(HttpServletRequest req , String key) throws AppException;
    public void removeObject(HttpServletRequest req , String key) throws AppException;
    /**
     * Returns a primitive boolean, which SessionUtil.containsObject boxes into a Boolean.
     */
    public boolean containsObject(HttpServletRequest req , String key) throws AppException;
    /**
     * The Alone variants repeat the four attribute operations; SessionUtil documents them as
     * acting on the built-in front end's session.
     */
    public void putObjectAlone(HttpServletRequest req , String key , Object obj) throws AppException;
    public Object getObjectAlone(HttpServletRequest req , String key) throws AppException;
    public void removeObjectAlone(HttpServletRequest req , String key) throws AppException;
    public boolean containsObjectAlone(HttpServletRequest req , String key) throws AppException;    
}
