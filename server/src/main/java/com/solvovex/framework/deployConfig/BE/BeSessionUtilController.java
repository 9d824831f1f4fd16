/*
 * Exposes each SessionUtil operation as a controller action so the session can be read and changed
 * through HTTP requests. Each action reads its key, and for puts a serialized object string, from
 * named DataObject fields, calls SessionUtil, and writes a plain-text reply. A reply is
 * "true"/"false", "true" after a put or remove, or an object turned into a string by
 * SerializeUtil.serialize. On AppException the exception is logged and its stack trace is written
 * as the body in GBK, so the caller tells failure from success by the content. Every action
 * returns null, so Spring renders no view and the written body is the whole reply.
 */
package com.solvovex.framework.deployConfig.BE;

import com.solvovex.framework.deployConfig.SerializeUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class BeSessionUtilController extends BizDispatchControler {
    public BeSessionUtilController() {
        super();
    }

    public org.springframework.web.servlet.ModelAndView isUserExist(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            // Boolean.toString yields exactly "true" or "false", and a missing user key takes the
            // catch path instead.
            ActionUtil.writeMessageToResponse(httpServletResponse, Boolean.toString(SessionUtil.isUserExist(httpServletRequest)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView getUser(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            // The user is serialized with SerializeUtil, the same codec the caller uses to read it
            // back.
            ActionUtil.writeMessageToResponse(httpServletResponse, SerializeUtil.serialize(SessionUtil.getUser(httpServletRequest)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView putObject(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            String objPutKey = dataObject.getString("objPutKey");
            String objBase64Str = dataObject.getString("objBase64Str");
            // The string is deserialized here, and SessionUtil.putObject then runs its own
            // serializability check on the resulting object.
            SessionUtil.putObject(httpServletRequest, objPutKey, SerializeUtil.deserialize(objBase64Str));
            ActionUtil.writeMessageToResponse(httpServletResponse, "true");
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView getObject(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            // The field name is "getObjkey" with a lower-case k, and the caller must send exactly
            // this name. getObjectAlone reads the same field.
            String getObjkey = dataObject.getString("getObjkey");
            ActionUtil.writeMessageToResponse(httpServletResponse, SerializeUtil.serialize(SessionUtil.getObject(httpServletRequest, getObjkey)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView removeObject(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            // Each action reads its key from a differently named field: removeObjKey here,
            // containsObjectKey, containsObjAloneKey and removeObjAloneKey elsewhere.
            String removeObjKey = dataObject.getString("removeObjKey");
            SessionUtil.removeObject(httpServletRequest, removeObjKey);
            ActionUtil.writeMessageToResponse(httpServletResponse, "true");
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");

        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView containsObject(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws AppException
    {

        try {
            String containsObjectKey = dataObject.getString("containsObjectKey");
            // The reply is "true" or "false", and it comes from the CurrentUser's properties
            // rather than from session attributes.
            ActionUtil.writeMessageToResponse(httpServletResponse, Boolean.toString(SessionUtil.containsObject(httpServletRequest, containsObjectKey)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    public org.springframework.web.servlet.ModelAndView putObjectAlone(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws Exception
    {


        // Only AppException is caught, and any other exception leaves the method under its broader
        // throws Exception clause.
        try {
            String objPutKey = dataObject.getString("objPutKey");
            String objBase64Str = dataObject.getString("objBase64Str");
            // The same objPutKey and objBase64Str fields as putObject are used, but the value is
            // stored as a plain session attribute.
            SessionUtil.putObjectAlone(httpServletRequest, objPutKey, SerializeUtil.deserialize(objBase64Str));
            ActionUtil.writeMessageToResponse(httpServletResponse, "true");
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;

    }

    public org.springframework.web.servlet.ModelAndView getObjectAlone(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws Exception
    {


        try {
            String getObjkey = dataObject.getString("getObjkey");
            // The result comes from a plain session attribute and is serialized just like user
            // values, so the caller decodes both the same way.
            ActionUtil.writeMessageToResponse(httpServletResponse, SerializeUtil.serialize(SessionUtil.getObjectAlone(httpServletRequest, getObjkey)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;

    }

    public org.springframework.web.servlet.ModelAndView containsObjectAlone(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws Exception
    {


        try {
            String containsObjAloneKey = dataObject.getString("containsObjAloneKey");
            // The reply is "true" only when the session attribute under the key is non-null.
            ActionUtil.writeMessageToResponse(httpServletResponse, Boolean.toString(SessionUtil.containsObjectAlone(httpServletRequest, containsObjAloneKey)));
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;

    }

    public org.springframework.web.servlet.ModelAndView removeObjectAlone(javax.servlet.http.HttpServletRequest httpServletRequest, javax.servlet.http.HttpServletResponse httpServletResponse, DataObject dataObject) throws Exception
    {


        try {
            String removeObjAloneKey = dataObject.getString("removeObjAloneKey");
            // The session attribute is removed directly, and a "true" reply follows once removal
            // returns.
            SessionUtil.removeObjectAlone(httpServletRequest, removeObjAloneKey);
            ActionUtil.writeMessageToResponse(httpServletResponse, "true");
        } catch (AppException e) {
            LogHandler.saveException(e);
            ActionUtil.writeMessageToResponse(httpServletResponse, getErrorStack(e), "GBK");
        }
        return null;
    }

    /**
     * Renders the full trace, including any cause chain printed by printStackTrace, into an
     * in-memory buffer and returns it as one string.
     */
    private String getErrorStack(Exception e) {
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        PrintWriter printWriter = new PrintWriter(charArrayWriter, true);
        e.printStackTrace(printWriter);
        return charArrayWriter.toString();
    }
}
