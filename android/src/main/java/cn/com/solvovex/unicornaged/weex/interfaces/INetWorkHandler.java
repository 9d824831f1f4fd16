/*
 * Performs network requests for Weex pages and exposes the base URLs for Weex pages and the
 * server.
 */
package cn.com.solvovex.unicornaged.weex.interfaces;

import java.util.HashMap;

public interface INetWorkHandler {

    void networkRequest(String api, HashMap<String, String> params, INetWorkCallBack callBack);

    String getWeexBaseUrl();

    String getServerUrl();
}
