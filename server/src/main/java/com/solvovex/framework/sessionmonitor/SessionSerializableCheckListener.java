/*
 * Watches session lifecycle and attribute events and tests each value involved for Java
 * serializability. Each handler passes an event tag, the key and the value to chekcObject, which
 * uses check to write the object to memory and read it back. A failing Map or List is then
 * searched element by element, so the log names the inner key or element class. Failures are
 * appended as text lines to a local file, and nothing is thrown back to the container.
 */
package com.solvovex.framework.sessionmonitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionSerializableCheckListener implements
        HttpSessionListener, HttpSessionAttributeListener {

    /**
     * Both session events walk the attributes present at that moment and check each one under the
     * event tag.
     */
    public void sessionCreated(HttpSessionEvent event) {
        HttpSession session = event.getSession();
        Enumeration<String> enu = session.getAttributeNames();
        while (enu.hasMoreElements()) {
            String key = enu.nextElement();
            Object value = session.getAttribute(key);
            chekcObject("SESSION_CREATED", key, value);
        }
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        HttpSession session = event.getSession();
        Enumeration<String> enu = session.getAttributeNames();
        while (enu.hasMoreElements()) {
            String key = enu.nextElement();
            Object value = session.getAttribute(key);
            chekcObject("SESSION_DESTROYED", key, value);
        }
    }

    public void attributeAdded(HttpSessionBindingEvent event) {
        String name = event.getName();
        Object value = event.getValue();
        chekcObject("SESSION_ATTR_ADDED", name, value);
    }

    public void attributeRemoved(HttpSessionBindingEvent event) {
        String name = event.getName();
        Object value = event.getValue();
        chekcObject("SESSION_ATTR_REMOVED", name, value);
    }

    /**
     * Under the servlet API, getValue here returns the value being replaced, so the outgoing
     * object is checked, not the new one.
     */
    public void attributeReplaced(HttpSessionBindingEvent event) {
        String name = event.getName();
        Object value = event.getValue();
        chekcObject("SESSION_ATTR_REPLACED", name, value);
    }

    private String chekcObject(String msg, String name, Object value) {
        // Null keys or values are skipped and count as passing. The Map and List search runs only
        // when the whole value failed, extending the path as name,key or name,class..., such as
        // cart,class java.util.Date. The returned string is the result of the last element
        // checked.
        if (name == null || value == null) return "";
        String ss = check(msg, name, value);
        if (ss.equals("")) return ss;
        // 对象不能序列化时，逐个检查Map或List中的元素
        if (value instanceof Map) {
            Map map = (Map) value;
            Set<String> s = (Set<String>) map.keySet();
            for (Iterator it = s.iterator(); it.hasNext(); ) {
                Object attrname = it.next();
                value = map.get(attrname);
                ss = this.chekcObject(msg, name + "," + attrname, value);
            }
        } else if (value instanceof List) {
            List list = (List) value;
            for (int i = 0; i < list.size(); i++) {
                Object tmpobj = list.get(i);
                ss = this.chekcObject(msg, name + "," + (tmpobj == null ? "null" : tmpobj.getClass()), tmpobj);
            }
        }
        return ss;
    }

    private String check(String msg, String name, Object value) {
        String exception = "";
        if (name == null || value == null) return "";
        try {
            // 通过写入内存再读回来检验对象能否序列化
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.flush();
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            ois.readObject();
            ois.close();
        } catch (Exception e) {
            exception = e.toString();
            this.error("【" + msg + "】:SESSION中key为【" + name + "】的对象【" + value.getClass().getName() + "】不能序列化!");
        }
        return exception;
    }

    private void error(String msg) {
        String file = "d:/checkfile.error";
        FileOutputStream fos = null;
        try {
            msg = msg + "\r\n";
            // Append mode adds one CRLF-ended line per failure; write errors are only printed, so
            // logging never breaks the session operation.
            fos = new FileOutputStream(file, true);
            fos.write(msg.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
