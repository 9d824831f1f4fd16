/*
 * Base servlet filter that casts each request and response to the HTTP types and passes them to
 * the subclass's doFilterInternal. init stores the FilterConfig and then calls the subclass's
 * printBanner with its servlet context. destroy clears the config, so getFilterConfig returns null
 * afterwards.
 */
package com.solvovex.framework.gzip;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class GenericFilter implements Filter {
    private FilterConfig filterConfig = null;

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        // A request that is not HTTP fails this cast with a ClassCastException.
        this.doFilterInternal((HttpServletRequest) request,
                (HttpServletResponse) response, chain);
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        // This goes through init, so setting the config also prints the banner.
        this.init(filterConfig);
    }

    public void init(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
        // printBanner runs after the field is set, so a subclass may call getFilterConfig inside
        // it.
        printBanner(filterConfig.getServletContext());
    }

    public void destroy() {
        filterConfig = null;
    }

    protected boolean headerContains(HttpServletRequest request, String header,
            String value) {
        // Every value of a repeated header is checked, and the first one containing value returns
        // true, e.g. "deflate, gzip" matches "gzip".
        Enumeration accepted = request.getHeaders(header);

        while (accepted.hasMoreElements()) {
            String headerValue = (String) accepted.nextElement();
            if (headerValue.indexOf(value) != -1) {
                return true;
            }
        }

        return false;
    }

    public abstract void doFilterInternal(HttpServletRequest request,
            HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException;

    public abstract void printBanner(ServletContext context);
}
