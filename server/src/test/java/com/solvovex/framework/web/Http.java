/*
 * A cookie-keeping HTTP client for tests, built on HttpURLConnection. Each public request method
 * builds its body (none for GET, URL-encoded pairs, or multipart parts), then open makes a
 * connection carrying the stored default headers and cookies. send writes the body, stores every
 * Set-Cookie pair in the instance's cookie map, reads the whole answer and decodes it. Because
 * cookies live in one instance, one Http acts as one browser session, and a new instance starts
 * with none.
 */
package com.solvovex.framework.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP client for the tests: GET, form POST and multipart POST, keeping the cookies
 * (JSESSIONID) of one browser between calls. Answers are decoded in the charset they name.
 */
public final class Http {

    /** One answer. */
    public static final class Response {
        /**
         * The HTTP code as getResponseCode reports it; 4xx and 5xx answers are returned here, not
         * thrown.
         */
        public final int status;
        public final String body;
        /** The body as it came, e.g. still compressed. */
        public final byte[] bytes;
        /**
         * As getHeaderFields returns them, which includes an entry with a null key for the status
         * line.
         */
        public final Map<String, List<String>> headers;

        Response(int status, byte[] bytes, String body, Map<String, List<String>> headers) {
            this.status = status;
            this.bytes = bytes;
            this.body = body;
            this.headers = headers;
        }

        /**
         * Case-insensitive lookup that returns only the first value, or null when no header has
         * that name; "content-encoding" finds "Content-Encoding".
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /**
     * Cookie name to value, in insertion order, so the Cookie header lists them in the order first
     * set; a later Set-Cookie of the same name replaces the value but keeps its place.
     */
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Fallback used by charsetOf when an answer names no charset.
     */
    private final Charset charset;

    /** A browser that reads answers naming no charset in the given one. */
    public Http(Charset charset) {
        this.charset = charset;
    }

    public Http() {
        this(StandardCharsets.UTF_8);
    }

    /** A request header this browser sends with every request. */
    public Http header(String name, String value) {
        // A second call with the same name replaces the earlier value.
        headers.put(name, value);
        return this;
    }

    public Response get(String url) throws IOException {
        return send(open(url, "GET"), null, null);
    }

    /** POST of application/x-www-form-urlencoded; pairs are {name, value}. */
    public Response post(String url, String[][] form) throws IOException {
        // Builds name=value pairs joined by '&'; {{"a","x y"},{"b","1"}} becomes "a=x+y&b=1", and
        // an empty form posts an empty body.
        StringBuilder sb = new StringBuilder();
        for (String[] p : form) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return send(open(url, "POST"), "application/x-www-form-urlencoded; charset=UTF-8",
                sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** multipart/form-data POST with form fields and one file under the field name "file". */
    public Response postMultipart(String url, String[][] fields, String fileName, byte[] file) throws IOException {
        return postMultipart(url, fields, "file", fileName, file);
    }

    /** multipart/form-data POST with form fields and one file under the given field name. */
    public Response postMultipart(String url, String[][] fields, String fileField, String fileName, byte[] file)
            throws IOException {
        // Derived from System.nanoTime, so each call gets a fresh boundary.
        String boundary = "----test" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] f : fields) {
            // Names and values are written as given, in UTF-8, with no escaping.
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n"
                    + f[1] + "\r\n");
        }
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        body.write(file);
        // The CRLF ends the file data; the boundary followed by "--" closes the message.
        write(body, "\r\n--" + boundary + "--\r\n");
        return send(open(url, "POST"), "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /**
     * Uses ByteArrayOutputStream.write(byte[], int, int), which declares no IOException, so this
     * helper needs no throws clause.
     */
    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Redirects are not followed, so a 3xx answer and its Set-Cookie reach the caller
        // directly.
        c.setInstanceFollowRedirects(false);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            c.setRequestProperty(e.getKey(), e.getValue());
        }
        // Cookies are joined as "a=1; b=2" into one Cookie header.
        if (!cookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : cookies.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            c.setRequestProperty("Cookie", sb.toString());
        }
        return c;
    }

    private Response send(HttpURLConnection c, String contentType, byte[] body) throws IOException {
        // GET passes a null body, so no output stream is opened for it.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            // The Content-Type header must be set before this point, because writing the body
            // starts the request.
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        int status = c.getResponseCode();
        List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
        if (setCookies != null) {
            for (String sc : setCookies) {
                // Keeps only the name=value before the first ';'; "JSESSIONID=abc; Path=/" stores
                // JSESSIONID as abc, and attributes such as Path or expiry are dropped.
                String pair = sc.split(";", 2)[0];
                int eq = pair.indexOf('=');
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        // getInputStream throws for error codes, so their body is read from getErrorStream; when
        // that is null, the body stays empty.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        byte[] bytes = buf.toByteArray();
        // The raw bytes are kept alongside the decoded text, so a gzip answer can still be read
        // from bytes.
        return new Response(status, bytes, new String(bytes, charsetOf(c.getContentType())), c.getHeaderFields());
    }

    /** The charset of a Content-Type header, else this browser's. */
    private Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return Charset.forName(part.substring(8).replace("\"", ""));
                }
            }
        }
        return charset;
    }
}
