/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): one request as the
 * endpoints see it, with the query, form and multipart fields merged into one map.
 */
package stubs.backend;

import java.util.HashMap;
import java.util.Map;

final class Req {

    /** The api path after {common|secure}/, e.g. "business/queryUserInfo". */
    final String api;
    final Map<String, String> fields;
    /** Uploaded files by part name: {file name, bytes}. */
    final Map<String, Object[]> files;
    /** The value of the TOKEN cookie, "" when none was sent. */
    final String token;

    Req(String api, Map<String, String> fields, Map<String, Object[]> files, String token) {
        this.api = api;
        this.fields = fields;
        this.files = files == null ? new HashMap<>() : files;
        this.token = token == null ? "" : token;
    }

    /** The field, trimmed, or "" when it was not sent. */
    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** The first of the names that was sent with a value. */
    String first(String... names) {
        for (String n : names) {
            String v = get(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    int getInt(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
