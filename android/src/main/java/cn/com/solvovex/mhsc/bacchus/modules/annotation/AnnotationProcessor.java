/*
 * Maps component names to handler classes and hands out one shared handler instance per name. init
 * scans the app's classes and keeps those whose name contains one of two package paths and that
 * carry ComponentController, recording each annotation value against its class name.
 * getClassInstance later looks a name up, creates the handler on first use, and caches it, so init
 * must run first or every lookup returns null. Both maps are static and live for the whole
 * process.
 */
package cn.com.solvovex.mhsc.bacchus.modules.annotation;

import android.content.Context;
import android.util.Log;

import cn.com.solvovex.unicornaged.base.LitchiApp;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationProcessor {
    private static final String mainScanPath = "cn.com.solvovex.mhsc.bacchus.js2androidcontroller";
    private static final String tag = "注解处理器";
    /**
     * Built once, when the class is first loaded, from the application's package name, so
     * LitchiApp must already be set up by then.
     */
    private static final String channelScanPath = LitchiApp.instance().getPackageName() + ".modules.js2androidcontroller";

    /**
     * Component name to fully qualified class name, filled by init; a second class with the same
     * annotation value replaces the first.
     */
    private static Map<String, String> classNameMap = new HashMap<>();
    private static Map<String, Object> classInstanceMap = new HashMap<>();

    public static synchronized Object getClassInstance(String component) {
        if (component == null) {
            Log.d(tag, "调用组件名为空");
            return null;
        }

        Object result = classInstanceMap.get(component);
        if (result == null) {
            String className = classNameMap.get(component);
            if (className == null) {
                Log.d(tag, "调用组件不存在处理类");
                return null;
            }

            try {
                Class classObj = Class.forName(className);
                // Needs an accessible no-argument constructor; any failure returns null without
                // caching, so the next call tries again.
                result = classObj.newInstance();
            } catch (ClassNotFoundException e) {
                Log.d(tag, "找不到类：" + className);
                return null;
            } catch (java.lang.InstantiationException e) {
                Log.d(tag, "类不可实例化：" + className);
                return null;
            } catch (IllegalAccessException e) {
                Log.d(tag, "类构造方法不可访问：" + className);
                return null;
            }

            classInstanceMap.put(component, result);
        }

        return result;
    }

    public static void init(Context context) {
        try {
            Class          classObj = null;
            for (Enumeration<String> iterator = classNames(context); iterator.hasMoreElements(); ) {
                String className = iterator.nextElement();
                // A substring match, so nested classes and sub-packages under either path are also
                // loaded and checked.
                if (className.contains(mainScanPath) || className.contains(channelScanPath)) {
                    // forName also runs each matching class's static initialisers.
                    classObj = Class.forName(className);
                    if (classObj.isAnnotationPresent(ComponentController.class)) {
                        ComponentController componentController = (ComponentController) classObj.getAnnotation(ComponentController.class);
                        String              component           = componentController.value();
                        classNameMap.put(component, className);

                        Log.d(tag, component + ":" + className);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            Log.d(tag, e.getMessage());
        }
    }

    /**
     * The app's dex lists its classes. Where there is no dex (a JVM host) it lists none, and the scanned packages
     * are read from the class path's folders instead.
     */
    private static Enumeration<String> classNames(Context context) throws IOException {
        try {
            Enumeration<String> entries = new DexFile(context.getPackageCodePath()).entries();
            if (entries.hasMoreElements()) {
                return entries;
            }
        } catch (IOException | RuntimeException e) {
            Log.d(tag, "no dex: " + e);
        }
        // Fallback scan: only class files directly inside each package folder, and only from file
        // URLs, so jars and sub-folders are skipped.
        List<String> names = new ArrayList<>();
        for (String pkg : new String[]{mainScanPath, channelScanPath}) {
            String path = pkg.replace('.', '/');
            for (Enumeration<URL> urls = AnnotationProcessor.class.getClassLoader().getResources(path); urls.hasMoreElements(); ) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // Decoding turns escapes such as %20 back into the folder's real characters.
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        String name = files[i].getName();
                        if (name.endsWith(".class")) {
                            // Drops the six-character ".class" suffix, so Foo.class becomes the
                            // package name plus ".Foo".
                            names.add(pkg + "." + name.substring(0, name.length() - 6));
                        }
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }
}
