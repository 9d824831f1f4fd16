/*
 * Turns a request URI into a reflective call on a registered component handler and returns the
 * outcome as a JSON string. The component and function parameters pick the handler and method, and
 * the optional para parameter supplies a JSON object. The three callback names are copied into
 * that object before the call. Any exception, including a failure inside the called method, is
 * caught and reported as an error JSON instead of propagating.
 */
package cn.com.solvovex.mhsc.bacchus.modules.annotation;

import android.net.Uri;

import cn.com.solvovex.mhsc.bacchus.modules.exception.BacchusException;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JsRequestProcessor {
    /**
     * Error codes written into every response: "0" after a successful call, "1" from the catch
     * block.
     */
    private static final String SUCCESS = "0";
    private static final String FAIL    = "1";

    public static String process(Uri uri, BaseActivity activity) {
        try {
            //调用组件名
            String component = uri.getQueryParameter("component");
            //调用方法名
            String function = uri.getQueryParameter("function");
            //调用参数
            String parameters = uri.getQueryParameter("para");
            //回调成功
            String callbackSuccess = uri.getQueryParameter("callbacksuccess");
            //回调失败
            String callbackFailed = uri.getQueryParameter("callbackfailed");
            //回调取消
            String callbackCancel = uri.getQueryParameter("callbackcancel");

            JSONObject result = null;
            StringBuilder orderStr = new StringBuilder();


            if (parameters != null) {
                // Invalid JSON throws here and ends up as an error response.
                JSONObject para = new JSONObject(parameters);
                // org.json drops a key whose value is null, so absent callback parameters leave no
                // entry.
                para.put("callbacksuccess", callbackSuccess);
                para.put("callbackfailed", callbackFailed);
                para.put("callbackcancel", callbackCancel);

                //创建对象
                Object classInstance = AnnotationProcessor.getClassInstance(component);
                if (classInstance != null) {
                    Class todoClass = classInstance.getClass();
                    // Only methods declared on the handler class itself, with exactly (JSONObject,
                    // BaseActivity) parameters, are found; a missing one throws
                    // NoSuchMethodException.
                    Method method = todoClass.getDeclaredMethod(function, JSONObject.class, BaseActivity.class);
                    // A return value that is not a JSONObject fails this cast and is reported as
                    // an error.
                    result = (JSONObject) method.invoke(classInstance, para, activity);

                    if (result == null) {
                        result = new JSONObject();
                    }
                    result.put("errorcode", SUCCESS);
                    result.put("errortext", "");
                    return result.toString();
                } else {
                    throw new BacchusException("调用组件不存在处理对象 " + component);
                }
            } else {//无参数

                //创建对象
                Object classInstance = AnnotationProcessor.getClassInstance(component);
                // Same steps as above, but the handler receives an object holding only the
                // callback names.
                if (classInstance != null) {
                    Class todoClass = classInstance.getClass();
                    JSONObject para = new JSONObject();
                    para.put("callbacksuccess", callbackSuccess);
                    para.put("callbackfailed", callbackFailed);
                    para.put("callbackcancel", callbackCancel);

                    Method method = todoClass.getDeclaredMethod(function, JSONObject.class, BaseActivity.class);

                    result = (JSONObject) method.invoke(classInstance, para, activity);
                    if (result == null) {
                        result = new JSONObject();
                    }
                    result.put("errorcode", SUCCESS);
                    result.put("errortext", "");
                    return result.toString();
                } else {
                    throw new BacchusException("调用组件不存在处理对象 " + component);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The reflective wrapper is unwrapped so the handler's own message is reported; a null
            // message becomes the text null, giving {"errorcode":"1","errortext": "null"}.
            return "{\"errorcode\":\"" + FAIL + "\",\"errortext\": " + JSONObject.quote(String.valueOf((e instanceof InvocationTargetException ? e.getCause() : e).getMessage())) + "}";
        }
    }
}
