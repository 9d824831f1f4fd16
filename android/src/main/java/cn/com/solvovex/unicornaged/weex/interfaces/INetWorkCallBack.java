/*
 * Receives the result of a Weex network call as a map, split into success and failure.
 */
package cn.com.solvovex.unicornaged.weex.interfaces;

import java.util.Map;

public interface INetWorkCallBack {

    void netWorkSuccess(Map<String, Object> result);

    void netWorkFail(Map<String, Object> result);
}
