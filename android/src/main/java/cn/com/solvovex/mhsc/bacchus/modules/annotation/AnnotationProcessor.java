package cn.com.solvovex.mhsc.bacchus.modules.annotation;

import android.content.Context;
import android.util.Log;

import cn.com.solvovex.unicornaged.base.LitchiApp;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class AnnotationProcessor {
    private static final String mainScanPath = "cn.com.solvovex.mhsc.bacchus.js2androidcontroller";
    private static final String tag = "注解处理器";
    private static final String channelScanPath = LitchiApp.instance().getPackageName() + ".modules.js2androidcontroller";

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
            DexFile dexFile = new DexFile(context.getPackageCodePath());
            Class          classObj = null;
            for (Enumeration<String> iterator = dexFile.entries(); iterator.hasMoreElements(); ) {
                String className = iterator.nextElement();
                if (className.contains(mainScanPath) || className.contains(channelScanPath)) {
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
}
