/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): one reply in the app's
 * format, a JSON object with errorcode and errortext, plus the cookies to set.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Reply {

    static final String SUCCESS = "0";
    static final String FAIL = "1";
    static final String FORCE_UPDATE = "7777";
    static final String SHORT_TOKEN_EXPIRED = "8888";
    static final String LONG_TOKEN_EXPIRED = "9999";

    final JsonObject body = new JsonObject();
    final List<String> cookies = new ArrayList<>();
    int status = 200;
    /** A reply that is not JSON (a page, an image): its bytes and content type. */
    byte[] raw;
    String contentType;

    private Reply(String errorcode, String errortext) {
        body.addProperty("errorcode", errorcode);
        body.addProperty("errortext", errortext);
    }

    static Reply ok() {
        return new Reply(SUCCESS, "");
    }

    static Reply error(String errorcode, String errortext) {
        return new Reply(errorcode, errortext);
    }

    Reply put(String name, String value) {
        body.addProperty(name, value == null ? "" : value);
        return this;
    }

    Reply put(String name, int value) {
        return put(name, String.valueOf(value));
    }

    Reply put(String name, JsonElement value) {
        body.add(name, value);
        return this;
    }

    Reply cookie(String name, String value) {
        cookies.add(name + "=" + value);
        return this;
    }

    static JsonObject object(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            o.addProperty(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** Thrown by an endpoint to answer errorcode 1 with a message the app shows. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }
}
