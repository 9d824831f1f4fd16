/*
 * Stores per-user values inside a CurrentUser object kept in the HTTP session under a key, and
 * stores other values directly as session attributes. The key comes from the request parameter
 * __usersession_uuid, or from the request attribute of the same name when the parameter is missing
 * or empty. The plain put/get/contains/remove interface methods go through that CurrentUser, while
 * the "Alone" variants read and write session attributes with no user or key involved. Changing
 * the user is a read, modify, write-back sequence, so both getCurrentUser and
 * putUserBackToSesssion must resolve the same key within one request.
 */
package com.solvovex.framework.deployConfig.BE;

import com.solvovex.framework.deployConfig.SerializeUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.SessionUtilInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class BeSessionUtil implements SessionUtilInterface {
    @Override
    public boolean isUserExist(javax.servlet.http.HttpServletRequest httpServletRequest) throws com.solvovex.framework.exception.AppException {
        // This can throw instead of returning false: a request with no usable __usersession_uuid
        // fails in getCurrentUser before the session is looked at.
        return getCurrentUser(httpServletRequest) != null;
    }

    @Override
    public com.solvovex.framework.util.CurrentUser getUser(javax.servlet.http.HttpServletRequest httpServletRequest) throws com.solvovex.framework.exception.AppException {

        return getCurrentUser(httpServletRequest);
    }

    private com.solvovex.framework.util.CurrentUser getCurrentUser(javax.servlet.http.HttpServletRequest httpServletRequest) throws com.solvovex.framework.exception.AppException {
        // The parameter wins over the attribute. For example, parameter "" and attribute "abc"
        // give the key "abc", while parameter "x" and attribute "abc" give "x".
        String sessionName = httpServletRequest.getParameter("__usersession_uuid");
        // getSession(false) never creates a session, so a request without one yields a null user
        // rather than a fresh empty session.
        HttpSession httpSession = httpServletRequest.getSession(false);
        if (sessionName == null || "".equals(sessionName))
            sessionName = (String) httpServletRequest.getAttribute("__usersession_uuid");
        // A missing key is an error even when no session exists, so key resolution is checked
        // before session presence.
        if (sessionName == null || "".equals(sessionName)) {
            throw new AppException("当前请求中【" + httpServletRequest.getServletPath() + "】【" + httpServletRequest.getRequestURL() + "】没有附带__usersession_uuid参数！");
        }
        // Whatever is stored under the key must be a CurrentUser, otherwise the cast throws
        // ClassCastException.
        return httpSession == null ? null : (CurrentUser) httpSession.getAttribute(sessionName);
    }

    @Override
    public void putObject(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s, java.lang.Object object) throws com.solvovex.framework.exception.AppException {

        putObjectToUser(httpServletRequest, s, object);
    }

    private void putUserBackToSesssion(HttpServletRequest request, CurrentUser cu) throws
            AppException
    {
        // This repeats the lookup order of getCurrentUser, so the write-back lands under the same
        // key the user was read from.
        String userName = request.getParameter("__usersession_uuid");
        HttpSession session = request.getSession(false);
        if (userName == null || "".equals(userName))
            userName = (String) request.getAttribute("__usersession_uuid");
        if (userName == null || "".equals(userName))
        {
            throw new AppException("当前请求中【" + request.getServletPath() + "】【" + request.getRequestURL() + "】没有附带__usersession_uuid参数！");
        }
        // The session attribute is set again with the changed user under the resolved key.
        session.setAttribute(userName, cu);
    }

    private void putObjectToUser(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s, java.lang.Object object) throws
            com.solvovex.framework.exception.AppException {
        // The value is checked by SerializeUtil before the user is read or changed.
        SerializeUtil.validObjectSerializable(object, null);
        CurrentUser cu = getUser(httpServletRequest);
        // Storing a value requires a logged-in user, and a null user is reported as an
        // AppException rather than silently ignored.
        if (cu == null) throw new AppException("session中用户不存在！");
        cu.setProperty(s, object);
        // The write-back comes only after setProperty has changed the user object.
        putUserBackToSesssion(httpServletRequest, cu);
    }


    private void putObjectToSession(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s, java.lang.Object object) throws
            com.solvovex.framework.exception.AppException {
        SerializeUtil.validObjectSerializable(object, null);
        // Unlike the user path, getSession() here creates a session when none exists, so storing
        // works without an existing session or a __usersession_uuid.
        httpServletRequest.getSession().setAttribute(s, object);
    }

    @Override
    public java.lang.Object getObject(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {

        return getObjectFromUser(httpServletRequest, s);
    }

    private java.lang.Object getObjectFromUser(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        com.solvovex.framework.util.CurrentUser cu = getUser(httpServletRequest);
        if (cu == null) throw new AppException("session中用户不存在！");
        // The value comes from the user's own properties, not from a session attribute of the same
        // name.
        return cu.getValue(s);
    }

    private java.lang.Object getObjectFromSession(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        // A missing key returns null, and a session is created if the request has none.
        return httpServletRequest.getSession().getAttribute(s);
    }

    @Override
    public boolean containsObject(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws com.solvovex.framework.exception.AppException {
        return containsObjectInUser(httpServletRequest, s);
    }

    private boolean containsObjectInUser(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        com.solvovex.framework.util.CurrentUser cu = getUser(httpServletRequest);
        if (cu == null) throw new AppException("session中用户不存在！");
        return cu.containsProperty(s);
    }

    private boolean containsObjectInSession(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        HttpSession session = httpServletRequest.getSession();
        // A key counts as present only when its attribute is non-null.
        if (session != null && session.getAttribute(s) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void removeObject(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {

        removeObjectFromUser(httpServletRequest, s);

    }

    private void removeObjectFromUser(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        com.solvovex.framework.util.CurrentUser cu = getUser(httpServletRequest);
        if (cu == null) throw new AppException("session中用户不存在！");
        cu.removeProperty(s);
        // The property is removed from the user object first, and then the user is stored back,
        // just as in putObjectToUser.
        putUserBackToSesssion(httpServletRequest, cu);
    }

    private void removeObjectFromSession(javax.servlet.http.HttpServletRequest httpServletRequest, java.lang.String s) throws
            com.solvovex.framework.exception.AppException {
        httpServletRequest.getSession().removeAttribute(s);
    }

    @Override
    public void putObjectAlone(HttpServletRequest request, String key, Object value) throws
            AppException
    {
        // This goes straight to a session attribute, so the value is visible under the key
        // regardless of which user key the request carries.
        putObjectToSession(request, key, value);
    }

    @Override
    public Object getObjectAlone(HttpServletRequest request, String key) throws AppException
    {
        return getObjectFromSession(request, key);
    }

    @Override
    public boolean containsObjectAlone(HttpServletRequest request, String key) throws
            AppException
    {
        return containsObjectInSession(request, key);
    }

    @Override
    public void removeObjectAlone(HttpServletRequest request, String key) throws AppException
    {
        removeObjectFromSession(request, key);
    }

}
