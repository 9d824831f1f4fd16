/*
 * Keeps a HashSet of HttpSession objects in the ServletContext attribute "sessions". Each created
 * session is added to the set and each destroyed one is removed, with a static lock around changes
 * to the set. The set itself is created on the first session.
 */
package com.solvovex.framework.systemmonitor;

import java.util.HashSet;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SEFSessionListener implements HttpSessionListener {
	private static final Object SESSIONS_LOCK = new Object();
	@Override
	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		ServletContext application = session.getServletContext();
		// The check-and-create step sits inside the lock, so two sessions created at once cannot
		// each install a new set and lose one of them.
		synchronized (SESSIONS_LOCK) {
			 // 取出ServletContext里的HashSet对象sessions  
			HashSet sessions = (HashSet)application.getAttribute("sessions");  
			if (sessions == null) {  
				sessions = new HashSet();  
				application.setAttribute("sessions", sessions);  
			}  
			// 将新创建的session添加到HashSet中  
			sessions.add(session);  
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		ServletContext application = session.getServletContext();
		// 取出ServletContext里的HashSet对象sessions  
		HashSet sessions = (HashSet)application.getAttribute("sessions");  
		if (sessions != null) {  
			// 从HashSet删除指定的session对象  
			synchronized (SESSIONS_LOCK) {
				sessions.remove(session);  
			}
		}  
	}

}
