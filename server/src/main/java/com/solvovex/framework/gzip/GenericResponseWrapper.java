package com.solvovex.framework.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Keeps the whole body written through it in memory, so that GZIPFilter can compress it once the
 * chain has finished. Headers and status go to the wrapped response.
 */
public class GenericResponseWrapper extends HttpServletResponseWrapper {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private ServletOutputStream stream;

    private PrintWriter writer;

    public GenericResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    /**
     * The body written so far (what a writer holds is flushed first).
     */
    public byte[] getData() {
        if (writer != null) {
            writer.flush();
        }
        return output.toByteArray();
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        if (writer != null) {
            throw new IllegalStateException("getWriter() has already been called");
        }
        if (stream == null) {
            stream = new ServletOutputStream() {
                @Override
                public void write(int b) {
                    output.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    output.write(b, off, len);
                }

                @Override
                public boolean isReady() {
                    return true;
                }

                @Override
                public void setWriteListener(WriteListener writeListener) {
                }
            };
        }
        return stream;
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        if (stream != null) {
            throw new IllegalStateException("getOutputStream() has already been called");
        }
        if (writer == null) {
            writer = new PrintWriter(new OutputStreamWriter(output, getCharacterEncoding()));
        }
        return writer;
    }

    /**
     * Nothing reaches the client before the filter writes the body: flushing only empties the
     * writer into the buffer.
     */
    @Override
    public void flushBuffer() {
        if (writer != null) {
            writer.flush();
        }
    }

    @Override
    public void resetBuffer() {
        output.reset();
    }

    @Override
    public void reset() {
        super.reset();
        output.reset();
    }
}
