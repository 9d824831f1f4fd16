/*
 * Stand-in for com.zhy:okhttputils 2.6.2 (PersistentCookieStore): cookies per host, kept in SharedPreferences.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    public void add(HttpUrl url, List<Cookie> cookies) {
        Set<String> kept = new HashSet<>();
        for (Cookie old : get(url)) {
            kept.add(old.toString());
        }
        for (Cookie cookie : cookies) {
            for (String s : new ArrayList<>(kept)) {
                Cookie c = Cookie.parse(url, s);
                if (c != null && c.name().equals(cookie.name())) {
                    kept.remove(s);
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                kept.add(cookie.toString());
            }
        }
        prefs.edit().putStringSet(url.host(), kept).apply();
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (String s : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, s);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                result.add(cookie);
            }
        }
        return result;
    }

    public boolean removeAll() {
        prefs.edit().clear().apply();
        return true;
    }
}
