/*
 * Keeps the current HttpServletRequest per thread: getRequest returns only what setRequest stored
 * on the same thread, and null before any set.
 */
package com.solvovex.framework.sessionmonitor;

import javax.servlet.http.HttpServletRequest;

/**
 * 用以保存本次请求的请求上下文。该类为内部使用，不提供给应用程序使用。
 */

public class RequestLocalUtil {
    private final static ThreadLocal<HttpServletRequest> threadLocal = new ThreadLocal<HttpServletRequest>();

    public static final HttpServletRequest getRequest() {
        return threadLocal.get();
    }

    public static final void setRequest(HttpServletRequest request) {
        threadLocal.set(request);
    }

}
