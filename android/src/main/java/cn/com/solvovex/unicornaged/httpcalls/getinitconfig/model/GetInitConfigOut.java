/*
 * Reply of the init-config call with string fields for a server address, an update flag and tip,
 * weex page and file URLs, and zdjrbbh, aqgshurl and ydshurl. Each field has a getter and no
 * setter, and each stays null if never filled.
 */
package cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetInitConfigOut extends RequestOutBase {
    private String serveraddress;

    /**
     * updateflag is a String, not a boolean or number, so any check on it must compare text.
     */
    private String updateflag;
    private String updatetip;
    private String zdjrbbh;

    private String weexpageurl;
    private String weexfileurl;

    private String aqgshurl;
    private String ydshurl;

    public String getWeexpageurl() {
        return weexpageurl;
    }

    public String getWeexfileurl() {
        return weexfileurl;
    }

    public String getZdjrbbh() {
        return zdjrbbh;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public String getServeraddress() {
        return serveraddress;
    }

    public String getUpdateflag() {
        return updateflag;
    }

    public String getAqgshurl() {
        return aqgshurl;
    }

    public String getYdshurl() {
        return ydshurl;
    }
}
