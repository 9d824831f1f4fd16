package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.sessionmonitor.RequestLocalUtil;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.taglib.sprompt.SPromptUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.NoSuchRequestHandlingMethodException;

/**
 * Base of the framework's controllers, called as &lt;bean&gt;.do?method=&lt;action&gt;: Spring's
 * MultiActionController (method name resolver, handler methods
 * <code>public ModelAndView action(HttpServletRequest, HttpServletResponse, DataObject)</code>,
 * exception handler methods such as BizDispatchControler.handleException), with the handler's
 * DataObject filled from the request.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public abstract class MultiActionController
        extends org.springframework.web.servlet.mvc.multiaction.MultiActionController {

    /**
     * Keeps the request for the code of this request's thread that has no request at hand
     * (RequestLocalUtil) and registers the thread with the system monitor (ActiveThread: user,
     * "uri?method=action", client address) while it dispatches; at the end the progress object the
     * request bound to the thread (SPromptUtil.init) is unbound.
     */
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        RequestLocalUtil.setRequest(request);
        ActiveThread.openThread(sessionUserName(request),
                request.getRequestURI() + "?method=" + request.getParameter("method"), request.getRemoteAddr());
        boolean normal = false;
        try {
            ModelAndView result = super.handleRequestInternal(request, response);
            normal = true;
            return result;
        } finally {
            SPromptUtil.remove();
            ActiveThread.closingThread(normal);
        }
    }

    /**
     * The name of the session user the request names (__usersession_uuid), else "".
     */
    private static String sessionUserName(HttpServletRequest request) {
        String uuid = request.getParameter("__usersession_uuid");
        if (uuid == null || "".equals(uuid)) {
            return "";
        }
        try {
            CurrentUser user = SessionUtil.getUser(request);
            return user == null || user.getUsername() == null ? "" : user.getUsername();
        } catch (AppException e) {
            return "";
        }
    }

    /**
     * The DataObject of a handler gets every request parameter (a parameter given several times as
     * its values joined by ",", as the FE side forwards them to the BE side) and every uploaded file
     * (a MultipartFile, several files of one name as MultipartFile[]). Other command types are bound
     * by Spring.
     */
    @Override
    protected void bind(HttpServletRequest request, Object command) throws Exception {
        if (!(command instanceof DataObject)) {
            super.bind(request, command);
            return;
        }
        DataObject data = (DataObject) command;
        for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            String[] values = request.getParameterValues(name);
            if (values == null || values.length == 0) {
                data.put(name, null);
            } else if (values.length == 1) {
                data.put(name, values[0]);
            } else {
                StringBuffer joined = new StringBuffer(values[0]);
                for (int i = 1; i < values.length; i++) {
                    joined.append(",").append(values[i]);
                }
                data.put(name, joined.toString());
            }
        }
        if (request instanceof MultipartHttpServletRequest) {
            MultiValueMap<String, MultipartFile> files = ((MultipartHttpServletRequest) request).getMultiFileMap();
            for (Iterator<Map.Entry<String, List<MultipartFile>>> it = files.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, List<MultipartFile>> e = it.next();
                List<MultipartFile> list = e.getValue();
                data.put(e.getKey(), list.size() == 1 ? list.get(0) : list.toArray(new MultipartFile[list.size()]));
            }
        }
    }

    /**
     * An unknown or missing method name is an exception of the request like any other: it goes to
     * the controller's exception handler (BizDispatchControler.handleException); without one, Spring
     * answers 404.
     */
    @Override
    protected ModelAndView handleNoSuchRequestHandlingMethod(NoSuchRequestHandlingMethodException ex,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        Method handler = getExceptionHandler(ex);
        if (handler == null) {
            return super.handleNoSuchRequestHandlingMethod(ex, request, response);
        }
        try {
            return (ModelAndView) handler.invoke(this, request, response, ex);
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            if (target instanceof Exception) {
                throw (Exception) target;
            }
            throw (Error) target;
        }
    }
}
