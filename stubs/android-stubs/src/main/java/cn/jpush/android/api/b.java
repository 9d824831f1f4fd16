/*
 * Stand-in for an internal, obfuscated class of the JPush Android SDK (cn.jpush.android.api.b). The app reads
 * its static field v and hands it on as an opaque "item" to its own click listeners; the SDK never sets it
 * for the app, so here it stays null.
 */
package cn.jpush.android.api;

public class b {

    public static Object v;
}
