/*
 * Carries one url string from QueryQywyUrlCall; the field is package-private, so code in this
 * package can bypass the accessors.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryqywyurl;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryQywyUrlOut extends RequestOutBase {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
