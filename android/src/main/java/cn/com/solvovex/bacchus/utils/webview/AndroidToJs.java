/*
 * Exposes a single invoke call to WebView JavaScript. The call looks up a class name by key,
 * creates an instance of that class by reflection and calls one of its String-argument methods.
 * The key-to-class table is filled from a properties file when getInstance first creates the
 * single instance; a missing or unreadable file leaves the table empty.
 */
package cn.com.solvovex.bacchus.utils.webview;

import android.webkit.JavascriptInterface;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AndroidToJs {

    private AndroidToJs() {
        try {
            Properties pro = new Properties();
            FileInputStream in = new FileInputStream("ClassPath.properties");
            pro.load(in);
            Enumeration en = pro.propertyNames();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String Property = pro.getProperty(key);
                _class_map.put(key,Property);
            }
        } catch (Exception e) {}
    }

    private static AndroidToJs androidobj;

    public synchronized static AndroidToJs getInstance() {
        if (androidobj == null) {
            androidobj = new AndroidToJs();
        }
        return androidobj;
    }


    private static Map<String, String> _class_map = new HashMap<>();

    //注意这里的参数要和传过来的参数一致
    @JavascriptInterface
    public String invoke(String fname, String fparams, String params) {
        // An unknown fname leaves classname null, so Class.forName throws and invoke returns the
        // empty string.
        String classname = _class_map.get(fname);
        String methodname = fparams;
        String result = "";
        // The named method must be declared in that class itself and take one String, and the
        // class needs a usable no-argument constructor; otherwise the exception is swallowed and
        // "" is returned.
        try {
            //加载类
            Class tempClass = Class.forName(classname);

            //获得底层类的一个 Method 对象  该方法由 classs名 method名  args1  args2... 创建一个Method   此时的class与Method对应并且都还没到实例化
            Method method = tempClass.getDeclaredMethod(methodname, String.class);
            //创建它的一个实例
            Object object = tempClass.newInstance();
            //由于这里的类实例 有两个模式 1一个是反射的 2另一个是按对象的
            result = (String) method.invoke(object, params);
        } catch (Exception e) {
        }
        return result;
    }

}
