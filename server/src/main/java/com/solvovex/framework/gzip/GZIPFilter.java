/*
 * Servlet filter that gzip-compresses responses when GZIPFilterNames enables it. The rest of the
 * chain writes into a GenericResponseWrapper. The captured bytes then go to the real response
 * either unchanged or compressed, with a Content-Encoding header. Output stays unchanged when the
 * captured body is empty, when the request is an include, or when no Accept-Encoding value
 * contains gzip. Optional stats logging reports the sizes.
 */
package com.solvovex.framework.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GZIPFilter extends GenericFilter {
    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    public static final String CONTENT_ENCODING = "Content-Encoding";

    public void doFilterInternal(HttpServletRequest request,
            HttpServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        if (isEnabled()) {
            // Vary is added before the compress-or-not choice, so caches keep the gzip and plain
            // variants apart by Accept-Encoding.
            response.addHeader("Vary", ACCEPT_ENCODING);

            GenericResponseWrapper wrapper = new GenericResponseWrapper(response);
            // The chain writes into the wrapper, not to the client, so the whole body is in memory
            // before the filter decides how to send it.
            chain.doFilter(request, wrapper);

            byte[] output = null;

            OutputStream out = response.getOutputStream();

            // 判断用户浏览器是否支持压缩
            if ((isCached(wrapper)) || isIncluded(request)
                    || !acceptsGzip(request)) {
                output = wrapper.getData();
                out.write(output);
            } else {
                output = compressData(wrapper.getData());
                response.setHeader(CONTENT_ENCODING, "gzip");
                // The length is the compressed size, because that is the number of bytes the
                // client receives.
                response.setContentLength(output.length); // 返回的内容
                out.write(output);

            }

            out.flush();
            out.close();
        } else {
            // When compression is off the request passes straight through, with no wrapper and no
            // Vary header.
            chain.doFilter(request, response);
        }
    }

    
	public void printBanner(ServletContext context) {
		// Logs a fixed identifier line followed by the current flag values.
		context.log("$Id: GZIPFilter.java,v 1.15 2005/03/12 01:52:29 devuser Exp $");
		context.log("\tGZIPFilter.Enabled: " + isEnabled());
		context.log("\tGZIPFilter.LogStats: " + isLoged());
	}

    
    protected byte[] compressData(byte[] input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);

        gos.write(input);
        gos.flush();
        // close() writes the gzip trailer, so bos.size() below is the full compressed length only
        // after this call.
        gos.close();

        if (isLoged()) {
            StringBuffer logMsg = new StringBuffer("" + input.length);
            logMsg.append(" / " + bos.size()); // 压缩后的大小
            logMsg.append(" / " + (input.length - bos.size())); // 节约的空间

            // 百分比换算
            if (input.length > 0) {
                // The ratio is compressed size over original size, truncated, e.g. 1000 bytes
                // shrinking to 250 logs "25%".
                logMsg.append(" / "
                        + (int) (((double) bos.size() / (double) input.length) * 100.0D)
                        + "%");
            } else {
                logMsg.append(" / " + "NaN");
            }

            FilterConfig config = this.getFilterConfig();
            ServletContext context = config.getServletContext();
            context.log("GZIPFilter: " + "Original / GZip / Saved / Ratio: "
                    + logMsg);
        }

        return bos.toByteArray(); // 返回用户压缩后的数据
    }

    // 判断是否是在forward/include中调用本过滤器，避免对结果进行2次重复过滤
    protected boolean isIncluded(ServletRequest request) {
        // The servlet container sets this attribute during an include, so its presence marks an
        // inner dispatch whose output the outer pass already handles.
        String uri = (String) request.getAttribute("javax.servlet.include.request_uri");
        if (uri != null) { // 代表这是一次include调用
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty captured body counts as cached and skips compression, which would otherwise turn
     * zero bytes into a non-empty gzip stream.
     */
    protected boolean isCached(GenericResponseWrapper response) {
        byte[] buf = response.getData();
        int length = buf.length;
        if (length > 0) {
            return false;
        } else {
            return true;
        }
    }

    protected boolean isEnabled() {
        return GZIPFilterNames.enableCompress;
    }

    protected boolean isLoged() {
        return GZIPFilterNames.logStats;
    }

    // 检查用户的http提交头中是否包含gzip的声明
    protected boolean acceptsGzip(HttpServletRequest request) {
        // This is a substring match, so any header value containing "gzip" counts.
        return headerContains(request, ACCEPT_ENCODING, "gzip");
    }

}
