/*
 * Turns an exception thrown in a JSP into an HTML snippet for later display. Each handler prints
 * the stack trace into an in-memory writer and logs that text through LogHandler. It then wraps
 * the escaped request URI and trace in a red preformatted table and stores the snippet with
 * SessionUtil.putObject under the key "exception_context".
 */
package com.solvovex.framework.exception;

import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.SessionUtil;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class JspExceptionHandler {

    public JspExceptionHandler() {
    }

    public static void HandleJspException(PageContext pcontext,
            JspException jspexc) {
        CharArrayWriter cw = new CharArrayWriter();
        PrintWriter pw = new PrintWriter(cw, true);
        jspexc.printStackTrace(pw);
        LogHandler.saveException(cw.toString());
        // The URI and the trace are both escaped, so angle brackets or ampersands in them show as
        // literal text inside the pre block instead of being parsed as markup.
        String msg = "<table border=0 width=100><tr><td><font color=red><pre>"
                + "当前抛出异常路径为："
                + escapeHtml( ( (javax.servlet.http.HttpServletRequest) pcontext.
                   getRequest()).getRequestURI()) + "\n"
                + escapeHtml(cw.toString()) + "</pre></font></td></tr></table>";

        try {
            SessionUtil.putObject( (javax.servlet.http.HttpServletRequest)
                                  pcontext.getRequest(), "exception_context", msg);
        }
        catch (AppException ex) {
            LogHandler.saveException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Same flow as the JspException overload, but it also prints the trace to standard error
     * first, and a failed store is only printed, not logged.
     */
    public static void HandleJspException(PageContext pcontext, Exception e) {
        e.printStackTrace();
        CharArrayWriter cw = new CharArrayWriter();
        PrintWriter pw = new PrintWriter(cw, true);
        e.printStackTrace(pw);
        LogHandler.saveException(cw.toString());
        String msg = "<table border=0 width=100><tr><td><font color=red><pre>"
                + "当前抛出异常路径为："
                + escapeHtml( ( (javax.servlet.http.HttpServletRequest) pcontext.
                   getRequest()).getRequestURI()) + "\n"
                + escapeHtml(cw.toString()) + "</pre></font></td></tr></table>";
        try {
            SessionUtil.putObject( (javax.servlet.http.HttpServletRequest)
                                  pcontext.getRequest(), "exception_context", msg);
        }
        catch (AppException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Escapes the five HTML-special characters, e.g. a<b becomes a&lt;b. A null input comes back
     * as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The capacity starts at the input length; each escaped entity grows the builder as
        // needed.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
