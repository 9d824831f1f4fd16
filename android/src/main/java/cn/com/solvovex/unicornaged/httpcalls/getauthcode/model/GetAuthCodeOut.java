/*
 * Response model that adds a single read-only id string to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.getauthcode.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetAuthCodeOut extends RequestOutBase {
    private String  id;

    public String getId() {
        return id;
    }
}
