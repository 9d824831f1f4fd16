/*
 * Builds the session-monitor tree. init adds one root item and names enumSessionItems, which lists
 * each attribute of the current request's session as an item. Each item is labelled with its
 * value's simple class name and links to the leaf page.
 */
package com.solvovex.framework.sessionmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionItemsEnumTree extends STreeBuilderSupport {

    private static final long serialVersionUID = 1L;

    public void init(DataObject objParams) throws Exception {
        addChildItem(null, "root", "SESSION监控", "", "enumSessionItems", null);
    }

    public void enumSessionItems(String parentItemId, DataObject objParams) throws AppException {
        HttpServletRequest request = RequestLocalUtil.getRequest();
        // The request comes from RequestLocalUtil, so listing works only on a thread where
        // setRequest was called; otherwise an AppException stops it.
        if (request == null) {
            throw new AppException("树里面获取SESSION的接口已经删除(存在此接口时，SmartTree对象不能序列化)，SESSION监控功能停用!");
        }
        HttpSession session = request.getSession();
        if (session == null) {
            return;
        }
        Enumeration<?> enumeration = session.getAttributeNames();
        while (enumeration.hasMoreElements()) {
            String attrid = (String) enumeration.nextElement();

            Object attr = session.getAttribute(attrid);
            String classname = null;
            if (attr != null) {
                classname = attr.getClass().getName();
                if (classname != null && !"".equals(classname)) {
                    // Keeps the text after the last dot, so java.util.HashMap gives HashMap; a
                    // null attribute leaves classname null, and the label reads (null)attrid.
                    classname = classname.substring((classname.lastIndexOf(".") + 1));
                }
            }
            String url = "sessionMonitor.do?method=entreSessionMonitorLeaf&sessionattrid=" + attrid;
            String name = "(" + classname + ")" + attrid;
            addChildItem(null, attrid, name, url, null, null);
        }

    }
}
