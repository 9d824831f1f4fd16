/*
 * Input for the init-config call carrying only the app version string given to the constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetInitConfigIn extends RequestInBase {

    private String appversion;

    public GetInitConfigIn(String appversion){
        this.appversion = appversion;
    }
}
