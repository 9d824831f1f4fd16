/*
 * Stand-in for OkHttpUtils' PersistentCookieStore (com.zhy:okhttputils, not served): cookies per host, kept in
 * the SharedPreferences "CookiePrefsFile" as their Set-Cookie text, so they outlive the process; expired ones
 * are dropped.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookies) {
        Set<String> stored = new HashSet<>(cookiePrefs.getStringSet(uri.host(), new HashSet<String>()));
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Cookie cookie : cookies) {
            stored.remove(key(cookie));
            editor.remove("cookie_" + key(cookie));
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(key(cookie));
                // Cookies are saved as Set-Cookie text, and each host's keys as a string set. The
                // library writes hex-encoded serialized cookies and a comma-joined key list, so
                // neither one reads the other's file.
                editor.putString("cookie_" + key(cookie), cookie.toString());
            }
        }
        editor.putStringSet(uri.host(), stored);
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        for (String k : cookiePrefs.getStringSet(uri.host(), new HashSet<String>())) {
            String text = cookiePrefs.getString("cookie_" + k, null);
            Cookie cookie = text == null ? null : Cookie.parse(uri, text);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> e : cookiePrefs.getAll().entrySet()) {
            if (e.getValue() instanceof Set) {
                HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
                if (url != null) {
                    result.addAll(get(url));
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        cookiePrefs.edit().clear().apply();
        return true;
    }
}
