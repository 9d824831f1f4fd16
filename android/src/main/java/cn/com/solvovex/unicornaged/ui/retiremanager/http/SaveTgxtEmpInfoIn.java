/*
 * Request body adding one info string, held in a package-private field and exposed by a getter and
 * setter.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveTgxtEmpInfoIn extends RequestInBase {
    String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
