/*
 * Request body with three strings, cellphone, uniqueid and fwbh, all fixed by the constructor and
 * without getters or setters.
 */
package cn.com.solvovex.unicornaged.httpcalls.getauthcode.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetAuthCodeIn extends RequestInBase {
    private String cellphone;
    private String uniqueid;
    private String fwbh;
    public GetAuthCodeIn(String cellphone,String uniqueid,String fwbh) {
        this.cellphone=cellphone;
        this.uniqueid=uniqueid;
        this.fwbh=fwbh;
    }
}
